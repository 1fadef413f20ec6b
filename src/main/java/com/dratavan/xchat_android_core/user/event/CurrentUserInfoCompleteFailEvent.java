/*
 * An event carrying why profile completion failed; error is set once, in the constructor, and has
 * no setter.
 */
package com.dratavan.xchat_android_core.user.event;

/**
 * 完善资料失败，带着失败原因
 */
public class CurrentUserInfoCompleteFailEvent {

    private String error;

    public CurrentUserInfoCompleteFailEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

}
