package com.dratavan.erban.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

/** A row of the hall's @ picker: the user and whether it is ticked. */
public class AttentionItem {
    private AttentionInfo attentionInfo;
    private boolean selected;

    public AttentionInfo getAttentionInfo() {
        return attentionInfo;
    }

    public void setAttentionInfo(AttentionInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
