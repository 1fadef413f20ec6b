package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoDataRecordType (Zego Express is not served): what a local recording holds.
 */
public enum ZegoDataRecordType {
    ONLY_AUDIO
}
