/*
 * Holds a single message string, with accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

@Data
public class VitalityMsg {

    private String message;
}
