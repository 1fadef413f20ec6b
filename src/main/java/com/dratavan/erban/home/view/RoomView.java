package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.BaseView;

/**
 * View that receives room info for display.
 */
public interface RoomView extends BaseView{
    void showRoom(RoomInfo roomInfo);
}
