package com.dratavan.erban.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.FansInfo;

/** A row of the hall's @ picker: the user and whether it is ticked. */
public class FansItem {
    private FansInfo fansInfo;
    private boolean selected;

    public FansInfo getFansInfo() {
        return fansInfo;
    }

    public void setFansInfo(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
