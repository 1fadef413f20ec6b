/*
 * Keeps one AudioPlayer2, made by createPlayer(), and suspends and resumes it around
 * interruptions. pausePlayback() pauses a playing source or releases one still preparing,
 * recording which in playState. restorePlayback() then resumes or replays to match and resets the
 * state to 0. Both expect createPlayer() to have run, since they call getPlayer() directly.
 */
package com.dratavan.erban.audio.player;

public class PlaybackController {

    public interface StateCallback {
        void onStateChanged(int state);
    }

    public interface ResultCallback {
        void onRestored(int state);
    }

    private AudioPlayer2 player;
    // 0: nothing interrupted, 1: released while preparing, 2: paused while playing
    private int playState = 0;

    private static final class ControllerHolder {
        public static final PlaybackController instance = new PlaybackController();
    }

    public static PlaybackController getInstance() {
        return ControllerHolder.instance;
    }


    public AudioPlayer2 getPlayer() {
        return player;
    }


    public void createPlayer() {
        player = new AudioPlayer2();
        player.init();
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    public void restorePlayback(ResultCallback callback) {
        if (playState == 2) {
            PlaybackController.getInstance().getPlayer().start();
        } else if (playState == 1) {
            PlaybackController.getInstance().getPlayer().replay();
        }
        if (callback != null) {
            callback.onRestored(playState);
        }
        // Resetting to 0 makes a second restore call do nothing.
        playState = 0;
    }

    public void pausePlayback(StateCallback callback) {

        if (PlaybackController.getInstance().getPlayer().isPlaying()) {
            PlaybackController.getInstance().getPlayer().pause();
            playState = 2;
        } else if (PlaybackController.getInstance().getPlayer().isPreparing()) {
            PlaybackController.getInstance().getPlayer().releasePlayer();
            playState = 1;
        }
        // If neither case applied, playState is left unchanged and that value is reported.
        if (callback != null) {
            callback.onStateChanged(playState);
        }
    }
}
