/*
 * Serializable bean; SaAttachmentFactory puts a seat position, not a uid, into targetUid.
 */
package com.dratavan.xchat_android_core.super_admin.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 超级管理员的一次操作：谁对谁
 */
@Data
public class SaOpInfo implements Serializable {
    private String handleUid;
    private String handleNick;
    private String targetUid;
    private String targetNick;
}
