/*
 * Lombok @Data bean holding the operator's role and uid.
 */
package com.dratavan.xchat_android_core.super_admin.bean;

import lombok.Data;

/**
 * 踢出房间时附带的操作人信息。
 */
@Data
public class KickOutExtBean {
    private int role;
    private String handleUid;
}
