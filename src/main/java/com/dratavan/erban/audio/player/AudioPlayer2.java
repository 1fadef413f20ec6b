/*
 * Plays one audio source at a time through a MediaPlayer and relays its callbacks to a
 * PlayerListener via a Handler. play() first resets any previous player, then prepares
 * asynchronously; on prepare it starts playback, and message 4 notifies the listener and starts a
 * 500 ms progress loop (message 2). That loop runs until completion, reset or releasePlayer
 * removes it. reset() drops the listener and path, so replay() after stop does nothing, while
 * releasePlayer() keeps them so replay() can restart the same source.
 */
package com.dratavan.erban.audio.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer2 {

    private static final class PlayerHolder {
        public static final AudioPlayer2 instance = new AudioPlayer2();
    }

    public AudioPlayer2() {

    }

    public static AudioPlayer2 getInstance() {
        return PlayerHolder.instance;
    }

    public void init() {
    }

    private MediaPlayer player;
    private PlayerListener listener;
    private String sourcePath;
    private boolean looping;
    private boolean preparing = false;
    private boolean paused = false;
    // 1: error, 2: progress tick, 3: completed, 4: prepared
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onError("播放出错了");
                    }
                    break;
                case 2:
                    if (listener != null && player != null) {
                        listener.onPlaying(player.getCurrentPosition());
                    }
                    // Reposts itself, so the listener gets the position in ms roughly every 500 ms
                    // (about 0, 500, 1000…) until message 2 is removed.
                    sendEmptyMessageDelayed(2, 500);
                    break;
                case 3:
                    preparing = false;
                    if (listener != null) {
                        listener.onCompletion();
                    }
                    break;
                case 4:
                    preparing = false;
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    // Progress ticks start only after preparation, when getCurrentPosition is
                    // meaningful.
                    handler.sendEmptyMessage(2);
                    break;
            }
        }
    };

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void pause() {
        if (player == null) {
            return;
        }
        // Pausing is applied only while actually playing, so paused stays false if called during
        // preparation.
        if (isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void replay() {
        if (listener != null && !TextUtils.isEmpty(sourcePath)) {
            play(sourcePath, looping, listener);
        }
    }

    public void releasePlayer() {
        // Unlike reset, this keeps listener, sourcePath and looping, which lets replay() rebuild
        // the same playback afterwards.
        handler.removeMessages(2);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.setOnErrorListener(null);
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.release();
            player = null;
        }
        preparing = false;
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public void stop() {
        reset();
    }

    public void destroy() {
        reset();
    }

    public void play(final String sourcePath, final PlayerListener listener) {
        play(sourcePath, false, listener);
    }

    public void play(final String sourcePath, final boolean looping, final PlayerListener listener) {
        // Releases any earlier player and clears its listener first, so the previous listener
        // receives no further callbacks.
        reset();
        this.listener = listener;
        if (listener != null) {
            listener.onStart();
        }
        this.sourcePath = sourcePath;
        this.looping = looping;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // A failure here is only logged; preparation is still attempted below.
            player.setDataSource(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        preparing = true;
        try {
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            preparing = false;
            // Reported as an error through the handler so the listener hears about it on the
            // handler thread.
            handler.sendEmptyMessage(1);
        }
        player.setOnPreparedListener(mp -> {
            if (player != null) {
                player.start();
            }
            preparing = false;
            handler.sendEmptyMessage(4);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.sendEmptyMessage(1);
            // Returning false makes MediaPlayer also invoke the completion listener, so an error
            // is followed by onCompletion.
            return false;
        });
        player.setOnCompletionListener(mp -> {
            // Stops progress ticks before the completion message so no position arrives after
            // onCompletion.
            handler.removeMessages(2);
            handler.sendEmptyMessage(3);
        });
    }

    public void reset() {
        handler.removeMessages(2);
        if (player != null) {
            // While still preparing, callbacks are detached so a pending prepare cannot start or
            // report on a player being released.
            if (preparing) {
                player.setOnPreparedListener(null);
                player.setOnErrorListener(null);
                player.setOnCompletionListener(null);
            }
            if (player.isPlaying()) {
                if (!preparing) {
                    player.stop();
                }
            }
            player.release();
            player = null;
        }
        preparing = false;
        paused = false;
        // Clearing these makes replay() a no-op until play() is called again.
        listener = null;
        sourcePath = null;
    }

    public void start() {
        if (player == null) {
            return;
        }
        player.start();
        paused = false;
    }
}
