package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Stand-in for the NIM SDK's event observer (not served at a fitting version); called on the main looper. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
