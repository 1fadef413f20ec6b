/*
 * One gift receiver's uid, nick, avatar and received gift id, with accessors and equality from
 * @Data.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftReceiver implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int receiveGiftId;
}
