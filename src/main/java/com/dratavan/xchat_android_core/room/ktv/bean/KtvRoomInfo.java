/*
 * Lombok bean for one row of the KTV room list: the room uid, the online count and the song being
 * sung.
 */
package com.dratavan.xchat_android_core.room.ktv.bean;

import lombok.Data;

/**
 * KTV 房列表的一项：房间（房主 uid）、标题、头像、在线人数和正在唱的歌。
 */
@Data
public class KtvRoomInfo {
    private long roomUid;
    private String title;
    private String avatar;
    private int onlineNum;
    private String singingMusicName;
}
