/*
 * Binds and releases the view fields of the half-hour ranking fragment. The constructor, reached
 * through ButterKnife.bind in the fragment's onFindViews, finds each view by id under the given
 * root, casts it to its declared type and writes it straight into the fragment's package-private
 * fields. unbind reverses this by nulling the same fields, so the fragment stops holding those
 * views, and it may run only once per binding.
 */
package com.dratavan.erban.avroom.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as released.
   */
  private RoomRankHalfHourFragment target;

  public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
    this.target = target;

    // Tab labels come first, then the own-rank row views that showMyRank fills.
    target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
    target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
    target.ivNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'ivNumber'", ImageView.class);
    target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
    target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    target.llNumberOne = Utils.findRequiredViewAsType(source, R.id.ll_number_one, "field 'llNumberOne'", LinearLayout.class);
    target.llToLast = Utils.findRequiredViewAsType(source, R.id.ll_to_last, "field 'llToLast'", LinearLayout.class);
    target.tvToLast = Utils.findRequiredViewAsType(source, R.id.tv_to_last, "field 'tvToLast'", TextView.class);
    target.tvLabelTo = Utils.findRequiredViewAsType(source, R.id.tv_label_to, "field 'tvLabelTo'", TextView.class);
    // Podium views follow in the order slot two, one, three; each lookup is independent, so the
    // order changes nothing.
    target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
    target.mTop2AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar_default, "field 'mTop2AvatarDF'", ImageView.class);
    target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
    target.mTop2Id = Utils.findRequiredViewAsType(source, R.id.tv_number_two_id, "field 'mTop2Id'", TextView.class);
    target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_two_to_last, "field 'mTop2Value'", TextView.class);
    target.mTop2Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_two, "field 'mTop2Name'", TextView.class);
    target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_1, "field 'mTop1Layout'", RelativeLayout.class);
    target.mTop1AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar_default, "field 'mTop1AvatarDF'", ImageView.class);
    target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
    target.tvRankHalfOne = Utils.findRequiredViewAsType(source, R.id.tv_rank_half_one, "field 'tvRankHalfOne'", TextView.class);
    target.mTop1Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_one, "field 'mTop1Name'", TextView.class);
    target.mTop1Id = Utils.findRequiredViewAsType(source, R.id.tv_number_one_id, "field 'mTop1Id'", TextView.class);
    target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_3, "field 'mTop3Layout'", RelativeLayout.class);
    target.mTop3AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar_default, "field 'mTop3AvatarDF'", ImageView.class);
    target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
    target.mTop3Id = Utils.findRequiredViewAsType(source, R.id.tv_number_three_id, "field 'mTop3Id'", TextView.class);
    target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_three_to_last, "field 'mTop3Value'", TextView.class);
    target.mTop3Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_three, "field 'mTop3Name'", TextView.class);
    // The list, refresh layout and scroll view bound here are the ones initiate and
    // showMultiRankList configure.
    target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_rank_half, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared before the views are released.
    RoomRankHalfHourFragment target = this.target;
    // A second unbind finds the target already null and fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added there without a matching
    // line would keep its view referenced after unbind.
    target.mHalfHourTab = null;
    target.mInsideRoomTab = null;
    target.mMineInfoLayout = null;
    target.mMineRanking = null;
    target.ivNumber = null;
    target.mMineAvatar = null;
    target.mMineTitle = null;
    target.tvRoomId = null;
    target.llNumberOne = null;
    target.llToLast = null;
    target.tvToLast = null;
    target.tvLabelTo = null;
    target.mTop2Layout = null;
    target.mTop2AvatarDF = null;
    target.mTop2Avatar = null;
    target.mTop2Id = null;
    target.mTop2Value = null;
    target.mTop2Name = null;
    target.mTop1Layout = null;
    target.mTop1AvatarDF = null;
    target.mTop1Avatar = null;
    target.tvRankHalfOne = null;
    target.mTop1Name = null;
    target.mTop1Id = null;
    target.mTop3Layout = null;
    target.mTop3AvatarDF = null;
    target.mTop3Avatar = null;
    target.mTop3Id = null;
    target.mTop3Value = null;
    target.mTop3Name = null;
    target.mRoomRankRecycler = null;
    target.mRefreshLayout = null;
    target.nestedScrollView = null;
  }
}
