/*
 * Event carrying the list of received face entries. The constructor stores the list reference as
 * passed, without copying it, and Lombok adds the accessors.
 */
package com.dratavan.xchat_android_core.room.event;

import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import java.util.List;
import lombok.Data;

/**
 * 房间里有人发了表情，麦位上播放
 */
@Data
public class ReceiveFaceEvent {
    private List<FaceReceiveInfo> faceReceiveInfos;

    public ReceiveFaceEvent(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }
}
