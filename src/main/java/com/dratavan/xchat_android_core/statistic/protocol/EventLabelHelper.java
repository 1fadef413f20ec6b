/*
 * Returns one of two Chinese labels, blind-date mode or normal mode, depending on whether
 * AvRoomDataManager reports a blind-date room.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

public class EventLabelHelper {

    public static String getBlindDateRoom() {
        return AvRoomDataManager.get().isBlindDateRoom() ? "相亲模式" : "普通模式";
    }
}
