package com.dratavan.xchat_android_core.mentoring_relationship.event;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/** A mentoring push (first 34) arrived; customAttachment is its card, null for an unknown kind. */
public class MentoringRelationshipMissionEvent {
    private CustomAttachment customAttachment;

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    public void setCustomAttachment(CustomAttachment customAttachment) {
        this.customAttachment = customAttachment;
    }
}
