/*
 * A mutable event that pairs an int type code (the constants 1 to 13 below) with an optional
 * MusicInfo payload. newInstance builds a typed event and attaches the song in one expression,
 * because setMusicInfo returns the same instance.
 */
package com.dratavan.xchat_android_core.room.ktv.event;

import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvEvent {

    /**
     * 关闭k歌模式
     */
    public static final int CLOSE_KTV_MODEL = 1;

    /**
     * 切换歌曲
     */
    public static final int SWITCH_MUSIC = 2;

    /**
     * 更新列表数据
     */
    public static final int POP_MUSIC = 3;
    /**
     * 添加歌曲
     */
    public static final int ADD_MUSIC = 4;
    /**
     * 删除指定歌曲
     */
    public static final int DELETE_USER_CHOOSE_MUSIC = 5;
    /**
     * 删除全部歌曲
     */
    public static final int DELETE_USER_ALL_MUSIC = 6;
    /**
     * 歌曲列表为空
     */
    public static final int NO_MUSIC = 7;

    /**
     * 停止播放
     */
    public static final int STOP = 8;

    /**
     * 继续播放
     */
    public static final int CONTINUE = 9;

    /**
     * 指定人员加歌 置顶
     */
    public static final int ADD_MUSIC_BY_USER = 10;
    /**
     * 更新歌曲
     */
    public static final int MUSIC_UPDATE = 11;
    /**
     * 歌曲播放结束
     */
    public static final int MUSIC_COMPLETE = 12;

    /**
     * 房间管理员及以上权限身份变更事件
     */
    public static final int ROOM_USER_MANAGER_STATUS = 13;

    /**
     * Holds any int, not only the declared constants, since neither the constructor nor setType
     * checks the value.
     */
    private int type;

    /**
     * Stays null for events made with the constructor alone.
     */
    private MusicInfo musicInfo;

    public KtvEvent(int type){
        this.type=type;
    }

    public static KtvEvent newInstance(int type, MusicInfo musicInfo) {
        return new KtvEvent(type).setMusicInfo(musicInfo);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this so the call can be chained, as newInstance does.
     */
    public KtvEvent setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        return this;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "KtvEvent{" +
                "type=" + type +
                ", musicInfo=" + musicInfo +
                '}';
    }
}
