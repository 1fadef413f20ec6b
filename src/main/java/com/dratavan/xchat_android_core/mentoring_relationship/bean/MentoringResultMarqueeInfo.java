package com.dratavan.xchat_android_core.mentoring_relationship.bean;

/** A line of the mentoring results marquee: who became whose master. */
public class MentoringResultMarqueeInfo {
    private String masterNick;
    private String apprenticeNick;
    private String notice;

    public String getMasterNick() {
        return masterNick;
    }

    public String getApprenticeNick() {
        return apprenticeNick;
    }

    public String getNotice() {
        return notice;
    }
}
