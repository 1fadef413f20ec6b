/*
 * Extends the broadcast's DataBean so that one object holds both sets of fields;
 * @EqualsAndHashCode(callSuper = true) makes equality compare the inherited fields as well as
 * these.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 当前房间的怪兽：状态广播的字段加上名称、血量、消失倒计时和各阶段动画
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonsterInfo extends MonsterProtocol.DataBean {
    private String monsterName;
    private int totalBlood;
    private int remainBlood;
    private long beforeDisappearSeconds;
    private String appearSvg;
    private String normalSvg;
    private String attackSvg;
    private String defeatSvg;
}
