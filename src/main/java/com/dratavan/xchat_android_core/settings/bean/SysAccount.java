/*
 * Exposes getters only; nothing in the class sets the two fields.
 */
package com.dratavan.xchat_android_core.settings.bean;

/**
 * 官方账号：小秘书与系统消息的云信账号
 */
public class SysAccount {
    private String secretaryUid;
    private String systemMessageUid;

    public String getSecretaryUid() {
        return secretaryUid;
    }

    public String getSystemMessageUid() {
        return systemMessageUid;
    }
}
