package com.dratavan.xchat_android_core.manager;

/**
 * The room's voice engine. Agora's own engine needs native libraries that cannot load here (its
 * RtcEngine is a stand-in that only makes render views), so the room's voice runs on the Zego
 * engine manager, on the Zego stand-in.
 */
public final class AgoraEngineManager {

    private AgoraEngineManager() {
    }

    public static RtcEngineManager get() {
        return ZegoEngineManager.get();
    }
}
