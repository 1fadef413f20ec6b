package im.zego.zegoexpress;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.io.File;

/**
 * Stand-in for Zego Express's ZegoMediaPlayer (Zego Express is not served; the voice engine is a
 * device and outside service). It loads a local file, keeps the play state and the play position
 * by the clock, ends play after the file's duration (or starts again when repeat is on) and
 * reports state changes to its event handler on the main thread. No sound is decoded or mixed.
 */
public class ZegoMediaPlayer {
    /**
     * Load result for a path that is not a readable local file; any non-zero value means failure.
     */
    private static final int LOAD_FAILED = 1008001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable endOfFile = this::onEndOfFile;
    private IZegoMediaPlayerEventHandler eventHandler;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private String path;
    private long duration;
    private long position;
    private long playStartedAt;
    private boolean repeat;
    private boolean aux;
    private int volume = 60;
    private long progressInterval;

    ZegoMediaPlayer() {
    }

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        eventHandler = handler;
    }

    public void setProgressInterval(long millisecond) {
        progressInterval = millisecond;
    }

    public void enableAux(boolean enable) {
        aux = enable;
    }

    public void enableRepeat(boolean enable) {
        repeat = enable;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        stop();
        File file = path == null ? null : new File(path);
        int result;
        if (file != null && file.isFile() && file.canRead()) {
            this.path = path;
            duration = readDuration(path);
            position = 0;
            result = 0;
        } else {
            this.path = null;
            duration = 0;
            result = LOAD_FAILED;
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onLoadResourceCallback(result));
        }
    }

    public void start() {
        if (path == null) {
            return;
        }
        position = 0;
        play();
    }

    public void pause() {
        if (state != ZegoMediaPlayerState.PLAYING) {
            return;
        }
        position = getCurrentProgress();
        mainHandler.removeCallbacks(endOfFile);
        setState(ZegoMediaPlayerState.PAUSING);
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) {
            play();
        }
    }

    public void stop() {
        mainHandler.removeCallbacks(endOfFile);
        position = 0;
        if (state != ZegoMediaPlayerState.NO_PLAY) {
            setState(ZegoMediaPlayerState.NO_PLAY);
        }
    }

    public long getCurrentProgress() {
        if (state != ZegoMediaPlayerState.PLAYING) {
            return position;
        }
        long played = position + SystemClock.elapsedRealtime() - playStartedAt;
        return duration > 0 ? Math.min(played, duration) : played;
    }

    public long getTotalDuration() {
        return duration;
    }

    private void play() {
        playStartedAt = SystemClock.elapsedRealtime();
        // Without a known duration the play never ends by itself.
        if (duration > 0) {
            mainHandler.postDelayed(endOfFile, duration - position);
        }
        setState(ZegoMediaPlayerState.PLAYING);
    }

    private void onEndOfFile() {
        if (repeat) {
            position = 0;
            play();
        } else {
            position = duration;
            setState(ZegoMediaPlayerState.PLAY_ENDED);
        }
    }

    private void setState(ZegoMediaPlayerState newState) {
        state = newState;
        mainHandler.post(() -> {
            IZegoMediaPlayerEventHandler handler = eventHandler;
            if (handler != null) {
                handler.onMediaPlayerStateUpdate(this, newState, 0);
            }
        });
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
