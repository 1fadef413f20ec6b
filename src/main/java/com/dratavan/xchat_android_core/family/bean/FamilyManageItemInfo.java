/*
 * Lombok row for a management page; img is an int, not a URL.
 */
package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族管理页的一项
 */
@Data
public class FamilyManageItemInfo {
    private int id;
    private int img;
    private String name;
}
