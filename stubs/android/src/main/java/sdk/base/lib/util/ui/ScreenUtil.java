package sdk.base.lib.util.ui;

import android.content.res.Resources;

/**
 * Stand-in for the Qiyu customer-service SDK's screen utility (the SDK is not served); its
 * callers also name it shared.lib.base.util.ui.ScreenUtil and ysf.ui.common.util.system.ScreenUtil.
 */
public final class ScreenUtil {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
