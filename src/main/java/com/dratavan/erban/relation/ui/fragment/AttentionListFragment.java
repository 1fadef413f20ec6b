/*
 * Shows followed users as a paged, pull-to-refresh list for the family friend picker. initiate
 * builds the adapter and asks the presenter for the first page. The presenter answers through
 * showAttentions, appendAttentions or one of the error methods, which stop the spinner or update
 * the adapter's load-more footer. A tap turns the row into a UserInfo and hands it to the host
 * activity.
 */
package com.dratavan.erban.relation.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.family.mvp.view.AttentionListView;
import com.dratavan.erban.family.presenter.FamilyAttentionPresenter;
import com.dratavan.erban.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.erban.family.view.adapter.FamilyAttentionListAdapter;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * The following page of the family friend picker: a tapped user goes to
 * FamilySelectFriendActivity.onUserSelected.
 */
@CreatePresenter(FamilyAttentionPresenter.class)
public class AttentionListFragment extends BaseMvpFragment<AttentionListView, FamilyAttentionPresenter>
        implements AttentionListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyAttentionListAdapter adapter;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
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
        // The adapter starts empty; rows arrive through showAttentions.
        adapter = new FamilyAttentionListAdapter(null);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Only uid, nick and avatar are copied into the new UserInfo. The host activity must
            // be FamilySelectFriendActivity, or the cast fails.
            AttentionInfo info = adapter.getItem(position);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(info.getUid());
            userInfo.setNick(info.getNick());
            userInfo.setAvatar(info.getAvatar());
            ((FamilySelectFriendActivity) getActivity()).onUserSelected(userInfo);
        });
        // This uses the views found in onFindViews, so that step must have run before initiate.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Scrolling near the end calls onLoadMoreRequested, which asks the presenter for the next
        // page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The first load goes through onRefresh, so the spinner shows while it runs.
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
    public void showAttentions(List<AttentionInfo> attentionInfos) {
        refreshLayout.setRefreshing(false);
        // Replaces all rows, as for a first page.
        adapter.setNewData(attentionInfos);
    }

    @Override
    public void appendAttentions(List<AttentionInfo> attentionInfos) {
        // An empty page means there is nothing more. loadMoreEnd(true) ends paging without showing
        // the end footer.
        if (CollectionUtils.isEmpty(attentionInfos)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(attentionInfos);
            // Lets the adapter request the following page again.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showError(String message) {
        refreshLayout.setRefreshing(false);
        toast(message);
    }

    @Override
    public void showLoadMoreError(String message) {
        // Marks the footer as failed so the next page can be tried again.
        adapter.loadMoreFail();
        toast(message);
    }
}
