package ysf.ui.common.util.system;

import android.content.Context;
import android.widget.Toast;

import sdk.common.core.SdkEnvironment;

/**
 * Stand-in for the Qiyu customer-service SDK's toast utility (the SDK is not served); its callers
 * also name it support.base.core.util.system.ToastUtil. Toasts are shown in the SDK's context, so
 * nothing shows before the SDK is started.
 */
public final class ToastUtil {

    public static void showToast(int resId) {
        Context context = SdkEnvironment.getContext();
        if (context != null) {
            showToastText(context.getString(resId));
        }
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showToastText(String text) {
        Context context = SdkEnvironment.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
