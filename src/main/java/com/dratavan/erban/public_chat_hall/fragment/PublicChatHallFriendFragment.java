/*
 * Shows the current user's IM friends as a list of user profiles. The account list comes from
 * IMFriendModel. loadFriends turns it into a user-info request, wraps each returned UserInfo in a
 * FriendItem and passes the rows to showFriends, which shows either the empty status or the new
 * adapter data. The list is reloaded from the full friend list 250 ms after a login-user-info
 * update arrives on EventBus, and from the event's own accounts on relationship events with code
 * 2. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.dratavan.erban.public_chat_hall.bean.FriendItem;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicChatHallFriendFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private PublicChatHallFriendListAdapter adapter = null;

    /**
     * An empty account list shows the no-friends status without making any request.
     */
    private void loadFriends(List<String> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }
        List<Long> uids = new ArrayList<>(accounts.size());
        for (String account : accounts) {
            uids.add(Long.valueOf(account));
        }

        UserModel.get()
                .loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        List<FriendItem> items = new ArrayList<>();
                        for (UserInfo userInfo : userInfos) {
                            FriendItem item = new FriendItem();
                            item.setUserInfo(userInfo);
                            items.add(item);
                        }
                        showFriends(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only toast the message; the current rows and status are left as
                        // they are.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * Passes each non-empty result to setNewData and then a full notifyDataSetChanged; an empty
     * result shows the no-friends status instead.
     */
    private void showFriends(List<FriendItem> items) {
        if (items == null || items.isEmpty()) {
            showNoData(getString(R.string.no_frenids_text));
        } else {
            hideStatus();
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadFriendsFromIm() {
        // Reads the friend accounts from IM when called; loadFriends does the rest.
        List<String> myFriendAccounts = IMFriendModel.get().getMyFriendsAccounts();
        loadFriends(myFriendAccounts);
    }

    public static PublicChatHallFriendFragment newInstance() {
        return new PublicChatHallFriendFragment();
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
        // Pull-to-refresh is disabled on every initiate call.
        refreshLayout.setEnabled(false);
        // The first call creates the adapter and loads friends; later calls only reattach a new
        // layout manager and the existing adapter.
        if (adapter == null) {
            adapter = new PublicChatHallFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            // 初始化朋友列表
            loadFriendsFromIm();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        // A new relationship subscription is made on each initiate call and is held in
        // mCompositeDisposable.
        Disposable disposable = IMNetEaseManager.get()
                .getRelationShipEventObservable()
                .subscribe(this::onRelationShipEvent);
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe handler below; it is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // The reload runs 250 ms later on the RecyclerView's queue and re-reads the full friend
        // list from IM, unless by then the screen is finishing or this fragment is detached.
        recyclerView.postDelayed(() -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadFriends(IMFriendModel.get().getMyFriendsAccounts());
            }
        }, 250);
    }

    /**
     * Only event code 2 reloads, and it loads the accounts carried by the event rather than the
     * full friend list.
     */
    private void onRelationShipEvent(RelationShipEvent event) {
        if (event.event == 2) {
            loadFriends(event.accounts);
        }
    }
}
