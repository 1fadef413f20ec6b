package app.room.redpacket;

/**
 * 房间红包事件。
 */
public class RedPacketOutTimeEvent {
}
