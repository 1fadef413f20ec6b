/*
 * Serializable Lombok holder pairing a monster id with its image.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 启动时下发的怪兽配置
 */
@Data
public class MonsterInitInfo implements Serializable {
    private long monsterId;
    private String monsterImg;
}
