/*
 * Holds one server-wide notice as a serializable bean: the dialog style, a jump type and jump
 * value, and the avatar, image, SVGA, layout and background strings used to show it. It has no
 * logic. Each field is read and written through a plain getter and setter, and Serializable lets
 * the whole object be passed or stored as one unit.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

/**
 * <p> 功能: 整服通知数据类 </p>
 */
public class GlobalAnnouncementInfo implements Serializable {
    /**
     * These are the values expected in dialogType: 0 selects the announcement dialog and 1 selects
     * the lucky box notice, as the field's own comment says.
     */
    public static final int DIALOG_TYPE_ANNOUNCEMENT = 0;
    public static final int DIALOG_TYPE_LUCKY_BOX = 1;

    /**
     * 弹框样式:0代表公告弹框，1代表幸运宝箱通知
     */
    private int dialogType;
    /**
     * 跳转方式
     */
    private int routerType;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 轮播图地址
     */
    private String picUrl;
    /**
     * SVGA轮播图地址
     */
    private String svgaUrl;
    /**
     * 样式类型
     */
    private String layout;
    /**
     * 背景图
     */
    private String backPic;
    /**
     * 跳转值
     */
    private String routerValue;

    public String getAvatar() {
        return avatar;
    }

    public String getBackPic() {
        return backPic;
    }

    /**
     * Returns 0, which is DIALOG_TYPE_ANNOUNCEMENT, when the value was never set, because an int
     * field defaults to zero.
     */
    public int getDialogType() {
        return dialogType;
    }

    public String getLayout() {
        return layout;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRouterType() {
        return routerType;
    }

    public String getRouterValue() {
        return routerValue;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }
}
