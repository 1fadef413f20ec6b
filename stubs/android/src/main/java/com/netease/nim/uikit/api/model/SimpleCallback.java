package com.netease.nim.uikit.api.model;

/** Stand-in for the NIM UIKit's one-method result callback. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
