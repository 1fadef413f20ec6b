/*
 * Serializable song bean. Besides the song's own data, it holds who picked it (uid, userNick,
 * avatar) and who last acted on it (operationUid, operationNick); duration comes both raw and
 * formatted.
 */
package com.dratavan.xchat_android_core.room.ktv.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * KTV 歌曲，和点歌的人、最后操作的人
 */
@Data
public class MusicInfo implements Serializable {
    private long musicId;
    private String musicName;
    private String singer;
    private String cover;
    private String musicUrl;
    private long duration;
    private String durationFormat;
    private long uid;
    private String userNick;
    private String avatar;
    private String uploader;
    private long operationUid;
    private String operationNick;
}
