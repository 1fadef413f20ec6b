/*
 * Carries the result of a like or unlike request to EventBus listeners: either success with the
 * liked uid, or failure with a message.
 */
package com.dratavan.xchat_android_core.praise.event;

import lombok.Data;

/**
 * note：
 * 点赞 / 取消点赞请求完成后发出的结果事件
 *
 */
@Data
public class PraiseEvent {

    private boolean praise;
    private boolean failed;
    private String error;
    private long likedUid;

    public PraiseEvent(boolean isPraise, long likedUid) {
        this.praise = isPraise;
        this.failed = false;
        this.likedUid = likedUid;
    }

    /**
     * A failure event leaves praise false and likedUid zero.
     */
    public PraiseEvent(String error) {
        this.failed = true;
        this.error = error;
    }
}
