/*
 * Immutable outcome of the recall request. Failure is decided only by a non-null error, so check
 * isFailed before reading data, which RecallModel leaves null on failure.
 */
package com.dratavan.xchat_android_core.recall.event;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * 召回用户领取礼物的结果：成功时 data 为服务端的回应（message 给用户看），失败时 error 为原因
 */
public class GoBackEvent {
    private final ServiceResult<Object> data;
    private final String error;

    public GoBackEvent(ServiceResult<Object> data, String error) {
        this.data = data;
        this.error = error;
    }

    public boolean isFailed() {
        return error != null;
    }

    public String getError() {
        return error;
    }

    public ServiceResult<Object> getData() {
        return data;
    }
}
