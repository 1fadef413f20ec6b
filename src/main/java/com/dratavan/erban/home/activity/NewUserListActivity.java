/*
 * Shows a paged three-column grid of new users with pull-to-refresh and load-more. The first page
 * is fetched from onResume whenever the adapter holds no data, with the refresh spinner shown
 * first. onRefresh replaces the list and onLoadMoreRequested appends the next page, both through
 * the presenter's Singles. onReloadDate reuses the same refresh path.
 */
package com.dratavan.erban.home.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.home.adapter.FindNewUserListAdapter;
import com.dratavan.erban.home.presenter.NewUserListPresenter;
import com.dratavan.erban.home.view.HomePageView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpacingItemDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.List;

/**
 * 新人列表页(显示更多)
 */
@CreatePresenter(NewUserListPresenter.class)
public class NewUserListActivity extends BaseMvpActivity<HomePageView, NewUserListPresenter> implements HomePageView, SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FindNewUserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_list);
        initTitleBar(getString(R.string.find_newer_list_title));
        swipeRefreshLayout = findViewById(R.id.srl_refresh_container);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(this, 10.0F), DensityUtil.dip2px(this, 20.0F), false));
        // The adapter starts without data, which is what makes onResume trigger the first refresh.
        adapter = new FindNewUserListAdapter(this, null);
        adapter.setEnableLoadMore(true);
        // Registers this activity's onLoadMoreRequested as the load-more callback for
        // recyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks the presenter for more users and applies the result to the adapter's load-more
        // state.
        getMvpPresenter().loadMoreUsers().subscribe(new SingleObserver<List<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // An empty page ends load-more; a non-empty page is appended and load-more is
                // re-armed. An error toasts and marks load-more as failed so it can be retried.
                if (CollectionUtils.isEmpty(userInfos)) {
                    // 加载完成
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.addData(userInfos);
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                adapter.loadMoreFail();
                toast(e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        getMvpPresenter().refreshUsers()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        // An empty result shows the no-data state but leaves any items already in
                        // the adapter untouched; a non-empty result replaces them all through
                        // setNewData.
                        if (CollectionUtils.isEmpty(userInfos)) {
                            showNoData();
                        } else {
                            adapter.setNewData(userInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the network-error state and also show the message as a
                        // toast.
                        showNetworkErr();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Turns the spinner on before calling onRefresh, because onRefresh only turns it off; a swipe
     * gesture shows the spinner by itself.
     */
    @Override
    public void onReloadDate() {
        super.onReloadDate();
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only while the adapter is empty, for example on first open or after a refresh
        // that found nothing, so returning to a filled list does not reload it.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }
}
