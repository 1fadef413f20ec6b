/*
 * Serializable Lombok row type: localId holds the MediaStore _ID read by LocalMusicDbModel's scan,
 * and localUri holds the file path from its DATA column.
 */
package com.dratavan.xchat_android_core.music.db.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 本地曲库中的一首歌（表 local_songs）
 */
@Data
public class LocalMusicBean implements Serializable {
    private long id;
    private long localId;
    private String songId;
    private String songName;
    private String albumName;
    private String artistName;
    private String localUri;
    private String year;
    private long duration;
    private boolean selected;
}
