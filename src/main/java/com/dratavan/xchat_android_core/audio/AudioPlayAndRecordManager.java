/*
 * A single shared holder for at most one current AAC recorder and one player. getAudioRecorder
 * must be called before startRecord or stopRecord, and getAudioPlayer before play; until then
 * those calls do nothing. release() tears both down, after which the getters create new ones.
 */
package com.dratavan.xchat_android_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * 录音和播放录音：一个录音器、一个播放器，由录音界面共用
 */
public class AudioPlayAndRecordManager {

    /**
     * 最长录音时长（秒）
     */
    private static final int MAX_RECORD_SECONDS = 60;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AudioPlayAndRecordManager instance;

    private AudioRecorder audioRecorder;
    private AudioPlayer audioPlayer;

    public static AudioPlayAndRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayAndRecordManager.class) {
                if (instance == null) {
                    instance = new AudioPlayAndRecordManager();
                }
            }
        }
        return instance;
    }

    private AudioPlayAndRecordManager() {
    }

    /**
     * 每次新建一个录音器（调用方可以自己销毁上一个）
     */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        // Replaces the field without destroying the earlier recorder; later start and stop calls
        // act on the new one only.
        audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_RECORD_SECONDS, callback);
        return audioRecorder;
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /**
     * @param cancel true 放弃这段录音
     */
    public void stopRecord(boolean cancel) {
        if (audioRecorder != null) {
            audioRecorder.completeRecord(cancel);
        }
    }

    public AudioPlayer getAudioPlayer(Context context, OnPlayListener listener) {
        if (audioPlayer == null) {
            // Created once with a null path; later calls only swap the listener, so the Context
            // passed first is kept.
            audioPlayer = new AudioPlayer(context, null, listener);
        } else {
            audioPlayer.setOnPlayListener(listener);
        }
        return audioPlayer;
    }

    public boolean isPlaying() {
        // False when no player exists yet, rather than throwing.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public void play() {
        if (audioPlayer != null) {
            // Plays on the music stream, so the media volume controls loudness.
            audioPlayer.start(AudioManager.STREAM_MUSIC);
        }
    }

    public void stopPlay() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 放掉录音器和播放器，下次用时重新创建
     */
    public void release() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
        if (audioPlayer != null) {
            // Stopped and its listener detached before the reference is dropped.
            audioPlayer.stop();
            audioPlayer.setOnPlayListener(null);
            audioPlayer = null;
        }
    }
}
