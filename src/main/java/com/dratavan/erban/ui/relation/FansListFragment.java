/*
 * Shows the current user's fans in a swipe-to-refresh RecyclerView, fetching 20 per page from
 * AttentionModel and adding pages on load-more. Refresh, reload, login-user updates and load-more
 * all set page and call loadFans, which captures the page and passes it with pageType to
 * onFansLoaded or onFansLoadFailed. keyType becomes the adapter's mode and also decides what a row
 * tap opens. A SelectFriendActivity host receives the picked fan through onSend. Following a fan
 * shows a progress dialog, which onPraise closes when a PraiseEvent arrives, and EventBus
 * registration lasts as long as the fragment's view.
 */
package com.dratavan.erban.ui.relation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.relation.adapter.FansViewAdapter;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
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
 * 粉丝列表
 */

public class FansListFragment extends BaseFragment {
    private Context context;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FansViewAdapter adapter;
    /**
     * Non-null only when the host activity is a SelectFriendActivity; otherwise onSend does
     * nothing.
     */
    private SelectFriendActivity selectFriendActivity;
    /**
     * Each factory sets only one of page_type and key_type, so the other stays 0 after
     * onInitArguments, because Bundle.getInt returns 0 for a missing key.
     */
    private int pageType;
    private int keyType;
    private int page = 1;
    private List<FansInfo> fansList = new ArrayList<>();

    public static FansListFragment newInstance(int pageType) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The mode given here is passed to the adapter; mode 5 also makes a row tap open the room
     * private chat instead of the profile.
     */
    public static FansListFragment newKeyInstance(int keyType) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", keyType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void initiate() {
        // Shows the refresh spinner before the first page is requested.
        refreshLayout.setRefreshing(true);
        page = 1;
        loadFans();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so events are not delivered after the views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
            keyType = bundle.getInt("key_type");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Reloads from page 1 when the logged-in user's info changes.
        page = 1;
        loadFans();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        // Closes the progress dialog opened in onAttention, then toasts either the event's error
        // text or a fixed success message.
        getDialogManager().dismissDialog();
        if (praiseEvent.isFailed()) {
            toast(praiseEvent.getError());
        } else {
            toast(getString(R.string.fan_success));
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        loadFans();
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FansViewAdapter(fansList);
        adapter.setMode(keyType);
        // Each load-more request moves to the next page; if it fails, onFansLoadFailed steps the
        // page back.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadFans();
        }, recyclerView);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadFans();
        });
        adapter.setListener(new FansViewAdapter.FansActionListener() {
            @Override
            public void onSend(FansInfo fansInfo) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.handleTargetPick(String.valueOf(fansInfo.getUid()), fansInfo.getAvatar(), fansInfo.getNick());
                }
            }

            @Override
            public void onEnter(FansInfo fansInfo) {
                // Taps on the row for the chat bot uid are ignored.
                if (NimP2PMessageActivity.chatBotUid == fansInfo.getUid()) {
                    return;
                }
                // Mode 5 opens a private chat with the fan; any other mode opens the fan's
                // profile.
                if (keyType == 5) {
                    NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(fansInfo.getUid()));
                } else {
                    UserInfoActivity.IntentLauncher.start(context, fansInfo.getUid());
                }
            }

            @Override
            public void onAttention(FansInfo fansInfo) {
                //关注
                if (!IMFriendModel.get().isMyFriend(String.valueOf(fansInfo.getUid()))) {
                    // A follow is sent only when the fan is not already an IM friend, and the
                    // progress dialog stays open until onPraise dismisses it on a PraiseEvent.
                    getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));
                    // No observer is attached to this stream; in this class only onPraise reacts
                    // to the outcome.
                    PraiseModel.get().praise(fansInfo.getUid(), true).subscribe();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(View parentView, int stateRes, CharSequence stateStr) {
        if (!checkActivityValid())
            return;
        // A null parent view leaves nowhere to host the empty state, so nothing is shown.
        if (parentView == null) {
            return;
        }
        View statusView = parentView.findViewById(R.id.status_layout);
        if (statusView != null && statusView.getId() > 0) {
            BaseClickFragment fragment = EmptyStateFragment.newInstanceWithLayout(R.layout.fragment_no_data_large_iv, stateRes, stateStr);
            fragment.setClickListener(getLoadListener());
            // The child fragment manager is used because the status container lives inside this
            // fragment's own view.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(statusView.getId(), fragment, "STATUS_TAG");
            ft.commitAllowingStateLoss();
        }
    }

    private void loadFans() {
        // Capturing the page ties each reply to the page it requested, even if page changes while
        // the call is pending.
        final int requestPage = page;
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), requestPage, 20)
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSuccess(FansListInfo data) {
                        onFansLoaded(data, pageType, requestPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFansLoadFailed(e.getMessage(), pageType, requestPage);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }


    public void onFansLoaded(FansListInfo data, int type, int page) {
        // Replies that arrive after the view is destroyed, or before the adapter and refresh
        // layout exist, are dropped, since they would touch views that are not there.
        if (isDestroyView || (refreshLayout == null || adapter == null)) {
            return;
        }

        this.page = page;

        // Only replies tagged with this fragment's pageType are applied; loadFans tags both its
        // callbacks with its own pageType.
        if (type == pageType) {
            refreshLayout.setRefreshing(false);
            if (data == null || CollectionUtils.isEmpty(data.getFansList())) {
                // An empty first page clears the list and shows the no-fans state; an empty later
                // page marks the end of paging.
                if (this.page == 1) {
                    if (adapter != null) {
                        fansList.clear();
                        adapter.setNewData(fansList);
                    }
                    showNoData(R.drawable.icon_common_failure, getString(R.string.no_fan_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
                return;
            }
            hideStatus();
            if (this.page == 1) {
                fansList.clear();
                List<FansInfo> list = data.getFansList();
                fansList.addAll(list);
                adapter.setNewData(fansList);
                // Fewer than 20 entries on the first page means there is no further page, so
                // load-more is turned off; for example 7 fans turn it off.
                if (list.size() < 20) {
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(data.getFansList());
            }
        }
    }

    public void onFansLoadFailed(String message, int type, int page) {
        // A failed later page steps the counter back so the next load-more retries it: failing on
        // page 4 leaves page at 3, and the next scroll requests 4 again. A failed first page stays
        // at 1.
        this.page = page > 1 ? page - 1 : page;
        if (type == pageType) {
            // First-page failures show the network error screen; later failures mark load-more as
            // failed and toast the message.
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNetworkErr();
            } else {
                adapter.loadMoreFail();
                toast(message);
            }
        }
    }
}
