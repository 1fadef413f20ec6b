package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.concurrent.CountDownLatch;

/**
 * Part of the NIM SDK stand-in: one pending call. The work starts at once on the engine's worker
 * threads; the callback (whenever it is set) runs on the main looper.
 */
public final class Call<T> implements InvocationFuture<T> {
    /** The work of a call; throw ImException for a failure code. */
    public interface Work<T> {
        T run() throws Exception;
    }

    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private int code = 200;
    private Throwable exception;
    private RequestCallback<T> callback;

    public Call(Work<T> work) {
        Im.get().io.execute(() -> {
            try {
                result = work.run();
            } catch (ImException e) {
                code = e.code;
            } catch (Throwable e) {
                code = 1000;
                exception = e;
            }
            done.countDown();
            deliver();
        });
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        synchronized (this) {
            this.callback = callback;
        }
        if (done.getCount() == 0) {
            deliver();
        }
    }

    private void deliver() {
        RequestCallback<T> cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb == null) {
            return;
        }
        Im.get().main.post(() -> {
            if (exception != null) {
                cb.onException(exception);
            } else if (code != 200) {
                cb.onFailed(code);
            } else {
                cb.onSuccess(result);
            }
        });
    }

    /** Waits for the end of the call (NIMClient.syncRequest). */
    public RequestResult<T> await() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new RequestResult<>(1000, e);
        }
        return new RequestResult<>(code, exception);
    }
}
