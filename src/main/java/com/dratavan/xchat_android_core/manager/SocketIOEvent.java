/*
 * Holds one socket event name and its raw data string, both empty by default, and the names of
 * three room rank and PK events.
 */
package com.dratavan.xchat_android_core.manager;

public class SocketIOEvent {

    /**
     * 每时刷新
     */
    public static final String EVENT_HOUR_RANK = "room_hour_rank_refresh";

    /**
     * 每日刷新
     */
    public static final String EVENT_DAILY_RANK = "room_rank_event";

    /**
     * 房间pk数据
     */
    public static final String EVENT_PK_DATA = "room_pk_data";

    public String event = "";

    public String data = "";

}
