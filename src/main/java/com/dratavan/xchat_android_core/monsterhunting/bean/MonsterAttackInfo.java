/*
 * Serializable Lombok holder of an attack's result, which MonsterHuntingModel returns and then
 * attaches to a chat room message.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 一次对怪兽的攻击
 */
@Data
public class MonsterAttackInfo implements Serializable {
    private int sequence;
    private long uid;
    private String magicIcon;
    private int impactValue;
    private String monsterRemainBlood;
}
