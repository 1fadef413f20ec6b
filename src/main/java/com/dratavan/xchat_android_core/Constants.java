/*
 * Directory suffixes start with a slash so they can be appended straight to a root path. The share
 * switches are compile-time constants.
 */
package com.dratavan.xchat_android_core;

/**
 * 全局常量：本地目录名、分享开关、云信 appKey
 */
public class Constants {

    /**
     * 云信 appKey
     */
    public static final String nimAppKey = "YOUR_NIM_APP_KEY";

    /**
     * 以下目录都在 BasicConfig 的根目录之下
     */
    public static final String LOG_DIR = "/logs";
    public static final String CONFIG_DIR = "/config";
    public static final String VOICE_DIR = "/voice";
    public static final String CACHE_DIR = "/cache";
    public static final String IMAGE_CACHE_DIR = "/image";

    /**
     * 分享面板是否显示微信、QQ 游戏入口
     */
    public static final boolean SHARE_WX = true;
    /**
     * As static final booleans, these can be inlined into callers at build time, so a change needs
     * the callers rebuilt.
     */
    public static final boolean SHARE_QQ = true;
}
