package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's Observer (the SDK is not served): receives events
 * it was registered for.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
