/*
 * Callback contract for a weekly contribution view; unlike the daily one, its error callback
 * carries an int code alongside the message.
 */
package com.dratavan.erban.roomview;

import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_library.base.BaseView;

public interface ContributeWeeklyView extends BaseView {

    /**
     * 数据
     */
    void onWeeklyContributeData(RoomContributeDataInfo contributeDataInfo);

    /**
     * 错误信息
     */
    void onWeeklyContributeError(int code, String msg);
}
