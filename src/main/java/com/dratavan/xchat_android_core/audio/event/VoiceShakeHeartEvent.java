package com.dratavan.xchat_android_core.audio.event;

/** A voice-bottle say-hi was shown in a chat: the chat offers the shake-heart dialog with this hint. */
public class VoiceShakeHeartEvent {
    public String showTextHint;

    public VoiceShakeHeartEvent(String showTextHint) {
        this.showTextHint = showTextHint;
    }
}
