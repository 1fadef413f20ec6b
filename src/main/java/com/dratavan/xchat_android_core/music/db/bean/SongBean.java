/*
 * Serializable Lombok data holder with generated getters, setters, equals and hashCode across its
 * eight fields.
 */
package com.dratavan.xchat_android_core.music.db.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 播放列表中的一首歌（表 songs）
 */
@Data
public class SongBean implements Serializable {
    private long id;
    private long musicId;
    private String songName;
    private String musicName;
    private String author;
    private String nick;
    private String album;
    private String localUri;
}
