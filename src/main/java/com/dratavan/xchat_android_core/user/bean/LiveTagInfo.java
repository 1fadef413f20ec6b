package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

/**
 * A user's live tags; LiveSkillVoListBean is one live skill with its picture.
 */
public class LiveTagInfo {

    @Data
    public static class LiveSkillVoListBean {
        private String skillPicture;
    }
}
