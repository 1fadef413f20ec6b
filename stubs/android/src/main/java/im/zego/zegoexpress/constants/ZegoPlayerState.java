package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoPlayerState (Zego Express is not served): the playing state the engine reports for a remote stream.
 */
public enum ZegoPlayerState {
    NO_PLAY, PLAYING
}
