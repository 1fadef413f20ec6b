/*
 * Serializable Lombok holder for one participant; hurt arrives as a string, not a number.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 打怪兽的参与者（如幸运猎手）
 */
@Data
public class MonsterHunter implements Serializable {
    private long uid;
    private String avatar;
    private String nick;
    private long erbanNo;
    private String hurt;
}
