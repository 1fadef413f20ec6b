/*
 * Turns the gift-value part of five received-gift and magic types into one bean: the per-user
 * values plus a server time. Each transform returns null for null input. Otherwise it passes the
 * source's list and time to create, so GiftValueMrg.updateMicQueueCharm can treat every source the
 * same way.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import java.util.List;
import lombok.Data;

/**
 * 一次送礼（单人、全麦、批量或魔法）带来的各麦礼物值更新
 */
@Data
public class GiftValueCommonUpdate {
    private List<IndexGiftValue> giftValueVos;
    /**
     * Server time of this update; GiftValueMrg ignores an update whose time is older than the last
     * one it accepted.
     */
    private long currentTime;

    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo info) {
        return info == null ? null : create(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo info) {
        return info == null ? null : create(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformGift(GiftMultiReceiverInfo info) {
        return info == null ? null : create(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformMagic(MagicReceivedInfo info) {
        return info == null ? null : create(info.getGiftValueVos(), info.getCurrentTime());
    }

    public static GiftValueCommonUpdate transformMagic(MultiMagicReceivedInfo info) {
        return info == null ? null : create(info.getGiftValueVos(), info.getCurrentTime());
    }

    /**
     * The one builder behind every transform. The Lombok setter stores the given list itself, so
     * later changes to the source list show through.
     */
    private static GiftValueCommonUpdate create(List<IndexGiftValue> giftValueVos, long currentTime) {
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        update.setGiftValueVos(giftValueVos);
        update.setCurrentTime(currentTime);
        return update;
    }
}
