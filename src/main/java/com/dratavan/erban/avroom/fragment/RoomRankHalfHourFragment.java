/*
 * Shows the half-hour room ranking: the current room's own standing, a three-place podium and a
 * list below it. Pull-to-refresh drives loading: initiate starts an automatic refresh,
 * loadRankData checks the network and asks the presenter, and results come back through the
 * RoomRankView callbacks showMyRank, showRankList and showMultiRankList, or showEmpty. Only
 * showMyRank and showEmpty end the refresh animation. Tapping a podium slot, a type-2 list item or
 * the own-room row goes through enterUserRoom, and the two tab labels pass a mode number to an
 * optional tab listener.
 */
package com.dratavan.erban.avroom.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.adapter.RoomRankHalfHourListAdapter;
import com.dratavan.erban.avroom.presenter.RoomRankHalfHourPresenter;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间半小时分榜单
 */
@CreatePresenter(RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankView, RoomRankHalfHourPresenter> implements RoomRankView, View.OnClickListener {
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;

    @BindView(R.id.layout_room_rank_mine_info)
    LinearLayout mMineInfoLayout;
    @BindView(R.id.tv_room_rank_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.iv_number)
    ImageView ivNumber;
    @BindView(R.id.iv_room_rank_mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.tv_room_rank_mine_title)
    TextView mMineTitle;
    @BindView(R.id.ll_number_one)
    LinearLayout llNumberOne;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.ll_to_last)
    LinearLayout llToLast;
    @BindView(R.id.tv_to_last)
    TextView tvToLast;
    @BindView(R.id.tv_label_to)
    TextView tvLabelTo;


    @BindView(R.id.layout_room_rank_top_2)
    RelativeLayout mTop2Layout;
    @BindView(R.id.iv_room_rank_top_2_avatar_default)
    ImageView mTop2AvatarDF;
    @BindView(R.id.iv_room_rank_top_2_avatar)
    CircleImageView mTop2Avatar;
    @BindView(R.id.tv_number_two_id)
    TextView mTop2Id;
    @BindView(R.id.tv_two_to_last)
    TextView mTop2Value;
    @BindView(R.id.tv_label_number_two)
    TextView mTop2Name;

    @BindView(R.id.layout_room_rank_top_1)
    RelativeLayout mTop1Layout;
    @BindView(R.id.iv_room_rank_top_1_avatar_default)
    ImageView mTop1AvatarDF;
    @BindView(R.id.iv_room_rank_top_1_avatar)
    CircleImageView mTop1Avatar;
    @BindView(R.id.tv_rank_half_one)
    TextView tvRankHalfOne;
    @BindView(R.id.tv_label_number_one)
    TextView mTop1Name;
    @BindView(R.id.tv_number_one_id)
    TextView mTop1Id;


    @BindView(R.id.layout_room_rank_top_3)
    RelativeLayout mTop3Layout;
    @BindView(R.id.iv_room_rank_top_3_avatar_default)
    ImageView mTop3AvatarDF;
    @BindView(R.id.iv_room_rank_top_3_avatar)
    CircleImageView mTop3Avatar;
    @BindView(R.id.tv_number_three_id)
    TextView mTop3Id;
    @BindView(R.id.tv_three_to_last)
    TextView mTop3Value;
    @BindView(R.id.tv_label_number_three)
    TextView mTop3Name;

    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.nsv_rank_half)
    NestedScrollView nestedScrollView;

    private RoomRankHalfHourListAdapter adapter;
    /**
     * Optional callback, null-checked before use, fired before any room navigation.
     */
    private FragmentDismissListener dismissListener;
    /**
     * Optional receiver of tab switches; it gets 0 for the half-hour tab and 1 for the in-room
     * tab.
     */
    private RoomFragmentListener tabListener;

    /**
     * Uid opened by the own-room row; taken from the arguments in onAttach.
     */
    private long roomOwnerUid;

    /**
     * The dismiss callback fires first in every case; navigation is then skipped when the uid is
     * the logged-in user's own, so tapping yourself only triggers the dismiss callback.
     */
    private void enterUserRoom(long uid) {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }

        if (uid != AuthModel.get().getCurrentUid()) {
            AVRoomActivity.start(mContext, uid);
        }
    }

    private void loadRankData() {
        // With no network no presenter callback will come, so the refresh started by the layout
        // must be finished here or its header keeps spinning.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            mRefreshLayout.finishRefresh();
            return;
        }
        showLoading();
        getMvpPresenter().loadHalfHourRank();
    }

    private void onTabClick(int mode) {
        if (tabListener != null) tabListener.onModeChanged(mode);
    }

    @Override
    public void showEmpty() {
        mRefreshLayout.finishRefresh();
        showMyRank(null);
        showRankList(null);
        showMultiRankList(null);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_half_hour;
    }

    @Override
    public void onFindViews() {
        ButterKnife.bind(this, mView);
    }

    @Override
    public void initiate() {
        adapter = new RoomRankHalfHourListAdapter(mContext);
        mRoomRankRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Reverse layout places adapter position 0 at the bottom and stacks later items above it.
        linearLayoutManager.setReverseLayout(true);
        mRoomRankRecycler.setLayoutManager(linearLayoutManager);
        mRoomRankRecycler.setHasFixedSize(true);
        // Scroll gestures are left to the enclosing NestedScrollView instead of the list.
        mRoomRankRecycler.setNestedScrollingEnabled(false);

        // Only type-2 items carry a RoomRankHalfHourRankInfo to cast; other types, a null payload
        // or uid 0 are not clickable.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            RoomRankMultiItem item = adapter.getItem(i);
            if (item == null)
                return;
            if (item.getItemType() == 2) {
                RoomRankHalfHourRankInfo halfHourRankInfo = (RoomRankHalfHourRankInfo) item.getData();
                if (halfHourRankInfo == null || halfHourRankInfo.getUid() == 0L)
                    return;
                enterUserRoom(halfHourRankInfo.getUid());
            }
        });

        mRefreshLayout.setEnableRefresh(true);
        // Every pull, including the automatic one below, runs loadRankData.
        mRefreshLayout.setOnRefreshListener(h_ -> loadRankData());
        // Triggers the same refresh listener after a 100 ms delay, which starts the first load.
        mRefreshLayout.autoRefresh(100);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void showRankList(List<RoomRankHalfHourRankInfo> rankList) {
        // A null list is handled like an empty one, so the switch below still blanks all three
        // podium slots.
        if (rankList == null) rankList = new ArrayList<>();
        // Only indexes 0 to 2 fill podium slots and later entries are skipped; each slot's click
        // listener captures its own info, so a tap opens that entry's uid.
        for (int i = 0; i < rankList.size(); i++) {
            RoomRankHalfHourRankInfo info = rankList.get(i);
            // A null entry ends the method at once, leaving later slots and the switch below
            // untouched.
            if (info == null) {
                return;
            }
            if (i == 0) {
                ImageLoader.loadAvatarSized(mContext, info.getAvatar(), mTop1Avatar, true);
                mTop1Id.setText("ID:" + info.getErbanNo());
                mTop1Name.setText(info.getRoomTitle());
                mTop1AvatarDF.setImageResource(R.drawable.icon_consume_first);
                mTop1Avatar.setVisibility(View.VISIBLE);
                // Only first place shows tvRankHalfOne; places two and three show "距前一名" plus the
                // formatted total instead.
                tvRankHalfOne.setVisibility(View.VISIBLE);
                mTop1Layout.setOnClickListener(v -> enterUserRoom(info.getUid()));
            }
            if (i == 1) {
                ImageLoader.loadAvatarSized(mContext, info.getAvatar(), mTop2Avatar, true);
                mTop2Id.setText("ID:" + info.getErbanNo());
                mTop2Value.setText("距前一名 " + RankFormatUtil.formatWanCount(info.getTotalNum()));
                mTop2Name.setText(info.getRoomTitle());
                mTop2AvatarDF.setImageResource(R.drawable.icon_consume_second);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop2Layout.setOnClickListener(v -> enterUserRoom(info.getUid()));
            }
            if (i == 2) {
                ImageLoader.loadAvatarSized(mContext, info.getAvatar(), mTop3Avatar, true);
                mTop3Id.setText("ID:" + info.getErbanNo());
                mTop3Value.setText("距前一名 " + RankFormatUtil.formatWanCount(info.getTotalNum()));
                mTop3Name.setText(info.getRoomTitle());
                mTop3AvatarDF.setImageResource(R.drawable.icon_consume_third);
                mTop3Avatar.setVisibility(View.VISIBLE);
                mTop3Layout.setOnClickListener(v -> enterUserRoom(info.getUid()));
            }
        }
        // 不足三名时，把空位显示为空状态
        switch (rankList.size()) {
            // Cases fall through: size 0 blanks slots one, two and three, size 1 blanks two and
            // three, size 2 blanks only three, and three or more leaves every slot as filled
            // above. Clearing the click listener stops an empty slot from opening a room.
            case 0:
                mTop1AvatarDF.setImageResource(R.drawable.icon_consume_first_empty);
                mTop1Avatar.setVisibility(View.GONE);
                tvRankHalfOne.setVisibility(View.GONE);
                mTop1Id.setText("");
                mTop1Name.setText("");
                mTop1Layout.setOnClickListener(null);
            case 1:
                mTop2AvatarDF.setImageResource(R.drawable.icon_consume_second_empty);
                mTop2Avatar.setVisibility(View.GONE);
                mTop2Id.setText("");
                mTop2Value.setText("");
                mTop2Name.setText("");
                mTop2Layout.setOnClickListener(null);
            case 2:
                mTop3AvatarDF.setImageResource(R.drawable.icon_consume_third_empty);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Id.setText("");
                mTop3Value.setText("");
                mTop3Name.setText("");
                mTop3Layout.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMultiRankList(List<RoomRankMultiItem> rankList) {
        if (rankList == null) rankList = new ArrayList<>();
        // The adapter's whole data set is replaced, so an empty list also clears rows shown by an
        // earlier load.
        adapter.replaceData(rankList);
        if (rankList.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            // When rows arrive, the outer scroll view returns to the top so the own-rank row and
            // podium are in view.
            nestedScrollView.scrollTo(0, 0);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMyRank(RoomRankHalfHourMeInfo info) {
        // Ends the refresh on both branches, since this callback closes a load.
        mRefreshLayout.finishRefresh();
        if (info == null) {
            //空数据
            mMineRanking.setVisibility(View.GONE);
            ivNumber.setVisibility(View.GONE);
            llNumberOne.setVisibility(View.GONE);
            llToLast.setVisibility(View.GONE);
            mMineTitle.setText("");
            tvRoomId.setText("");
        } else {
            // The row opens roomOwnerUid from the arguments, not a uid carried by info.
            mMineInfoLayout.setOnClickListener(v -> enterUserRoom(roomOwnerUid));
            ImageLoader.loadAvatarSized(mContext, info.getAvatar(), mMineAvatar, true);
            mMineTitle.setText(info.getRoomTitle());
            tvRoomId.setText("ID:" + info.getErbanNo());
            tvToLast.setText(RankFormatUtil.formatWanCount(info.getTotalNum()));
            // A sequence number of 0 shows the text label and no caption, while llToLast stays
            // visible with the total set above.
            if (info.getSeqNo() == 0) {
                //未上榜
                llNumberOne.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.VISIBLE);
                mMineRanking.setText("未上榜");
                llToLast.setVisibility(View.VISIBLE);
                tvLabelTo.setText("");
                ivNumber.setVisibility(View.GONE);
            } else {
                // Rank 1 shows llNumberOne and hides the gap row; captions are "距离上一名" for ranks 2
                // to 10, "距离上榜" for 11 to 20 and none above 20, so seqNo 15 shows "距离上榜" with its
                // total. A negative seqNo keeps the previous caption.
                boolean isNumberOne = info.getSeqNo() == 1;
                llNumberOne.setVisibility(isNumberOne ? View.VISIBLE : View.GONE);
                if (info.getSeqNo() >= 2 && info.getSeqNo() <= 10) {
                    tvLabelTo.setText("距离上一名");
                } else if (info.getSeqNo() > 10 && info.getSeqNo() <= 20) {
                    tvLabelTo.setText("距离上榜");
                } else if (info.getSeqNo() > 20) {
                    tvLabelTo.setText("");
                }
                llToLast.setVisibility(isNumberOne ? View.GONE : View.VISIBLE);

                // A non-zero drawable id swaps the text for an icon; 0 means no icon, so the
                // number itself is printed, for example "12".
                int rankRes = RankFormatUtil.getRankIconRes(info.getSeqNo());
                if (rankRes != 0) {
                    ivNumber.setVisibility(View.VISIBLE);
                    mMineRanking.setVisibility(View.GONE);
                    ivNumber.setImageResource(rankRes);
                } else {
                    ivNumber.setVisibility(View.GONE);
                    mMineRanking.setVisibility(View.VISIBLE);
                    mMineRanking.setText(String.valueOf(info.getSeqNo()));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Other clicked views are ignored.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                onTabClick(0);
                break;
            case R.id.tv_room_rank_in_room_tab:
                onTabClick(1);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the views exist, so the uid is set before any row can be tapped; a
        // missing key leaves 0.
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }
}
