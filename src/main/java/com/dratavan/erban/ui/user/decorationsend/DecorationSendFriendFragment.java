/*
 * Lists the user's IM friends and passes a tapped friend's uid and nick to the hosting
 * DecorationSendActivity. The friend account ids come from IMFriendModel. loadFriends turns them
 * into UserInfo objects through UserModel in one request, and showFriends puts the whole result
 * into the adapter. The list is rebuilt on start, pull-to-refresh, reload, login-info events after
 * a 250 ms delay, and relationship events whose event value is 2. initiate uses the refreshLayout
 * and recyclerView fields that onFindViews sets, and it creates the adapter that showFriends
 * needs.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赠送装扮的好友界面
 */
public class DecorationSendFriendFragment extends BaseFragment {

    /**
     * Set only when the host is a DecorationSendActivity; otherwise it stays null and taps are
     * ignored.
     */
    private DecorationSendActivity activity;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Created in initiate; showFriends writes into it, so replies must arrive after initiate has
     * run.
     */
    private DSFriendListAdapter adapter = null;

    /**
     * A null or empty id list shows the no-friends state without any request. On failure only a
     * toast is shown, and the list and status view stay as they were.
     */
    private void loadFriends(List<String> accounts){
        if(CollectionUtils.isEmpty(accounts)){
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        UserModel.get().loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        showFriends(userInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    /**
     * Replaces all shown rows with the reply, since there is no paging. A null or empty reply
     * shows the no-friends state and leaves the adapter's old data in place.
     */
    private void showFriends(List<UserInfo> userInfos) {
        if(userInfos == null || userInfos.isEmpty()){
            showNoData(getString(R.string.no_frenids_text));
            return;
        }

        hideStatus();

        adapter.setNewData(userInfos);
        adapter.notifyDataSetChanged();
    }

    private void requestFriendAccounts() {
        loadFriends(IMFriendModel.get().getMyFriendsAccounts());
    }

    public static DecorationSendFriendFragment newInstance() {
        return new DecorationSendFriendFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_decoration_send_list;
    }

    @Override
    public void initiate() {
        // The spinner is switched off as soon as requestFriendAccounts returns, which is when the
        // user-info request has been started but before its reply arrives.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            requestFriendAccounts();
            refreshLayout.setRefreshing(false);
        });
        // Starts with no data; showFriends supplies the rows.
        adapter = new DSFriendListAdapter(null);
        adapter.setEnableLoadMore(true);
        // Both a missing host and a null item make the tap do nothing.
        adapter.setClickListener(item -> {
            if (activity != null){
                if(item != null){
                    activity.sendDecoration(item.getUid(), item.getNick());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Loads the friend list once, then listens for relationship events; that subscription is
        // held in mCompositeDisposable with the user-info requests.
        requestFriendAccounts();
        mCompositeDisposable.add(IMNetEaseManager.get()
                .getRelationShipEventObservable()
                .subscribe(this::onRelationShipEvent));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DecorationSendActivity) {
            this.activity = (DecorationSendActivity) activity;
        }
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
    public void onFindViews() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // The reload is posted on recyclerView to run 250 ms after the event rather than running
        // at once, and is skipped if by then the screen is finishing or this fragment is detached.
        recyclerView.postDelayed(() -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadFriends(IMFriendModel.get().getMyFriendsAccounts());
            }
        }, 250);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // The loading state is replaced either by the reply or, when IMFriendModel returns no
        // accounts, at once by the no-friends view.
        showLoading();
        requestFriendAccounts();
    }

    @Override
    public void onSetListener() {

    }

    /**
     * Only events with value 2 are handled. They load the accounts carried by the event itself,
     * and showFriends replaces the shown list with just those users. All other values are ignored.
     */
    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        if (relationShipEvent.event == 2) {
            loadFriends(relationShipEvent.accounts);
        }
    }

}
