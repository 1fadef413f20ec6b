package com.netease.nimlib.standin;

/** Part of the NIM SDK stand-in: a failed call with the IM server's code. */
final class ImException extends Exception {
    final int code;

    ImException(int code, String message) {
        super(message);
        this.code = code;
    }
}
