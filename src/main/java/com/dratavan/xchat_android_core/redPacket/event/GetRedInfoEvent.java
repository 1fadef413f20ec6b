/*
 * Immutable outcome of a balance load posted by RedPacketModel. isFailed depends only on error,
 * which RedPacketModel always sets to a non-null value on failure, and data is null in that case.
 */
package com.dratavan.xchat_android_core.redPacket.event;

import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * 拉取红包余额的结果：成功时 data 为红包信息，失败时 error 为原因
 */
public class GetRedInfoEvent {
    private final RedPacketInfo data;
    private final String error;

    public GetRedInfoEvent(RedPacketInfo data, String error) {
        this.data = data;
        this.error = error;
    }

    public boolean isFailed() {
        return error != null;
    }

    public String getError() {
        return error;
    }

    public RedPacketInfo getData() {
        return data;
    }
}
