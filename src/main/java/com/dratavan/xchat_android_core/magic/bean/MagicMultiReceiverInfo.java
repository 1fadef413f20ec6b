/*
 * Serializable batch-magic message: the sender, the magic id, the count and the targets.
 * MagicToolbox turns it into a MultiMagicReceivedInfo for display.
 */
package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 批量发送魔法表情：发送人、魔法、数量和收到的人
 */
@Data
public class MagicMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private boolean needShowExplode;
    private List<Long> targetUids;
    private List<MagicReceiver> targetUsers;
    private long currentTime;
}
