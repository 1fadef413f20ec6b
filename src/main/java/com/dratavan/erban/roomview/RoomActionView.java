/*
 * Callback contract a room view implements to receive room info and updates, the room being left,
 * request errors, messages, counts, refreshes and a list of ActionDialogInfo entries. An empty
 * action list has its own callback, separate from onLoadError.
 */
package com.dratavan.erban.roomview;

import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.List;

public interface RoomActionView extends BaseView {

    void onDismissLoading();

    void onActionResult(int key, String value);

    /**
     * 获取到房间信息
     */
    void onRoomInfo(RoomInfo roomInfo);

    void onRoomUpdated(RoomInfo roomInfo);

    /**
     * 退出房间成功
     */
    void onRoomLeft();

    /**
     * 房间请求错误
     */
    void onRequestError(Throwable throwable);

    /**
     * 房间操作列表空
     */
    void onEmptyList();

    /**
     * 获取房间操作列表错误
     */
    void onLoadError(Throwable throwable);

    void onMessage(String msg);

    void onCountUpdated(int count);

    void onActionsLoaded(List<ActionDialogInfo> data);

    void onRefresh();

}
