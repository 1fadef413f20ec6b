/*
 * Built in one of two ways. A plain message leaves code 0 and responseData null; a parsed
 * ResponseData has its message and code copied in.
 */
package com.dratavan.xchat_android_core.bean.response;

/**
 * 请求失败的原因：网络异常的描述，或者服务端返回的错误
 */
public class RequestError extends Exception {

    private int code;

    private ResponseData responseData;

    public RequestError(String message) {
        super(message);
    }

    public RequestError(ResponseData responseData) {
        // responseData must not be null, since its message is read first.
        super(responseData.getMessage());
        this.responseData = responseData;
        this.code = responseData.getCode();
    }

    public int getCode() {
        return code;
    }

    public ResponseData getResponseData() {
        return responseData;
    }
}
