package base.lib.common.utils.system;

import ysf.ui.common.util.system.ToastUtil;

/**
 * Stand-in for the Qiyu customer-service SDK's toast utility under the name its bot list uses
 * (the SDK is not served); see ToastUtil.
 */
public final class ToastUtils {

    public static void show(int resId) {
        ToastUtil.showToast(resId);
    }
}
