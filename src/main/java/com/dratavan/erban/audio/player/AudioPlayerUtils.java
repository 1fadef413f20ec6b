/*
 * Exposes a static bind hook whose body takes no action.
 */
package com.dratavan.erban.audio.player;

public final class AudioPlayerUtils {
    public static void bind(PlayerListener listener) {
    }
}
