/*
 * The constants are boxed Integers, so compare them to another Integer with equals.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

/**
 * 房间模式：RoomInfo.roomModeType 的取值。
 */
public class RoomModeType {
    public static final Integer OPEN_MICRO_MODE = 1;
    public static final Integer OPEN_PK_MODE = 2;
}
