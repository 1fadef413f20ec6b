/*
 * Callback contract for a room settings screen. It covers loading and saving RoomInfo, the start
 * of a save, and single-field updates for the cover, password, notice and title, each passing the
 * new value as a String. Tab data arrives as a RoomSettingTabInfo list, while the reset and
 * settings-loaded callbacks carry no data.
 */
package com.dratavan.erban.roomview;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface RoomSettingView extends BaseView {
    /**
     * 获取房间
     */
    void onRoomSettingLoaded(RoomInfo roomInfo);

    /**
     * 保存房间信息
     */
    void onRoomSettingSaved(RoomInfo roomInfo);

    /**
     * 开始保存
     */
    void onSaveStart();

    /**
     * 房间封面更换
     */
    void onCoverUpdated(String imgUrl);

    /**
     * 重置房间设置
     */
    void onSettingsReset();

    /**
     * 密码更新
     */
    void onPasswordUpdated(String password);

    /**
     * 公告更新
     */
    void onNoticeUpdated(String announcement);

    /**
     * 标题更新
     */
    void onTitleSaved(String title);

    void onTabsLoaded(List<RoomSettingTabInfo> data);

    void onSettingsLoaded();

}
