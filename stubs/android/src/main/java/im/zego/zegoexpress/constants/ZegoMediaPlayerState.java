package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoMediaPlayerState (Zego Express is not served): the state of a media player.
 */
public enum ZegoMediaPlayerState {
    NO_PLAY, PLAYING, PAUSING, PLAY_ENDED
}
