/*
 * Every public variant ends in show(Context, CharSequence, int). That method drops a null context
 * or empty text, switches to the application context, and shows the toast on the main thread,
 * posting it through a shared main-looper Handler when called from elsewhere. Variants without a
 * context read BasicConfig's app context, so setAppContext must have run; before that they show
 * nothing. Resource ids are turned into strings before the empty check. Among the variants without
 * a context, only showLongToast uses LENGTH_LONG.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Short toasts from any thread. The variants without a context use the application context from
 * {@link BasicConfig}; empty text shows nothing. The warning, error and tip variants are plain
 * toasts as well.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so a posted toast runs on the UI thread
     * whichever thread called show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Holding the application context keeps a posted Runnable from referencing an activity.
        // The given context is used when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        };
        // On the main thread the toast is shown at once. On any other thread the Runnable is
        // posted, so Toast.makeText always runs on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // An unknown resource id throws from getString here. The resolved text then passes through
        // the same empty-text check as direct text.
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(BasicConfig.INSTANCE.getAppContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessage(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showTextToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShortToast(CharSequence text) {
        show(text);
    }

    public static void showLongToast(CharSequence text) {
        show(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_LONG);
    }

    public static void showToastMessage(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }
}
