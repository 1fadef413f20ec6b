/*
 * Lombok bean returned by KtvModel.getRoomMusic: the song being sung and the queue of picks.
 */
package com.dratavan.xchat_android_core.room.ktv.bean;

import java.util.List;

import lombok.Data;

/**
 * 房间当前的歌单：正在唱的歌和排队的已点歌曲。
 */
@Data
public class RoomMusicInfo {
    private MusicInfo singingMusicVo;
    private List<MusicInfo> userChooseMusicVos;
}
