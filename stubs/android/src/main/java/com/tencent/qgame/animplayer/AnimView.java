package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * Stand-in for Tencent VAP's AnimView (the library is not served by Maven Central). It is a
 * renderer, and this stand-in decodes and draws nothing: {@link #startPlay} only reports to the
 * listener what a finished play would (start, complete, destroy), on the main thread.
 */
public class AnimView extends FrameLayout {

    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private int loop = 1;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        this.animListener = listener;
    }

    /** Kept for the play; nothing is mixed in, since nothing is drawn. */
    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Accepts the old file format too; nothing to switch here. */
    public void enableVersion1(boolean enable) {
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        running = true;
        post(() -> {
            IAnimListener listener = animListener;
            if (listener == null || !running) {
                running = false;
                return;
            }
            if (file == null || !file.exists()) {
                running = false;
                listener.onFailed(-1, "file not found: " + file);
                return;
            }
            listener.onVideoStart();
            running = false;
            listener.onVideoComplete();
            listener.onVideoDestroy();
        });
    }

    public void stopPlay() {
        if (running) {
            running = false;
            if (animListener != null) {
                animListener.onVideoDestroy();
            }
        }
    }
}
