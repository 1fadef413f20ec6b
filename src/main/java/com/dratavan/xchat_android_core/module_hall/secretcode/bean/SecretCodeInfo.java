/*
 * Serializable Lombok data holder for the current user's hall code, so a copy can be written to
 * local storage and read back.
 */
package com.dratavan.xchat_android_core.module_hall.secretcode.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前用户的入厅暗号；uid 和 saveTime 为本地缓存时记下的
 */
@Data
public class SecretCodeInfo implements Serializable {
    private String emojiCode;
    /** 分享出去的整段文字（含暗号） */
    private String shareContent;
    /** 过期时间，毫秒 */
    private long expireDate;
    private String expireDateStr;
    private long uid;
    private long saveTime;
}
