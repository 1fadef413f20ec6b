package base.lib.common.utils.system;

import android.content.res.Resources;

import sdk.base.lib.util.ui.ScreenUtil;

/**
 * Stand-in for the Qiyu customer-service SDK's screen size utility (the SDK is not served); its
 * callers also name it base.lib.common.ui.util.ScreenUtils, where dpToPx is called dip2px.
 */
public final class ScreenUtils {

    public static int dpToPx(float dp) {
        return ScreenUtil.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtil.dpToPx(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
