package com.dratavan.xchat_android_core.patriarch.bean;

/** A teen-mode time limit notice: the text to show. */
public class LimitNotice {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
