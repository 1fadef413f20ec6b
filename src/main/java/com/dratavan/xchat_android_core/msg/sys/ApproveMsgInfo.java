package com.dratavan.xchat_android_core.msg.sys;

import java.util.List;

/** A page of approval messages (applications to join a family, team or hall) and how many there are. */
public class ApproveMsgInfo {
    private int total;
    private List<ErbanSysMsgInfo> list;

    public int getTotal() {
        return total;
    }

    public List<ErbanSysMsgInfo> getList() {
        return list;
    }
}
