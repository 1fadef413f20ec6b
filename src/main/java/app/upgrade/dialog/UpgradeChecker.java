/*
 * Asks UpgradeModel for the newest version and shows an UpdateDialog on the given activity for
 * status 3 or 4. Automatic checks stop once the model's shown flag is set, manual checks always
 * run, and forceUpgrade mode shows only status 3. UpgradeCacheHelper further limits optional
 * updates found automatically, and its cache is saved only when the dialog will show.
 */
package app.upgrade.dialog;

import android.annotation.SuppressLint;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.xchat_android_core.upgrade.bean.UpgradeCache;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class UpgradeChecker {

    public static void checkAndShow(RxAppCompatActivity activity) {
        checkAndShow(activity, false);
    }

    public static void checkAndShow(RxAppCompatActivity activity, boolean isManualClick) {
        checkAndShow(activity, isManualClick, false);
    }

    /**
     * @param isManualClick 是否是手动触发的
     */
    @SuppressLint("CheckResult")
    public static void checkAndShow(RxAppCompatActivity activity, boolean isManualClick, boolean forceUpgrade) {
        // Once a dialog has been shown, later automatic checks stop here without a request.
        if (!forceUpgrade && !isManualClick && UpgradeModel.get().isHasShowDialog()) return;

        UpgradeModel.get().checkUpgrade()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).singleOrError()
                .subscribe((info, throwable) -> {
                    if (throwable == null) {
                        if (info.getUpdateStatus() == 3 || info.getUpdateStatus() == 4) {
                            // If the activity cannot host a dialog, nothing shows and the shown
                            // flag stays unset.
                            if (!ActivityUtil.isCanShowAppCompatDialog(activity)) {
                                return;
                            }

                            boolean isForcedUpdate = info.getUpdateStatus() == 3;
                            // In forceUpgrade mode, an optional update is ignored.
                            if (forceUpgrade && !isForcedUpdate) return;

                            //自动检查到的非强制更新按缓存限制弹窗次数
                            boolean isCanShowDialogRest = true;
                            // Only automatic, non-forced checks of an optional update consult the
                            // cache; forced updates and manual checks always show.
                            if (!isForcedUpdate && (!isManualClick && !forceUpgrade)) {
                                UpgradeCache cache = UpgradeCacheHelper.readCache();
                                isCanShowDialogRest = UpgradeCacheHelper.shouldShowDialog(cache, info.getUpdateVersion());
                                if (isCanShowDialogRest) {
                                    UpgradeCacheHelper.saveCache(cache, info.getUpdateVersion());
                                }
                            }

                            if (isForcedUpdate || isCanShowDialogRest) {
                                UpdateDialog dialog = new UpdateDialog();
                                dialog.setVersionInfo(info);
                                dialog.showDialog(activity.getSupportFragmentManager());

                                // Setting the flag makes later automatic checks return at the top.
                                UpgradeModel.get().setHasShowDialog(true);
                            }
                        }
                    } else {
                        // Errors from automatic checks and from forceUpgrade mode stay silent;
                        // only a manual check shows the error message.
                        if (!isManualClick) {//自动默默忽略
                            return;
                        }
                        if (forceUpgrade) return;


                        ToastUtils.showToast(throwable.getMessage());
                    }
                });
    }


}
