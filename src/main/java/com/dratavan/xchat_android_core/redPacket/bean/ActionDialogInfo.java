/*
 * Serializable data for one activity popup or entry, so it can be put in an Intent or Bundle.
 * Lombok @Data provides the accessors.
 */
package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 活动弹窗或入口：图片、点击跳转和位置
 */
@Data
public class ActionDialogInfo implements Serializable {
    private String actId;
    private String actName;
    private String alertWinPic;
    private String imageType;
    private String skipType;
    private String skipUrl;
    private int entrancePosition;
    private boolean bottomDialog;
    private boolean dialogWeb;
}
