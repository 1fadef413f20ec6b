package com.dratavan.xchat_android_core.mentoring_relationship.bean;

/** The texts of the "pick up an apprentice" card on the mentoring page. */
public class PickUpApprenticeInfo {
    private String title;
    private String content;
    private String tips;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }
}
