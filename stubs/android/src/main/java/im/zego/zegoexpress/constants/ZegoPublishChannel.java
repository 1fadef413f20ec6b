package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoPublishChannel (Zego Express is not served): the publishing channel.
 */
public enum ZegoPublishChannel {
    MAIN
}
