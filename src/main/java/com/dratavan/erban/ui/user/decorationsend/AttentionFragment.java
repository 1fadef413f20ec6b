/*
 * Lists the users the logged-in account follows, 20 per page, inside the decoration-sending
 * screen, and passes a tapped user's id and nickname to the host activity. The page field drives
 * paging: refresh, retry and visibility changes reset it to 1, and load-more increments it. The
 * load callbacks then reset page from the value each request captured. Page 1 results replace the
 * list or show the empty or network-error state, while later pages append or end paging. EventBus
 * login-info and praise events trigger a reload from page 1.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注fragment
 */
public class AttentionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Initial backing list handed to the adapter in onSetListener.
     */
    private List<AttentionInfo> attentions = new ArrayList<>();
    private DSAttentionListAdapter adapter;
    /**
     * 1-based number of the page last requested or loaded.
     */
    private int page = 1;
    /**
     * Stays null when the host is another activity; taps then do nothing.
     */
    private DecorationSendActivity activity;

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    private void loadAttentions() {

        // Both callbacks pass the page that was requested.
        final int requestPage = page;
        // Requests the current user's follow list at the current page with page size 20; the
        // subscription goes into the shared disposable set.
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), page, 20).subscribe(new SingleObserver<List<AttentionInfo>>() {
            @Override
            public void onSuccess(List<AttentionInfo> attentionInfos) {
                onLoadSuccess(attentionInfos, requestPage);
            }

            @Override
            public void onError(Throwable e) {
                onLoadFailed(e.getMessage(), requestPage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    public void onLoadFailed(String msg, int page) {
        this.page = page;
        // A page 1 failure stops the refresh spinner and shows the network error state. A
        // later-page failure drops the counter by one so the next load-more asks for the same page
        // again: a failed page 3 leaves page at 2, and scrolling raises it back to 3.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(msg);
        }
    }

    public void onLoadSuccess(List<AttentionInfo> userWallets, int page) {
        this.page = page;
        if (!CollectionUtils.isEmpty(userWallets)) {
            if (this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentions.clear();
                adapter.setNewData(userWallets);
                // A first page shorter than the page size means there is nothing more to fetch;
                // for example, 12 results turn load-more off.
                if (userWallets.size() < 20) adapter.setEnableLoadMore(false);
            } else {
                adapter.loadMoreComplete();
                adapter.addData(userWallets);
            }
        } else {
            // An empty first page shows the no-attention message; an empty later page ends paging.
            if (this.page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = this::refresh;

    public void refresh() {
        page = 1;
        loadAttentions();
    }

    @Override
    public void initiate() {
        // Uses the adapter built in onSetListener, so that hook must have run before this one.
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DecorationSendActivity) {
            this.activity = (DecorationSendActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Failed praise events leave the list as it is; successful ones reload it from page 1.
        if (event.isFailed()) return;
        refresh();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Retry path from the error state: resets to page 1 and shows loading before fetching.
        page = 1;
        showLoading();
        loadAttentions();
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new DSAttentionListAdapter(attentions);
        // Forwards uid and nickname to the host's sendDecoration, which picks the car or headwear
        // dialog.
        adapter.setClickListener(info -> {
            if (activity != null) {
                activity.sendDecoration(info.getUid(), info.getNick());
            }
        });

        // page is incremented before the request, and onLoadFailed rolls it back on failure.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadAttentions();
        }, recyclerView);

    }

    /**
     * 对用户可见时刷新列表
     *
     * @param isVisibleToUser 可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time this tab becomes visible.
        if (isVisibleToUser) {
            this.refresh();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_decoration_send_list;
    }
}
