package im.zego.zegoexpress.entity;

/**
 * Stand-in for Zego Express's ZegoStream (Zego Express is not served): a stream in a room.
 */
public class ZegoStream {
    public String streamID;
}
