package com.dratavan.xchat_android_core.audio.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 声音瓶子打招呼：打招呼的人和留言
 */
@Data
public class VoiceBottleSayHiInfo implements Serializable {
    private long uid;
    /** the account the voice belongs to, whose chat the say-hi goes into */
    private long voiceUid;
    private String nick;
    private String avatar;
    private String message;
}
