package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for Agora RTC 3.4's VideoCanvas (the served SDK needs native libraries that cannot load
 * on a JVM): the view a user's video is shown in, with its render mode.
 */
public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
