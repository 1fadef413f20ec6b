/*
 * Serializable bean for one magic: its id, price and types, the two animation resources, position
 * and impactValue. getMagicInfo looks it up by magicId.
 */
package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 魔法表情
 */
@Data
public class MagicInfo implements Serializable {
    private int magicId;
    private String name;
    private String icon;
    private int price;
    private int amount;
    private int consumeType;
    private int magicType;
    private String explodeAnim;
    private String pathAnim;
    private int position;
    private int impactValue;
}
