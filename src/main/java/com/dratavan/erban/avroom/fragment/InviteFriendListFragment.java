/*
 * Shows the current user's friends in a vertical list for inviting, fetching profiles for their
 * account ids. initiate builds the adapter once, loads the full friend list on the first run and
 * subscribes to relationship events. loadUserInfos turns account ids into FriendItem rows through
 * the user model and passes them to showFriendList, which shows either the no-friends state or the
 * new rows. An EventBus subscription made in onCreate reloads the full list shortly after the
 * current user's info is updated.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.InviteFriendListAdapter;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.bean.FriendItem;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFriendListFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InviteFriendListAdapter adapter = null;

    /**
     * Also called with just an event's accounts from handleRelationShipEvent, in which case the
     * shown list becomes only those accounts.
     */
    private void loadUserInfos(List<String> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        ArrayList<Long> uids = new ArrayList<>(accounts.size());
        for (String account : accounts) {
            // Each account must parse as a long; a non-numeric one throws NumberFormatException
            // and ends the load before any request.
            uids.add(Long.valueOf(account));
        }

        UserModel.get().loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to mCompositeDisposable ties the request to the
                        // fragment's shared disposables.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        List<FriendItem> friendItems = new ArrayList<>();
                        for (UserInfo userInfo : userInfos) {
                            FriendItem friendItem = new FriendItem();
                            friendItem.setUserInfo(userInfo);
                            friendItems.add(friendItem);
                        }
                        showFriendList(friendItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the message is shown, and the list keeps its earlier
                        // rows.
                        toast(e.getMessage());
                    }
                });
    }

    private void showFriendList(List<FriendItem> friendItems) {
        if (friendItems == null || friendItems.isEmpty()) {
            showNoData(getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            // The whole list goes to setNewData, so each load replaces the rows rather than adding
            // to them.
            adapter.setNewData(friendItems);
        }
    }

    private void loadMyFriends() {
        loadUserInfos(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onFindViews() {
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Pull-to-refresh is off; reloads come only from relationship events and user-info
        // updates.
        swipeRefreshLayout.setEnabled(false);
        // The adapter outlives the view, so friends are fetched only the first time; later calls
        // reattach the existing adapter to the new RecyclerView.
        if (adapter == null) {
            adapter = new InviteFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            loadMyFriends();
        } else {
            // A fresh LinearLayoutManager is needed because one layout manager cannot be attached
            // to two RecyclerViews.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        // A new subscription is made on every initiate call and goes into mCompositeDisposable
        // with the fragment's other subscriptions.
        Disposable disposable = IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe((event) -> {
                    handleRelationShipEvent(event);
                });
        mCompositeDisposable.add(disposable);
    }

    private void handleRelationShipEvent(RelationShipEvent event) {
        // Only event code 2 triggers a load, and it loads the event's own accounts, not the full
        // friend list.
        if (event.event == 2) {
            loadUserInfos(event.accounts);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onCurrentUserInfoUpdate receive events; onDestroy unregisters so the
        // bus stops holding this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Runs on the main thread and posts a reload of the full friend list through the
        // RecyclerView, 250 ms later.
        recyclerView.postDelayed(() -> {
            loadUserInfos(IMFriendModel.get().getMyFriendsAccounts());
        }, 250);
    }
}
