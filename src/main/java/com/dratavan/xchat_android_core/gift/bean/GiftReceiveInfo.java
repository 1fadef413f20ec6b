/*
 * Serializable record of one gift-sending event: the sender, a single target or lists of target
 * uids and receivers, the gift and its count, and value entries, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GiftReceiveInfo implements Serializable, Cloneable {
    private long uid;
    private long targetUid;
    private int giftId;
    private int giftNum;
    private String targetNick;
    private String targetAvatar;
    private String nick;
    private String avatar;
    private GiftInfo gift;
    private String msg;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
    private GiftInfo manHeGift;

    private int receiveGiftId;

    private List<Long> targetUids;

    protected List<GiftReceiver> targetUsers;


    /**
     * Object.clone makes a shallow copy, so the copy shares gift, manHeGift and every list with
     * the original, and changing one list changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
