/*
 * Shows the current user's follow list in a pull-to-refresh RecyclerView, loaded from
 * AttentionModel 20 items per page. A pull, a retry, becoming visible, or an EventBus event resets
 * pageIndex to 1, and load-more raises it by one. Each request reports back to onListLoaded or
 * onLoadFailed: page 1 replaces the list and later pages are appended. Order matters: onFindViews
 * reads listType and finds the views, onSetListener builds the adapter from them, and initiate
 * attaches that adapter and starts the first load. Row taps pick a target for a
 * SelectFriendActivity host, open a chat or profile, or enter the room the user is in.
 */
package com.dratavan.erban.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.relation.adapter.AttentionListAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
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

public class AttentionListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int listType;
    private List<AttentionInfo> attentionList = new ArrayList<>();
    private AttentionListAdapter adapter;
    private SelectFriendActivity selectFriendActivity;

    public AttentionListFragment() {
    }

    /**
     * The callbacks report the page that was requested, captured when the request was sent.
     */
    private void requestAttentionList() {
        // Without this copy, a refresh or load-more that changes pageIndex while the request is in
        // flight would make the result be filed under the wrong page.
        final int page = pageIndex;
        AttentionModel.get().
                getAttentionList(AuthModel.get().getCurrentUid(), page, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfoList) {
                        onListLoaded(attentionInfoList, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadFailed(e.getMessage(), page);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the fragment's shared mCompositeDisposable so
                        // it is disposed along with the fragment's other subscriptions.
                        mCompositeDisposable.add(d);
                    }
                });
    }


    /**
     * This is a 1-based page number sent with each request. It is reset to 1 on refresh, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Pull-to-refresh uses the same path as every other refresh. The spinner it shows is cleared
     * in the page-1 branches of onListLoaded and onLoadFailed.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = this::refreshData;

    /**
     * The type is stored under "key_type" and read back in onFindViews. When there are no
     * arguments, listType keeps its default of 0.
     */
    public static AttentionListFragment newInstance(int listType) {
        AttentionListFragment in = new AttentionListFragment();
        Bundle data = new Bundle();
        data.putInt("key_type", listType);
        in.setArguments(data);
        return in;
    }

    /**
     * Starts a request without showing any loading UI. Callers that want the spinner, such as
     * initiate, turn it on first.
     */
    public void refreshData() {
        pageIndex = 1;
        requestAttentionList();
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        // The page-1 branches of onListLoaded and onLoadFailed clear this spinner.
        swipeRefreshLayout.setRefreshing(true);
        refreshData();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only when it is a SelectFriendActivity. With any other host, onSend
        // does nothing.
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes the register call in onViewCreated. This stops events from reaching a fragment
        // whose views are gone, and prevents a recreated view from registering twice, which
        // EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            listType = getArguments().getInt("key_type");
        }
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Both events reload the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Failed praise events are ignored and do not reload the list.
        if (event.isFailed()) return;
        refreshData();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Unlike refreshData, a retry from the status view shows the full loading state rather
        // than the swipe spinner.
        pageIndex = 1;
        showLoading();
        requestAttentionList();
    }

    @Override
    public void onSetListener() {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The adapter starts out backed by attentionList, and its mode follows the listType read
        // in onFindViews.
        adapter = new AttentionListAdapter(attentionList);
        adapter.setMode(listType);
        adapter.setListener(new AttentionListAdapter.AttentionActionListener() {
            @Override
            public void onSend(AttentionInfo info) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.handleTargetPick(String.valueOf(info.getUid()), info.avatar, info.getNick());
                }
            }

            @Override
            public void onEnter(AttentionInfo info) {
                // List type 5 opens NimRoomP2PMessageActivity for the user. Every other type,
                // including the 0 that ContactListFragment passes, opens the user's profile.
                if (listType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(info.getUid()));
                } else {
                    UserInfoActivity.IntentLauncher.start(getContext(), info.getUid());
                }
            }

            @Override
            public void onFind(AttentionInfo info) {
                // Only users who are currently in a room can be followed in. The room is opened by
                // the uid of that room info.
                if (info.getUserInRoom() != null) {
                    AVRoomActivity.start(getContext(), info.getUserInRoom().getUid());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request is sent. If the request fails,
                // onLoadFailed lowers it again so the same page is retried.
                pageIndex++;
                requestAttentionList();
            }
        }, recyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, since both handlers update views.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible to the user, such as on a ViewPager tab switch,
        // the list reloads from page 1.
        if (isVisibleToUser) {
            refreshData();
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View sourceView, int errorImage, CharSequence errorMsg) {
        if (!checkActivityValid()) {
            return;
        }
        if (sourceView == null) {
            return;
        }
        View holderView = sourceView.findViewById(R.id.status_layout);
        if (holderView == null || holderView.getId() <= 0) {
            return;
        }

        final BaseClickFragment fragment = EmptyStateFragment.newInstanceWithLayout(R.layout.frg_no_data_large_iv_transparent, errorImage, errorMsg);
        fragment.setClickListener(getLoadListener());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(holderView.getId(), fragment, "STATUS_TAG");
        transaction.commitAllowingStateLoss();
    }

    /**
     * A failure on page 1 stops the spinner and shows the network-error view. A failure on a later
     * page n sets pageIndex to n-1 and marks load-more as failed. For example, if page 3 fails,
     * pageIndex becomes 2, and the next scroll raises it back to 3.
     */
    public void onLoadFailed(String errorMessage, int pageIndex) {
        this.pageIndex = pageIndex;
        if (pageIndex == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            this.pageIndex = pageIndex - 1;
            adapter.loadMoreFail();
            toast(errorMessage);
        }
    }

    public void onListLoaded(List<AttentionInfo> attentionInfoList, int pageIndex) {
        this.pageIndex = pageIndex;
        // If page 1 returns 12 items, the data is replaced and load-more is turned off because 12
        // < 20. An empty page 1 clears the list and shows the no-follows view. An empty later page
        // ends load-more, passing true so the end footer is hidden.
        if (!CollectionUtils.isEmpty(attentionInfoList)) {
            if (this.pageIndex == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                // Empties the backing list before the adapter receives the new first page.
                attentionList.clear();
                adapter.setNewData(attentionInfoList);
                if (attentionInfoList.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(attentionInfoList);
            }
        } else {
            if (this.pageIndex == 1) {
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null) {
                    attentionList.clear();
                    adapter.setNewData(attentionInfoList);
                }
                showNoData(R.drawable.icon_common_failure, getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }
}
