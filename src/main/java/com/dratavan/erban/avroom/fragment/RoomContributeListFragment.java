/*
 * Shows a room contribution ranking, daily or weekly by the "type" argument, with pull-to-refresh
 * and a load-more path that starts switched off. A refresh resets pageIndex to 1 and asks the
 * presenter for the ranking summary; the presenter replies through onWeeklyContributeData or
 * onWeeklyContributeError. pageIndex decides whether a reply replaces the list and ends the
 * refresh, or is appended and ends load-more, and it advances after each non-empty reply. Tapping
 * a visible, non-placeholder entry opens that user's info dialog.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.RoomConsumerListAdapterTemp;
import com.dratavan.erban.avroom.presenter.RoomContributeListPresenter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.gift.callback.RoomGiftSendCallback;
import com.dratavan.erban.roomview.ContributeWeeklyView;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * <p> 日榜周榜 </p>
 *
 */
@CreatePresenter(RoomContributeListPresenter.class)
public class RoomContributeListFragment extends BaseMvpFragment<ContributeWeeklyView, RoomContributeListPresenter>
        implements ContributeWeeklyView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Page number of the next expected reply. It starts at 1 so the first reply replaces the list
     * instead of appending.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoomConsumerListAdapterTemp adapter;

    private String rankType;
    private List<RoomContributeUserInfo> rankings;

    private void showUserCard(long uid) {
        new UserInfoDialog(mContext, uid, new RoomGiftSendCallback(getContext())).show();
    }

    public static RoomContributeListFragment newInstance(String type) {
        RoomContributeListFragment fragment = new RoomContributeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on pull-to-refresh. Resetting to 1 makes the next reply clear the list and end the
     * refresh spinner rather than the load-more one.
     */
    public void reloadFirstPage() {
        this.pageIndex = 1;
        loadRankings();
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext);
        recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener(this);
        View inflate = getLayoutInflater().inflate(R.layout.layout_home_empty_no_header, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(inflate);
        // The delayed auto refresh fires onRefresh, and that is the only path to the first
        // request.
        refreshLayout.autoRefresh(100);
    }

    /**
     * The presenter call passes no page or type. The reply holds both day and week lists, and
     * pageIndex only decides locally how the reply is shown.
     */
    public void loadRankings() {
        getMvpPresenter().loadRankingSummary();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        rankType = bundle.getString("type");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<RoomContributeUserInfo> data = this.adapter.getData();
        if (CollectionUtils.isEmpty(data))
            return;
        RoomContributeUserInfo userInfo = data.get(position);
        if (userInfo != null) {
            if (userInfo.isHide())
                return;
            if (userInfo.isEmptyBean())
                return;
            showUserCard(userInfo.getUid());
        }
    }

    @Override
    public void onSetListener() {
        // Load-more is off, so while it stays off this listener only issues refresh requests.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no network no request is sent, so the spinner is stopped here because no
                // reply will arrive to stop it.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomContributeListFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                // Loading more onto an empty list is refused, so the first page must come from a
                // refresh.
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    RoomContributeListFragment.this.refreshLayout.finishLoadMore();
                    return;
                }
                loadRankings();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomContributeListFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                reloadFirstPage();
            }
        });
    }

    private List<RoomContributeUserInfo> selectRankings(RoomContributeDataInfo info) {
        return rankType.equals("day") ? info.getDayRankings() : info.getWeekRankings();
    }

    @Override
    public void onWeeklyContributeData(RoomContributeDataInfo info) {
        // Trace: at pageIndex 1 a non-empty list replaces the data, ends the refresh and moves
        // pageIndex to 2. A later non-empty reply at 2 is appended, ends load-more and moves it to
        // 3. An empty or null reply never advances pageIndex.
        List<RoomContributeUserInfo> data = selectRankings(info);
        if (!CollectionUtils.isEmpty(data)) {
            //更新数据
            // 刷新
            if (pageIndex == 1) {
                adapter.setNewData(data);
                refreshLayout.finishRefresh();
            } else {
                if (rankings != null) {
                    rankings.addAll(data);
                }
                // 更新
                adapter.addData(data);
                refreshLayout.finishLoadMore(0);
            }
            pageIndex++;
        } else {
            // 都拿完了
            if (pageIndex == 1) {
                // An empty first page clears the adapter, so the empty view shows.
                rankings = null;
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
            } else {
                refreshLayout.finishLoadMore(0);
            }
        }
    }

    @Override
    public void onWeeklyContributeError(int code, String error) {
        // The error is not shown to the user; only the spinner for the pending request, judged by
        // pageIndex, is stopped.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_contribute;
    }
}
