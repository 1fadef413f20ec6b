/*
 * View contract for a room ranking screen: a presenter hands it a plain rank list, a multi-item
 * rank list or the current user's own rank entry, or asks it to show the empty state.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

/**
 * 房间内排行榜视图接口
 */
public interface RoomRankView extends BaseView {

    void showRankList(List<RoomRankHalfHourRankInfo> rankList);

    void showMultiRankList(List<RoomRankMultiItem> rankList);

    void showMyRank(RoomRankHalfHourMeInfo resultInfo);

    void showEmpty();
}
