/*
 * Serializable bean for magic cast at all mics, listing the target uids and the animations to
 * play.
 */
package com.dratavan.xchat_android_core.magic.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 全麦魔法表情
 */
@Data
public class MultiMagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private List<Long> targetUids;
    private String pathAnim;
    private String explodeAnim;
    private int position;
    private boolean needShowExplode;
    /**
     * Gift values that MagicModel.handleMagicGiftValue forwards to GiftValueMrg for a
     * MagicAllMicAttachment.
     */
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
