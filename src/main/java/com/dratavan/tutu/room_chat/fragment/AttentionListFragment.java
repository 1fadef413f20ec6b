/*
 * Shows the current user's attention list in a swipe-to-refresh RecyclerView, fetched 20 per page.
 * A swipe, becoming visible, onReloadData, a successful PraiseEvent and a LoginUserInfoUpdateEvent
 * all restart at page 1, while the adapter's load-more callback advances page first. Every request
 * goes through loadAttentions, which passes the result and its page to showAttentions or
 * showLoadError. Those set page back to that number and then settle the spinner, the status view
 * or the load-more footer. initiate attaches the adapter built in onSetListener, so onSetListener
 * must run first.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgAttentionListAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private RoomMsgAttentionListAdapter adapter;
    /**
     * Backing list given to the adapter when it is built in onSetListener. showAttentions clears
     * it before a first page replaces the adapter data.
     */
    private List<AttentionInfo> attentions = new ArrayList<>();
    /**
     * 1-based page of the latest request. Every full reload resets it to 1, and load-more moves it
     * up.
     */
    private int page = 1;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    /**
     * Requests page `page` with a page size of 20. The callbacks use the page captured when the
     * request was made, so a page change made in between does not decide how the result is shown.
     */
    private void loadAttentions() {
        final int requestPage = page;
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .compose(RxHelper.bindFragment(this))
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable response) {
                        // Keeps the request with the fragment's other subscriptions in the
                        // inherited composite, but only when that composite exists.
                        if (mCompositeDisposable != null) {
                            mCompositeDisposable.add(response);
                        }
                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> response) {
                        showAttentions(response, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError(e.getMessage(), requestPage);
                    }
                });
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener=()->{refresh();};

    public void refresh() {
        page = 1;
        loadAttentions();
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        // The spinner is switched on here, so the first page-1 result, whether data or error, is
        // what switches it off.
        refreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        adapter = new RoomMsgAttentionListAdapter(attentions);
        // A click on any child view of a row opens a private chat, passing that row's uid as a
        // string. A position with no item does nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            AttentionInfo info = (AttentionInfo) adapter.getItem(position);
            if (info != null) NimRoomP2PMessageActivity.start(getActivity(),String.valueOf(info.getUid()));
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request. A failed load-more steps it back, so the next
                // load-more asks for the same page again.
                page++;
                loadAttentions();
            }
        }, recyclerView);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        // Shows the loading status view instead of the swipe spinner. The page-1 result then
        // replaces it with the rows, the no-data view or the network error view.
        showLoading();
        loadAttentions();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads from page 1 every time the fragment becomes visible, not just the first
        // time.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (event.isFailed()) {
            return;
        }
        // Reloads the list from page 1.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refresh();
    }

    public void showLoadError(String msg, int page) {
        this.page = page;
        // A first-page failure swaps the list for the network error view. A later page keeps the
        // rows already shown, marks the load-more footer as failed and toasts the message.
        if(page ==1){
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        }else {
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(msg);
        }
    }

    public void showAttentions(List<AttentionInfo> attentions, int page) {
        this.page = page;
        if (ListUtils.isListEmpty(attentions)) {//no data
            // An empty first page shows the no-data view. An empty later page marks load-more as
            // ended.
            if (this.page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(R.drawable.icon_common_failure,getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            if (this.page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                this.attentions.clear();
                adapter.setNewData(attentions);
                // Fewer than 20 rows means there is no next page. For example, 12 rows on page 1
                // turn load-more off. Exactly 20 keep it on, and if page 2 then comes back empty,
                // loadMoreEnd closes it.
                if(attentions.size()<20){
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                // Later pages are appended after the rows already shown.
                adapter.addData(attentions);
            }
        }
    }

}
