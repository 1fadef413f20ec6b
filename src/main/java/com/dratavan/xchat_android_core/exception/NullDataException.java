/*
 * Checked exception with a fixed message and no cause.
 */
package com.dratavan.xchat_android_core.exception;

/**
 * 请求成功但服务端没有返回数据
 */
public class NullDataException extends Exception {

    public NullDataException() {
        super("数据为空");
    }
}
