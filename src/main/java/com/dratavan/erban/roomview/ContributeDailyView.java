/*
 * Callback contract for a daily contribution view: one method receives a RoomContributeDataInfo
 * and the other an error message string.
 */
package com.dratavan.erban.roomview;

import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface ContributeDailyView extends BaseView {

    /**
     * 数据
     */
    void onDailyContributeData(RoomContributeDataInfo contributeDataInfo);

    /**
     * 错误信息
     */
    void onDailyContributeError(String msg);
}
