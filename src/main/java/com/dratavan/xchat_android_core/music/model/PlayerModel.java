/*
 * Keeps one play list, the current song and a play state, and drives the RTC engine's audio mixing
 * from them. play changes current and state only when the engine call returns a non-negative
 * result, while pause and stop update them without checking. Each state change posts an EventBus
 * event, and setLocalMusicBeanList posts CurrentMusicUpdateEvent.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.event.CurrentMusicUpdateEvent;
import com.dratavan.xchat_android_core.music.event.MusicPauseEvent;
import com.dratavan.xchat_android_core.music.event.MusicPlayingEvent;
import com.dratavan.xchat_android_core.music.event.MusicStopEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间背景音乐播放器：通过 RTC 混音播放本地曲库的歌曲。
 * 状态：0 停止，1 播放中，2 暂停。
 */
public class PlayerModel {

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;

    private static volatile PlayerModel instance;

    /**
     * A private copy of the list set through setLocalMusicBeanList; playNext and play(null) pick
     * songs from it.
     */
    private List<LocalMusicBean> localMusicBeanList = new ArrayList<>();
    /**
     * Null until a play succeeds, and null again after stop.
     */
    private LocalMusicBean current;
    private int state = STATE_STOP;

    public static PlayerModel get() {
        if (instance == null) {
            synchronized (PlayerModel.class) {
                if (instance == null) {
                    instance = new PlayerModel();
                }
            }
        }
        return instance;
    }

    public void setLocalMusicBeanList(List<LocalMusicBean> list) {
        // Copied so that later changes to the caller's list do not alter the play list, and null
        // becomes an empty list; current is left as it is, even if it is not in the new list.
        this.localMusicBeanList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        EventBus.getDefault().post(new CurrentMusicUpdateEvent());
    }

    public LocalMusicBean getCurrent() {
        return current;
    }

    public int getState() {
        return state;
    }

    public boolean isCurrent(LocalMusicBean bean) {
        // Songs match by localUri, not by identity, so a bean reloaded from the database still
        // counts as current; a null uri on current never matches.
        return bean != null && current != null && current.getLocalUri() != null
                && current.getLocalUri().equals(bean.getLocalUri());
    }

    /**
     * @param bean null resumes the paused song, or starts the list when nothing is current
     * @return 0 on success, -3 when the play list is empty, other negatives on failure
     */
    public int play(LocalMusicBean bean) {
        if (bean == null) {
            // Resume branch: when paused with a song, mixing continues from the paused point
            // instead of restarting.
            if (state == STATE_PAUSE && current != null) {
                int result = RtcEngineManager.get().resumeAudioMixing();
                if (result < 0) {
                    return result;
                }
                state = STATE_PLAY;
                EventBus.getDefault().post(new MusicPlayingEvent());
                return 0;
            }
            // Already playing, so nothing is done and the current song is not restarted.
            if (state == STATE_PLAY) {
                return 0;
            }
            if (localMusicBeanList.isEmpty()) {
                return -3;
            }
            // Here play starts a song from the beginning: current if it is set, otherwise the
            // first entry of the list.
            bean = current != null ? current : localMusicBeanList.get(0);
        }
        // A negative result leaves current and state unchanged and is returned to the caller as
        // is.
        int result = RtcEngineManager.get().startAudioMixing(bean.getLocalUri(), false, 1);
        if (result < 0) {
            return result;
        }
        current = bean;
        state = STATE_PLAY;
        EventBus.getDefault().post(new MusicPlayingEvent());
        return 0;
    }

    /**
     * Plays the song after the current one, wrapping to the first.
     */
    public int playNext() {
        if (localMusicBeanList.isEmpty()) {
            return -3;
        }
        // Stays -1 when no entry matches current, so (-1 + 1) % size picks the first song; with 3
        // songs and current at index 2, (2 + 1) % 3 = 0 wraps to the start.
        int index = -1;
        for (int i = 0; i < localMusicBeanList.size(); i++) {
            if (isCurrent(localMusicBeanList.get(i))) {
                index = i;
                break;
            }
        }
        return play(localMusicBeanList.get((index + 1) % localMusicBeanList.size()));
    }

    public void pause() {
        // Only a playing song can be paused; when stopped or paused, nothing happens and no event
        // is posted.
        if (state != STATE_PLAY) {
            return;
        }
        RtcEngineManager.get().pauseAudioMixing();
        state = STATE_PAUSE;
        EventBus.getDefault().post(new MusicPauseEvent());
    }

    public void stop() {
        // Runs whatever the state, so a second stop posts MusicStopEvent again; current is
        // cleared, so the next play(null) starts the first song of the list.
        RtcEngineManager.get().stopAudioMixing();
        current = null;
        state = STATE_STOP;
        EventBus.getDefault().post(new MusicStopEvent());
    }

    public void seekVolume(int volume) {
        // volume goes to the engine unchanged, with no clamping here.
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
    }
}
