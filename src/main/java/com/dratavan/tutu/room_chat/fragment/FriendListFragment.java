/*
 * Shows the user's IM friends in a swipe-to-refresh list, where each row opens a private chat. The
 * friend account ids come from IMFriendModel. loadUserInfos fetches their profiles and keys them
 * by uid in a LinkedHashMap, and showUserMap flattens that map into the adapter's rows or a
 * no-data view. Reloads come from a swipe, from a LoginUserInfoUpdateEvent after 250 ms, and from
 * relationship events with code 2, which reload only the accounts that event carries. initiate
 * builds the adapter and uses both views found in onFindViews, so onFindViews must run first.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgFriendListAdapter;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private RoomMsgFriendListAdapter adapter = null;


    private void loadUserInfos(List<String> accounts) {
        // An empty account list stops the spinner and shows the no-data view without making any
        // request.
        if (ListUtils.isListEmpty(accounts)) {
            refreshLayout.setRefreshing(false);
            showNoData(R.drawable.icon_common_failure,getString(R.string.no_frenids_text));
        } else {
            // 获取用户信息，通过accounts
            UserModel.get().loadUserInfoByUids(accounts)
                    .compose(bindToLifecycle())
                    .map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
                        @Override
                        public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> response) throws Exception {
                            // The map keeps the response order. If a uid appears twice, it keeps
                            // its first position but takes the later UserInfo.
                            LinkedHashMap<Long, UserInfo> map = new LinkedHashMap<>();
                            for (UserInfo info : response) {
                                map.put(info.getUid(), info);
                            }

                            return map;
                        }
                    }).subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(LinkedHashMap<Long, UserInfo> UserId) {
                    showUserMap(UserId);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure, the error message is toasted and the list is swapped for the
                    // network error view.
                    toast(e.getMessage());
                    showNetworkErr();
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void showUsers(List<UserInfo> users) {
        // A null or empty list shows the no-data view. Otherwise the status view is hidden and all
        // adapter rows are replaced.
        if (users == null || users.isEmpty()) {
            showNoData(R.drawable.icon_common_failure,getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            adapter.setNewData(users);
        }
    }




    /**
     * 加载网易账号，通过accounts
     */
    private void loadFriends() {
        // The spinner is switched on here for both the first load and a swipe. loadUserInfos
        // switches it off on every outcome: empty, success or error.
        refreshLayout.setRefreshing(true);
        loadUserInfos(IMFriendModel.get().getMyFriendsAccounts());
    }

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        refreshLayout.setOnRefreshListener(() -> loadFriends());
        adapter = new RoomMsgFriendListAdapter(getActivity());
        // A click on any child view of a row opens a private chat with that row's uid. A position
        // with no item does nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserInfo user = (UserInfo) adapter.getItem(position);
            if (user != null) NimRoomP2PMessageActivity.start(getContext(),String.valueOf(user.getUid()));
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadFriends();

        // Subscribes to friend relationship changes and adds the disposable to the inherited
        // composite.
        Disposable disposable = IMNetEaseManager.get().getRelationShipEventObservable().subscribe(relationShipEvent -> onRelationShipEvent(relationShipEvent));
        mCompositeDisposable.add(disposable);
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


    /**
     * 登陆用户资料变化,更新好友列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {

        // Waits 250 ms, then skips the reload if the host activity is gone or finishing, because
        // loadUserInfos touches views and resources. This path never turns the spinner on.
        recyclerView.postDelayed(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                FixedTagLog.log("界面已销毁");
                return;
            }
            loadUserInfos(IMFriendModel.get().getMyFriendsAccounts());
        }, 250);
    }


    @Override
    public void showNoData(View llLayout, int resIcon, CharSequence msg) {
        // Each guard returns silently: when there is no valid activity, no layout, no
        // status_layout child, or a status_layout without a positive id, which replace needs as
        // its container.
        if (!checkActivityValid()) {
            return;
        }
        if (llLayout == null) {
            return;
        }
        View statusLayout = llLayout.findViewById(R.id.status_layout);
        if (statusLayout == null) {
            return;
        }
        if (statusLayout.getId() <= 0) {
            return;
        }

        // Uses the large-icon no-data layout, with its click wired to the base fragment's load
        // listener.
        BaseClickFragment status = EmptyStateFragment.newInstanceWithLayout(R.layout.fragment_no_data_large_iv, resIcon, msg);
        status.setClickListener(getLoadListener());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(statusLayout.getId(), status, "STATUS_TAG");
        // commitAllowingStateLoss lets the swap go through even after state has been saved, where
        // commit would throw.
        ft.commitAllowingStateLoss();
    }

    // 好友关系 变化事件
    private void onRelationShipEvent(RelationShipEvent event) {
        // Only code 2 is handled. The event's accounts then become the whole list, so an event
        // with no accounts shows the no-data view.
        if (event.event != 2) {
            return;
        }
        loadUserInfos(event.accounts);
    }

    public void showUserMap(LinkedHashMap<Long, UserInfo> UserInfoMap) {

        // hideStatus runs first, so showUsers may put the no-data view straight back.
        hideStatus();

        // A null or empty map falls back to the rows already in the adapter. For example, with 5
        // rows showing, an empty result keeps those 5; with none showing, the no-data view
        // appears.
        List<UserInfo> mUsersDataList = adapter != null ? adapter.getData() : null;
        if (UserInfoMap != null && UserInfoMap.size() > 0) {
            mUsersDataList = new ArrayList<>(UserInfoMap.size());
            for (Map.Entry<Long, UserInfo> entry : UserInfoMap.entrySet()) {
                mUsersDataList.add(entry.getValue());
            }

        }
        showUsers(mUsersDataList);
    }

}
