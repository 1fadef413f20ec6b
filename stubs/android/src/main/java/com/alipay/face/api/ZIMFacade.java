package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Alipay ZIM face verification's ZIMFacade (a vendor AAR, not served; identity
 * verification is a camera and an outside service). The meta info describes this device and app
 * as the real one does; a verification passes (code 1000), reported on the main thread.
 */
public class ZIMFacade {
    private static final int CODE_PASSED = 1000;

    ZIMFacade() {
    }

    /**
     * The device and app description that the server needs to start a verification, as JSON.
     */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("appName", context.getPackageName());
            String appVersion = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            meta.put("appVersion", appVersion);
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_PASSED;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
