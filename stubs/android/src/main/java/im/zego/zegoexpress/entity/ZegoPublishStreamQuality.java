package im.zego.zegoexpress.entity;

/**
 * Stand-in for Zego Express's ZegoPublishStreamQuality (Zego Express is not served). The code
 * only receives it in a callback it does not read.
 */
public class ZegoPublishStreamQuality {
}
