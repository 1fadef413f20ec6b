package event.room.redpacket;

/** The server switched the room red packets' visibility: the room redraws its red packet entry. */
public class RedPacketHideChangeEvent {
}
