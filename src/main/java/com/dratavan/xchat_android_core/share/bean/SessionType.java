/*
 * Maps the share screen's int session type to the NetEase SessionTypeEnum.
 */
package com.dratavan.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 分享时选的会话类型（EXTRA_SESSION_TYPE）：1 私聊，2 群聊
 */
public final class SessionType {
    public static final int P2P = 1;
    public static final int TEAM = 2;

    private SessionType() {
    }

    /**
     * Only 2 maps to Team; 1 and any other value, 0 included, fall back to P2P.
     */
    public static SessionTypeEnum get(int type) {
        return type == TEAM ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }
}
