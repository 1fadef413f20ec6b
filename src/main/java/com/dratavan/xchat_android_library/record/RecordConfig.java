/*
 * Holds immutable recording settings made through the nested Builder. Only the uncompressed choice
 * comes from the caller; the constructor fixes rate, channel and sample format. Callers set the
 * flag, call build, then read the getters.
 */
package com.dratavan.xchat_android_library.record;

import android.media.AudioFormat;

/**
 * Recording settings for {@link ExtAudioRecorder}: uncompressed (PCM in a WAV file) or compressed
 * (AAC), mono at 44.1 kHz.
 */
public class RecordConfig {

    private final boolean uncompressed;
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;

    private RecordConfig(Builder builder) {
        this.uncompressed = builder.uncompressed;
        this.sampleRate = 44100;
        this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    }

    public boolean isUncompressed() {
        return uncompressed;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public static class Builder {
        /**
         * Defaults to false, so a builder with no setter call produces the compressed mode.
         */
        private boolean uncompressed;

        public Builder setUncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(this);
        }
    }
}
