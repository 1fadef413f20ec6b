package com.dratavan.xchat_android_library.utils;

import android.content.Context;

/**
 * The device id, read through {@link DeviceUtils}.
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
