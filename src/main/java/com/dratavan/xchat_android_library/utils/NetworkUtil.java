/*
 * Passes each network query to NetworkUtils and returns its result unchanged; getDeviceModel maps
 * to getPhoneModel.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * Network state through {@link NetworkUtils}.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * Returns one of the NetworkUtils ISP_ constants, 0 to 3.
     */
    public static int getIspType(Context context) {
        return NetworkUtils.getIspType(context);
    }

    public static String getDeviceModel() {
        return NetworkUtils.getPhoneModel();
    }
}
