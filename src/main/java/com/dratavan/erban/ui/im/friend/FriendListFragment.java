/*
 * Shows the user's friend list and keeps it in step with friend changes. refreshFriends reads
 * friend account ids from IMFriendModel and hands them to loadFriends. loadFriends fetches the
 * UserInfo for those ids, keys them by uid in a LinkedHashMap, and passes the map through
 * showUserMap into showFriends, which fills the adapter or shows the empty state. Reloads also
 * come from relationship events with code 2 and from login user updates on EventBus, which is
 * registered only between onViewCreated and onDestroyView. When the host is a
 * SelectFriendActivity, rows the adapter reports are passed to it as picks.
 */
package com.dratavan.erban.ui.im.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.orhanobut.logger.Logger;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 好友列表页面 </p>
 */
public class FriendListFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendListAdapter friendAdapter = null;
    /**
     * The list last given to the adapter; it is replaced, never changed in place.
     */
    private List<UserInfo> friends;

    /**
     * Set in onAttach only when the host is a SelectFriendActivity; when it stays null, adapter
     * picks are ignored.
     */
    private SelectFriendActivity selectActivity;

    @Override
    public void onFindViews() {

        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);

    }

    @Override
    public void onSetListener() {

    }

    /**
     * Every path here ends the refresh spinner: the empty branch, onSuccess and onError.
     */
    private void loadFriends(List<String> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            refreshLayout.setRefreshing(false);
            // The adapter is null until initiate runs; in that case only the spinner and the empty
            // state are updated.
            if (friendAdapter != null) {
                friends = new ArrayList<>();
                friendAdapter.setNewData(friends);
            }
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_frenids_text));
            return;
        }
        // bindToLifecycle ties the request to the fragment's lifecycle.
        UserModel.get().loadUserInfoByUids(accounts)
                .compose(bindToLifecycle())
                .map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> userInfoList) throws Exception {
                        // The LinkedHashMap keeps the server's order; a repeated uid overwrites
                        // the earlier value but keeps its first position, so 5 results with one
                        // duplicate become 4 rows.
                        LinkedHashMap<Long, UserInfo> userInfoMap = new LinkedHashMap<>();
                        for (UserInfo userInfo : userInfoList) {
                            userInfoMap.put(userInfo.getUid(), userInfo);
                        }
                        return userInfoMap;
                    }
                })
                .subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
                    @Override
                    public void onSuccess(LinkedHashMap<Long, UserInfo> userInfoMap) {
                        showUserMap(userInfoMap);

                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows the error message as a toast, then the network error
                        // state.
                        toast(e.getMessage());
                        showNetworkErr();
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * 展示列表
     *
     * @param users
     */
    private void showFriends(List<UserInfo> users) {
        // This dereferences friendAdapter without a null check, so it must only run after
        // initiate.
        if (null == users || users.isEmpty()) {
            friends = new ArrayList<>();
            friendAdapter.setNewData(friends);
            showNoData(R.drawable.icon_common_failure, getString(R.string.no_frenids_text));
        } else {
            this.friends = users;
            // The status overlay is hidden before the new data is set.
            hideStatus();
            friendAdapter.setNewData(friends);
        }
    }

    /**
     * 刷新好友列表
     */
    private void refreshFriends() {
        // The spinner is turned on here and turned off by loadFriends once that call finishes.
        refreshLayout.setRefreshing(true);
        List<String> myFriendsAccounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriends(myFriendsAccounts);
    }

    @Override
    public void initiate() {

        refreshLayout.setOnRefreshListener(() -> {
            refreshFriends();
        });

        //adapter
        friendAdapter = new FriendListAdapter(getActivity());
        // key_type becomes the adapter mode, defaulting to 0 when absent.
        if (getArguments()!=null) {
            boolean aBoolean = getArguments().getBoolean("isSend");
            friendAdapter.setMode(getArguments().getInt("key_type", 0));
        }
        friendAdapter.setListener(user -> {
            if (selectActivity != null) {
                if (user != null) {
                    // The uid is sent as a string, together with the avatar and nickname, to the
                    // selection screen.
                    selectActivity.handleTargetPick(String.valueOf(user.getUid()), user.getAvatar(), user.getNick());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(friendAdapter);
        // The first load starts once the adapter is attached.
        refreshFriends();

        // 关系变更
        Disposable b1 = IMNetEaseManager.get().getRelationShipEventObservable().subscribe((Consumer<RelationShipEvent>) relationShipEvent -> handleRelationShip(relationShipEvent));
        mCompositeDisposable.add(b1);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView keeps the two calls paired when the
        // view is rebuilt.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Arguments are read back in initiate under the keys isSend and key_type.
     */
    public static FriendListFragment newInstance(boolean isSend, int type) {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSend", isSend);
        args.putInt("key_type",type);
        fragment.setArguments(args);
        return fragment;
    }

    private void handleRelationShip(RelationShipEvent event) {
        // Only code 2 reloads, using the accounts carried by the event instead of reading
        // IMFriendModel again.
        if (event.event == 2) {
            // 请求好友信息
            loadFriends(event.accounts);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Waits 250 ms, then reloads only if the activity still exists and is not finishing.
        recyclerView.postDelayed(() -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                List<String> myFriendsAccounts = IMFriendModel.get().getMyFriendsAccounts();
                loadFriends(myFriendsAccounts);
            } else {
                Logger.i("界面已销毁");
            }
        }, 250);
    }

    // page states ----------------------------------------------------------
    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View view, int resource, CharSequence msg) {
        // The no-data fragment is put into the status_layout child container; it gives up without
        // error if the activity is invalid, the view is null, or the container is missing.
        if (!checkActivityValid()) {
            return;
        }

        if (view == null) {
            return;
        }

        View statusLayout = view.findViewById(R.id.status_layout);
        if (statusLayout == null) {
            return;
        }
        // 状态布局需有有效id才能作为容器
        if (statusLayout.getId() <= 0) {
            return;
        }
        // The empty state uses the large transparent layout with the caller's image and message,
        // and its click listener comes from getLoadListener.
        BaseClickFragment fragment = EmptyStateFragment.newInstanceWithLayout(R.layout.frg_no_data_large_iv_transparent, resource, msg);
        fragment.setClickListener(getLoadListener());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any status fragment already in the container, so repeated calls never
        // stack states.
        fragmentTransaction.replace(statusLayout.getId(), fragment, "STATUS_TAG");
        // Allowing state loss lets async callbacks show the state after onSaveInstanceState
        // without an IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        hideStatus();
        showLoading();
        refreshFriends();
    }

    /**
     * An empty map falls back to the adapter's current data, so a reload that returns no users
     * keeps the 5 rows already shown. A map with 3 users replaces them with those 3 in map order.
     */
    public void showUserMap(LinkedHashMap<Long, UserInfo> userInfoMap) {
        hideStatus();

        List<UserInfo> dataList = friendAdapter != null ? friendAdapter.getData() : null;
        int size = userInfoMap.size();
        if (size > 0) {
            dataList = new ArrayList<>(size);
            for (Map.Entry<Long, UserInfo> longUserInfoEntry : userInfoMap.entrySet()) {
                dataList.add(longUserInfoEntry.getValue());
            }
        }
         showFriends(dataList);
    }
}
