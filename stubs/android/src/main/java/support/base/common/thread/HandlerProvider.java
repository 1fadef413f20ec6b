package support.base.common.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Qiyu customer-service SDK's handler provider (the SDK is not served): one
 * shared handler on the main thread.
 */
public final class HandlerProvider {
    private Handler handler;

    private HandlerProvider() {
    }

    public synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static final class Holder {
        public static final HandlerProvider INSTANCE = new HandlerProvider();
    }
}
