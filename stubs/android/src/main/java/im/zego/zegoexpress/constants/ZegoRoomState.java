package im.zego.zegoexpress.constants;

/**
 * Stand-in for Zego Express's ZegoRoomState (Zego Express is not served): the room login state the engine reports.
 */
public enum ZegoRoomState {
    DISCONNECTED, CONNECTED
}
