package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for Agora RTC 3.4's RtcEngine. The served io.agora.rtc:full-sdk loads its native
 * libraries (agora-core, agora-rtc-sdk ...) before it makes a renderer view, and they cannot load
 * on a JVM. The code only asks it for a view to render a remote video into.
 */
public abstract class RtcEngine {

    /**
     * A plain surface that a remote video would be drawn on.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }
}
