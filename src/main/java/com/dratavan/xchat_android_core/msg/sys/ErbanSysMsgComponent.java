package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * One styled piece of a system message: its text, colour, size and weight, and where a tap on
 * it leads (routerType/routerValue, see RouterHelper).
 */
@Data
public class ErbanSysMsgComponent implements Serializable {
    private String content;
    private String fontColor;
    private float fontSize;
    private boolean fontBold;
    private int routerType;
    private int routerValue;
}
