package com.dratavan.xchat_android_core.public_chat_hall.event;

import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;

/** A gift was sent in the public chat hall: the hall plays it. */
public class PublicChatHallPlayGiftAnimationEvent {
    private final GiftReceiveInfo giftReceiveInfo;

    public PublicChatHallPlayGiftAnimationEvent(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }
}
