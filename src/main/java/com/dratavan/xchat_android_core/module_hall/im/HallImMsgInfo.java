package com.dratavan.xchat_android_core.module_hall.im;

import java.util.HashMap;
import java.util.Map;

/** The state a hall's IM message (an application to join) keeps on this device. */
public class HallImMsgInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The message's local extension holding this state. */
    public static Map<String, Object> convertToMap(HallImMsgInfo info) {
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            map.put("status", info.status);
        }
        return map;
    }
}
