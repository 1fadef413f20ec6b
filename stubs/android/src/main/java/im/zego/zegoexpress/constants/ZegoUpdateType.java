package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoUpdateType (Zego Express is not served): whether streams or users were added to or deleted from a room.
 */
public enum ZegoUpdateType {
    ADD, DELETE
}
