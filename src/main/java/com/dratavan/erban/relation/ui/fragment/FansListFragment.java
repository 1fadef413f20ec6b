/*
 * Fans page of the family friend picker, built like the following page: a paged, pull-to-refresh
 * list. The first page comes back in showFans and later pages in appendFans, both carrying a
 * FansListInfo. An error on a refresh stops the spinner, while an error on a later page fails the
 * adapter's load-more footer. A tap copies the fan into a UserInfo for the host activity.
 */
package com.dratavan.erban.relation.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.family.mvp.view.FansListView;
import com.dratavan.erban.family.presenter.FamilyFansListPresenter;
import com.dratavan.erban.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.erban.family.view.adapter.FamilyFansViewAdapter;
import com.dratavan.xchat_android_core.user.bean.FansInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

/**
 * The fans page of the family friend picker: a tapped fan goes to
 * FamilySelectFriendActivity.onUserSelected.
 */
@CreatePresenter(FamilyFansListPresenter.class)
public class FansListFragment extends BaseMvpFragment<FansListView, FamilyFansListPresenter>
        implements FansListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyFansViewAdapter adapter;

    public static FansListFragment newInstance() {
        return new FansListFragment();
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
        // The adapter is empty at first; showFans fills it.
        adapter = new FamilyFansViewAdapter(null);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Only uid, nick and avatar are carried over. The cast requires the host to be
            // FamilySelectFriendActivity.
            FansInfo info = adapter.getItem(position);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(info.getUid());
            userInfo.setNick(info.getNick());
            userInfo.setAvatar(info.getAvatar());
            ((FamilySelectFriendActivity) getActivity()).onUserSelected(userInfo);
        });
        // Needs recyclerView from onFindViews, which has to run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Attaches load-more to this list; reaching the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The first page is loaded through onRefresh, so the spinner is shown during it.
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
    public void showFans(FansListInfo fansListInfo) {
        refreshLayout.setRefreshing(false);
        // The fan list inside the wrapper replaces every row.
        adapter.setNewData(fansListInfo.getFansList());
    }

    @Override
    public void appendFans(FansListInfo fansListInfo) {
        // An empty fan list ends paging, and loadMoreEnd(true) keeps the end footer hidden.
        if (CollectionUtils.isEmpty(fansListInfo.getFansList())) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(fansListInfo.getFansList());
            // Re-enables loading of the next page.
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
        // Puts the footer in its failed state so loading the page can be retried.
        adapter.loadMoreFail();
        toast(message);
    }
}
