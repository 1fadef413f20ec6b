package com.dratavan.erban.helper;

/**
 * Room helper held by the room screen.
 */
public class RoomHelper {
}
