package com.dratavan.erban.widgetutil.helper;

/**
 * Room game helper held by the room screen.
 */
public class RoomGameHelper {
}
