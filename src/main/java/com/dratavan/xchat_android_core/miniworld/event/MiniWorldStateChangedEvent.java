/*
 * An immutable event that can only be built through the two factories; both fields are final and
 * have getters only.
 */
package com.dratavan.xchat_android_core.miniworld.event;


/**
 * The user joined or left a world.
 */
public class MiniWorldStateChangedEvent {
    private final boolean join;
    private final long worldId;

    private MiniWorldStateChangedEvent(boolean join, long worldId) {
        this.join = join;
        this.worldId = worldId;
    }

    public static MiniWorldStateChangedEvent newInstance(boolean join) {
        // worldId defaults to 0 here, so a listener cannot tell which world changed.
        return new MiniWorldStateChangedEvent(join, 0);
    }

    public static MiniWorldStateChangedEvent newInstance(boolean join, long worldId) {
        return new MiniWorldStateChangedEvent(join, worldId);
    }

    public boolean isJoin() {
        return join;
    }

    public long getWorldId() {
        return worldId;
    }
}
