/*
 * One level's entry in the cached rights list; NobleUtil.getRight matches on level, and
 * canKickMicroOrNot reads preventKickMic.
 */
package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;
import lombok.Data;

/**
 * 一个贵族等级的权益：名称、勋章、开通特效，和是否不能被踢下麦
 */
@Data
public class NobleRight implements Serializable {
    private int level;
    private String name;
    private String badge;
    private String openEffect;
    private boolean preventKickMic;
}
