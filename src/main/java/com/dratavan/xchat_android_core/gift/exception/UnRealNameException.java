/*
 * A Throwable that carries a reason message and exposes the fixed public code 30002.
 */
package com.dratavan.xchat_android_core.gift.exception;

public class UnRealNameException extends Throwable {

    public static final int code = 30002;

    public UnRealNameException(String reason) {
        super(reason);
    }

}
