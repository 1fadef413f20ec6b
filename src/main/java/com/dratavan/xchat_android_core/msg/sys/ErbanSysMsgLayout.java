package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The layout of a system message (ErbanSysMsgInfo.layout as JSON): a title, a time and the
 * body's pieces.
 */
@Data
public class ErbanSysMsgLayout implements Serializable {
    private ErbanSysMsgComponent title;
    private ErbanSysMsgComponent time;
    private List<ErbanSysMsgComponent> contents;
}
