package com.dratavan.erban.room_red_packet.view;

import com.dratavan.room_red_packet.bean.RoomRedPacketConfigInfo;
import com.dratavan.room_red_packet.bean.SendRedPacketResultBean;
import com.dratavan.xchat_android_library.base.BaseView;

public interface SendRedPacketView extends BaseView {

    void onRedPacketConfigLoaded(RoomRedPacketConfigInfo config);

    void onRedPacketConfigFailed(String error);

    void onSendRedPacketSuccess(SendRedPacketResultBean result);

    /**
     * A failed send: true when the balance is too low (the view offers a recharge), false with
     * the error message otherwise.
     */
    void onSendResult(boolean success, String msg);
}
