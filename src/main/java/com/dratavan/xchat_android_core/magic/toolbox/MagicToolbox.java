/*
 * Static helpers with no state. The single method copies a batch-magic message into the all-mic
 * form and fills in the animation fields from MagicModel's local magic list.
 */
package com.dratavan.xchat_android_core.magic.toolbox;

import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

/**
 * 魔法表情消息之间的转换
 */
public final class MagicToolbox {
    private MagicToolbox() {
    }

    /**
     * 批量魔法按全麦魔法展示
     */
    public static MultiMagicReceivedInfo transformToMultiMagicReceivedInfo(MagicMultiReceiverInfo info) {
        // A null input gives null rather than an empty object.
        if (info == null) {
            return null;
        }
        MultiMagicReceivedInfo received = new MultiMagicReceivedInfo();
        received.setUid(info.getUid());
        received.setNick(info.getNick());
        received.setAvatar(info.getAvatar());
        received.setMagicId(info.getMagicId());
        received.setNumber(info.getNumber());
        received.setNeedShowExplode(info.isNeedShowExplode());
        // Reuses the same list reference instead of copying it. targetUsers and giftValueVos are
        // not carried over.
        received.setTargetUids(info.getTargetUids());
        received.setCurrentTime(info.getCurrentTime());
        // The batch message has no animation data. It comes from the local list, so if that list
        // was never loaded or lacks this id, pathAnim and explodeAnim stay null and position stays
        // 0.
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(info.getMagicId());
        if (magicInfo != null) {
            received.setPathAnim(magicInfo.getPathAnim());
            received.setExplodeAnim(magicInfo.getExplodeAnim());
            received.setPosition(magicInfo.getPosition());
        }
        return received;
    }
}
