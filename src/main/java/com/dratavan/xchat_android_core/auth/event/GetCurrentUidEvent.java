/*
 * Carries only a success flag fixed at construction; the class has no getter for it.
 */
package com.dratavan.xchat_android_core.auth.event;

/**
 * 登录接口返回后已拿到当前用户 uid
 */
public class GetCurrentUidEvent {

    private boolean success;

    public GetCurrentUidEvent(boolean success) {
        this.success = success;
    }
}
