/*
 * Holds the login page hint text and the WeChat and QQ button flags, with accessors generated by
 * Lombok @Data.
 */
package com.dratavan.xchat_android_core.bean;

import lombok.Data;

@Data
public class LoginTipsInfo {

    /**
     * 登录页灰字
     */
    private String tips;

    /**
     * 显示微信登录按钮
     */
    private boolean showWechat;

    /**
     * 显示QQ登录按钮
     */
    private boolean showQq;
}
