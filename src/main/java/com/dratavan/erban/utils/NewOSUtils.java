/*
 * Identifies MIUI by a system property read through reflection and Flyme by the build display
 * string, with MIUI checked first.
 */
package com.dratavan.erban.utils;

import android.os.Build;

/**
 * Which vendor system the phone runs, for status bar tweaks that only MIUI and Flyme have.
 */
public class NewOSUtils {

    public enum ROM_TYPE {
        MIUI, Flyme, Other
    }

    public static ROM_TYPE getRomType() {
        if (!android.text.TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"))) {
            return ROM_TYPE.MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.contains("Flyme")) {
            return ROM_TYPE.Flyme;
        }
        return ROM_TYPE.Other;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden from the SDK, so it is called by reflection; any failure
            // yields null and the phone is not taken as MIUI.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
