/*
 * Callbacks for one playback: start, prepared, position ticks, error, completion.
 */
package com.dratavan.erban.audio.player;

public interface PlayerListener {
    void onStart();
    void onPrepared();
    void onPlaying(long currentTime);
    void onError(String error);
    void onCompletion();
}
