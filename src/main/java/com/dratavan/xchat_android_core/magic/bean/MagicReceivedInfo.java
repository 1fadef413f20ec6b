/*
 * Serializable bean for magic cast at one target, with the sender, animations and updated gift
 * values.
 */
package com.dratavan.xchat_android_core.magic.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 收到一个魔法表情
 */
@Data
public class MagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private int magicId;
    private int number;
    private String pathAnim;
    private String explodeAnim;
    private int position;
    private boolean needShowExplodeEffect;
    /**
     * Per-index gift values that MagicModel.handleMagicGiftValue passes to GiftValueMrg through
     * GiftValueCommonUpdate.transformMagic.
     */
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
}
