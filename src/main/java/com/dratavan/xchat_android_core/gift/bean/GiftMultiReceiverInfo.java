/*
 * Serializable Lombok data holder; for Java serialization to succeed, GiftInfo, GiftReceiver and
 * IndexGiftValue must also be Serializable.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 一次批量送礼：送礼人、礼物、数量和每个收礼人。
 */
@Data
public class GiftMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * giftId and gift are separate fields, and nothing here keeps them in agreement.
     */
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private List<GiftReceiver> targetUsers;
    private String msg;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
