/*
 * Checked exception for a failed request, carrying a numeric code with the message.
 */
package com.dratavan.xchat_android_core.utils.net;

/**
 * 服务端返回失败结果时的异常，带着服务端的错误码
 */
public class ServerException extends Exception {

    /**
     * Holds either the server's result code, from createThrowable, or an HTTP status, from
     * convertException.
     */
    public int code;

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }
}
