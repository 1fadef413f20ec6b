/*
 * Serializable Lombok bean naming a web game by id, name, icon and link.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 家族游戏（网页）
 */
@Data
public class FamilyGameInfo implements Serializable {
    private long id;
    private String name;
    private String icon;
    private String link;
}
