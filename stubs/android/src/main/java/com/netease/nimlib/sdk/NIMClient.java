package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.Im;

/**
 * Stand-in for the NIM SDK's entry point (the SDK is not served at a version the code fits).
 * The services are those of the in-process engine {@link Im}, which talks to the backend stand-in.
 */
public class NIMClient {
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        Im.get().config(context, options);
    }

    public static void initSDK() {
    }

    public static <T> T getService(Class<T> clazz) {
        return Im.get().service(clazz);
    }

    /** Waits for the call on this thread (use it off the main thread). */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        return ((Call<T>) future).await();
    }

    public static void toggleNotification(boolean on) {
        Im.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        Im.get().notificationConfig = config;
    }
}
