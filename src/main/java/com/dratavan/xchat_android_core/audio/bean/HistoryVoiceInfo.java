/*
 * The nested static bean holds the recording's id, address and length; Lombok generates accessors
 * for both classes.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 查历史录音的结果：有没有录过，以及录过的那条。
 */
@Data
public class HistoryVoiceInfo {
    private boolean hasVoice;
    private HistoryVoiceBean historyVoice;

    @Data
    public static class HistoryVoiceBean {
        private long id;
        private String voiceUrl;
        private int voiceLength;
    }
}
