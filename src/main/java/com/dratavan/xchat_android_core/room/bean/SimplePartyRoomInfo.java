/*
 * Serializable holder of a single uid, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 派对房列表里的一个房间
 */
@Data
public class SimplePartyRoomInfo implements Serializable {
    private long uid;
}
