package com.dratavan.erban.redpacket;

/**
 * Red packet actions held by the room screen.
 */
public class RedPacketActionHelper {
}
