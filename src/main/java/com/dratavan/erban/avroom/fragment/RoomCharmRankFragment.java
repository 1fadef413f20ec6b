/*
 * Shows one room ranking list, daily or weekly by the "type" argument, with pull-to-refresh.
 * initiate wires the adapter and the refresh listener, then starts an auto refresh whose callback
 * asks the presenter for the current room's charm rankings. The presenter answers through
 * onDailyContributeData or onDailyContributeError, and both end the refresh spinner. Each reply
 * carries both lists, and selectRankings picks one by rankType. Tapping a visible, non-placeholder
 * entry opens that user's info dialog.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.RoomConsumerListAdapterTemp;
import com.dratavan.erban.avroom.presenter.RoomCharmRankingPresenter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.gift.callback.RoomGiftSendCallback;
import com.dratavan.erban.roomview.ContributeDailyView;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 房间日榜周榜
 *
 */
@CreatePresenter(RoomCharmRankingPresenter.class)
public class RoomCharmRankFragment extends BaseMvpFragment<ContributeDailyView, RoomCharmRankingPresenter>
        implements ContributeDailyView, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private RoomConsumerListAdapterTemp adapter;
    private SmartRefreshLayout refreshLayout;
    //day，week
    private String rankType;

    /**
     * Any type other than "day" selects the weekly list. rankType must be non-null here because
     * equals is called on it.
     */
    private List<RoomContributeUserInfo> selectRankings(RoomContributeDataInfo info) {
        return rankType.equals("day") ? info.getDayRankings() : info.getWeekRankings();
    }

    private void showUserCard(long uid) {
        new UserInfoDialog(mContext, uid, new RoomGiftSendCallback(getContext())).show();
    }

    public static Fragment newInstance(String type) {
        Fragment fragment = new RoomCharmRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The type sent to the presenter is read from the same "type" argument that fills rankType.
     */
    private void requestRankings() {
        String type = getArguments().getString("type");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room no request is made, so the spinner is stopped here; otherwise no
        // callback would ever stop it.
        if (roomInfo == null) {
            refreshLayout.finishRefresh();
            return;
        }

        getMvpPresenter().loadCharmRanking(roomInfo.getUid(), type);
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext, 1);
        recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener(this);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestRankings();
            }
        });

        // Inflating with a null parent leaves the view without layout params, so they are set so
        // that the empty view fills the list.
        View inflate = getLayoutInflater().inflate(R.layout.layout_home_empty_no_header, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(inflate);
        // After 100 ms this starts the refresh, which fires onRefresh and so the first request;
        // there is no separate initial load.
        refreshLayout.autoRefresh(100);
    }

    @Override
    public void onDailyContributeError(String error) {
        refreshLayout.finishRefresh();
        // A null or empty error message ends the refresh silently.
        if (!TextUtils.isEmpty(error)) {
            toast(error);
        }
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
    public void onSetListener() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's own list is read rather than the callback parameter, and an empty list
        // ends the click early.
        List<RoomContributeUserInfo> data = this.adapter.getData();
        if (CollectionUtils.isEmpty(data))
            return;
        RoomContributeUserInfo userInfo = data.get(position);
        if (userInfo != null) {
            // Hidden entries and placeholder beans ignore taps, so no dialog opens for them.
            if (userInfo.isHide())
                return;
            if (userInfo.isEmptyBean())
                return;
            showUserCard(userInfo.getUid());
        }
    }

    @Override
    public void onDailyContributeData(RoomContributeDataInfo info) {
        refreshLayout.finishRefresh();
        // setNewData replaces the whole list, so each refresh shows only the latest reply.
        adapter.setNewData(selectRankings(info));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_contribute;
    }
}
