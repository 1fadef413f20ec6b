package events.room.chat.bus.close;

/** The in-room chat was closed by a tap outside it: the room's message panel closes too. */
public class EV_Close {
}
