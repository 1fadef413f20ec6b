package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Qiyu customer-service SDK's AbortableCall (the SDK is not served): a call whose
 * result reaches the callback on the main thread, unless it was aborted first.
 */
public class AbortableCall<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private int code;
    private T result;
    private Throwable exception;

    public synchronized void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    public synchronized void abort() {
        aborted = true;
    }

    /**
     * Ends the call with its result.
     */
    public synchronized void complete(int code, T result, Throwable exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
        done = true;
        deliver();
    }

    private void deliver() {
        ResultCallback<T> target = callback;
        if (target == null || aborted) {
            return;
        }
        callback = null;
        mainHandler.post(() -> {
            if (!aborted) {
                target.onResult(code, result, exception);
            }
        });
    }
}
