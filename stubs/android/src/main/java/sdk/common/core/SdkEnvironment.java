package sdk.common.core;

import android.content.Context;

/**
 * Stand-in for the Qiyu customer-service SDK's environment (the SDK is not served): the context
 * and app key the SDK was started with. This app never starts the SDK, so both stay null.
 */
public final class SdkEnvironment {
    private static Context context;
    private static String appKey;

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }
}
