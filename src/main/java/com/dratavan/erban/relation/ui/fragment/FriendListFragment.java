/*
 * Friends page of the family friend picker: a paged, pull-to-refresh list. The presenter answers
 * with showFriends for the first page and appendFriends for later ones. In its picker mode the
 * friend adapter hands a tapped UserInfo straight to the host activity.
 */
package com.dratavan.erban.relation.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.family.mvp.view.FriendListView;
import com.dratavan.erban.family.presenter.FamilyFriendListPresenter;
import com.dratavan.erban.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.erban.ui.im.friend.FriendListAdapter;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * The friends page of the family friend picker: a tapped friend goes to
 * FamilySelectFriendActivity.onUserSelected.
 */
@CreatePresenter(FamilyFriendListPresenter.class)
public class FriendListFragment extends BaseMvpFragment<FriendListView, FamilyFriendListPresenter>
        implements FriendListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendListAdapter adapter;

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_select_list;
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initiate() {
        // The adapter is built with the activity, unlike the other picker pages, whose adapters
        // start from a null list.
        adapter = new FriendListAdapter(getActivity());
        // Mode 4: a row tap goes to the listener.
        adapter.setMode(4);
        // The user from the adapter is passed on as is. The host must be
        // FamilySelectFriendActivity, or the cast fails.
        adapter.setListener(user -> ((FamilySelectFriendActivity) getActivity()).onUserSelected(user));
        // Relies on onFindViews having found recyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The first load runs through onRefresh, so the spinner shows.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        getMvpPresenter().loadFirstPage();
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadNextPage();
    }

    @Override
    public void showFriends(List<UserInfo> userInfos) {
        refreshLayout.setRefreshing(false);
        // Replaces the whole list.
        adapter.setNewData(userInfos);
    }

    @Override
    public void appendFriends(List<UserInfo> userInfos) {
        // A page with no friends means the end; paging stops with the end footer hidden.
        if (CollectionUtils.isEmpty(userInfos)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(userInfos);
            // Allows the next page to be requested.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(String message) {
        // A refresh failure only stops the spinner and shows the message; the old rows stay.
        refreshLayout.setRefreshing(false);
        toast(message);
    }

    @Override
    public void showLoadMoreError(String message) {
        // A failed later page puts the footer in its retry state.
        adapter.loadMoreFail();
        toast(message);
    }
}
