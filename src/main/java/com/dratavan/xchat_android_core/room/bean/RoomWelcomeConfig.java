/*
 * Serializable pair of a welcome text and a fan flag, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 房主设置的欢迎语，和进房的人是否是房主的粉丝
 */
@Data
public class RoomWelcomeConfig implements Serializable {
    private String msg;
    private boolean fans;
}
