/*
 * Process-wide holder for the last LinkedInfo. get creates the singleton lazily with
 * double-checked locking, and the info itself is stored and read through plain unsynchronized
 * accessors.
 */
package com.dratavan.xchat_android_core.linked;

import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

/**
 * 深度链接带进来的参数，注册或登录时用
 */
public class LinkedModel {
    /**
     * volatile so that a thread passing the unlocked check in get sees a fully built instance.
     */
    private static volatile LinkedModel instance;

    /**
     * null until setLinkedInfo is called.
     */
    private LinkedInfo linkedInfo;

    public static LinkedModel get() {
        if (instance == null) {
            synchronized (LinkedModel.class) {
                if (instance == null) {
                    instance = new LinkedModel();
                }
            }
        }
        return instance;
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
