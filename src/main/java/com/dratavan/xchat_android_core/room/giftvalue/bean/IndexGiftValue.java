/*
 * Serializable pair of a user uid and that user's gift value.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 一个麦上用户的礼物值。
 */
@Data
public class IndexGiftValue implements Serializable {
    private long uid;
    private long giftValue;
}
