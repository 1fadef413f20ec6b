/*
 * Serializable holder of status, reason and routing fields; Lombok @Data adds accessors, equals
 * and toString.
 */
package com.dratavan.xchat_android_core.audio.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SysMsgVoiceInfo implements Serializable{
    public int status;
    public String reason;
    public int routerType;
    public String routerValue;
}
