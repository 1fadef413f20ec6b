package com.qiyukf.unicorn.util;

import android.view.View;

/**
 * Stand-in for the Qiyu customer-service SDK's ViewUtil (the SDK is not served).
 */
public final class ViewUtil {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
