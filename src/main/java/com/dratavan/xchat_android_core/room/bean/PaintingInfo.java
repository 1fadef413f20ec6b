/*
 * A serializable holder of one URL string, with Lombok-generated getter, setter, equals and
 * toString.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 你画我猜的地址
 */
@Data
public class PaintingInfo implements Serializable {
    private String paintingUrl;
}
