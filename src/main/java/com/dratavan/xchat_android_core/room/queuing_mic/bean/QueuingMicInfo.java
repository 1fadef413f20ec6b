/*
 * Serializable bean sent inside QueuingMicAttachment; seat and uid travel as strings.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 排麦消息：谁排到了哪个麦位
 */
@Data
public class QueuingMicInfo implements Serializable {
    private String micPos;
    private String uid;
    private String nick;
}
