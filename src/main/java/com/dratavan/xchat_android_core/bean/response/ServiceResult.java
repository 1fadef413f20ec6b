/*
 * Generic response envelope. Success means code 200 exactly, and the setters return this so a
 * result can be built in one chained expression.
 */
package com.dratavan.xchat_android_core.bean.response;

/**
 * 服务端统一返回结构：code、message、data
 */
public class ServiceResult<T> {

    public static final int SC_SUCCESS = 200;

    private int code;

    private String message;

    private T data;

    public boolean isSuccess() {
        // Any other code counts as failure, including 0 when the field was never set.
        return code == SC_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public ServiceResult<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ServiceResult<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public T getData() {
        return data;
    }

    public ServiceResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * 失败时给用户看的文案，服务端没给 message 时带上错误码
     */
    public String getErrorMessage() {
        // Example: code 500 with a null or empty message yields 请求失败(500); a non-empty message is
        // returned unchanged.
        if (message == null || message.isEmpty()) {
            return "请求失败(" + code + ")";
        }
        return message;
    }

    /**
     * Returns the same text as getErrorMessage.
     */
    public String getError() {
        return getErrorMessage();
    }

    @Override
    public String toString() {
        return "ServiceResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
