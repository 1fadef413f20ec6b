/*
 * Serializable record of one face sent: sender uid and nick, face id and the chosen result image
 * indexes.
 */
package com.dratavan.xchat_android_core.room.face;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 一次发送表情：谁发的、哪个表情、随机表情的结果
 */
@Data
public class FaceReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;
}
