/*
 * Full gift-value snapshot for a room: the room uid and a list of per-user values.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 房间里每个麦上用户的礼物值
 */
@Data
public class RoomGiftValue implements Serializable {
    private long roomUid;
    private List<IndexGiftValue> giftValueVos;
}
