/*
 * Serializable Lombok data holder with generated getters, setters, equals and hashCode over all
 * six fields.
 */
package com.dratavan.xchat_android_core.music.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 共享曲库中的一首歌；inLocalList 只在客户端计算，表示已在本地曲库
 */
@Data
public class ShareMusicInfo implements Serializable {
    private long musicId;
    private String songName;
    private String author;
    private String nick;
    private String localUri;
    private boolean inLocalList;
}
