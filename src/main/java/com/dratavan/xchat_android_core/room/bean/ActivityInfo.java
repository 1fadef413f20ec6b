/*
 * Pairs a list of ActionDialogInfo entries with an integer rotateInterval. The class only stores
 * and returns them, so the list is whatever reference was last set, null until then, and
 * rotateInterval is 0 until set.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * 活动信息,封装了action的bean
 */

public class ActivityInfo {
    private List<ActionDialogInfo> list;
    private int rotateInterval;

    public List<ActionDialogInfo> getList() {
        return list;
    }

    public int getRotateInterval() {
        return rotateInterval;
    }

    public void setList(List<ActionDialogInfo> list) {
        this.list = list;
    }

    public void setRotateInterval(int rotateInterval) {
        this.rotateInterval = rotateInterval;
    }


}
