/*
 * Serializable Lombok bean; id is numeric while tid is a separate string identifier, beside name,
 * icon and member count.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 家族的群；verify 为入群是否需要审核
 */
@Data
public class FamilyGroupInfo implements Serializable {
    private long id;
    private String tid;
    private String name;
    private String icon;
    private int memberCount;
    private boolean verify;
}
