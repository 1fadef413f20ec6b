package com.dratavan.xchat_android_core.gift.bean;

/**
 * 赠送礼物类型
 */
public class GiftSendType {
    /**
     * 主播页赠送
     */
    public static final int TYPE_ANCHOR = 1;
    /**
     * 私聊赠送
     */
    public static final int TYPE_PRIVATE_CHAT = 2;
    /**
     * 多人房赠送
     */
    public static final int TYPE_MIC = 3;
    /**
     * 公聊大厅赠送
     */
    public static final int TYPE_PUBLIC_CHAT_HALL = 5;

    /**
     * 赠送全部
     */
    public static final int TYPE_TEAM = 6;
}
