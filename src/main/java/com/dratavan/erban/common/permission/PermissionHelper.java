/*
 * Sorts the results of a runtime permission request into granted and denied lists and forwards
 * them to the caller when it implements PermissionCallback. It also offers a dialog that sends the
 * user to the app's system settings page for permissions the system will no longer prompt for.
 * Both public methods take the caller as a plain Object, expected to be an Activity, a support
 * Fragment or a platform Fragment. The private helpers branch on that type to find the Activity,
 * read the rationale state and launch the settings screen. onRequestPermissionsResult is meant to
 * be called from the caller's own permission result callback.
 */
package com.dratavan.erban.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限帮助类，请求完权限后只需要在空间的回调方法里调用
 * {@link #onRequestPermissionsResult(int, String[], int[], Object)} 即可
 *
 */
public class PermissionHelper {
    /**
     * 根据{@link Object}类型获取合适的{@link Activity}
     *
     * @param object
     * @return 如果传入的参数为{@link Activity}或{@link Fragment}, 则返回该 {@link Activity}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object object) {
        // Resolves the host Activity by caller type; any other type yields null, and a fragment
        // not attached to an Activity also yields null.
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        }
        return null;
    }

    /**
     * 解析权限回调结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param object
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults,
                                                  Object object) {

        // Rejects unsupported caller types with IllegalArgumentException before any result is
        // parsed, so no callback fires for them.
        checkCaller(object);

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Pairs each permission with the grant result at the same index; empty arrays leave both
        // lists empty, and then no callback fires.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        if (!granted.isEmpty()) {
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsGranted(requestCode, granted);
            }
        }
        if (!denied.isEmpty()) {
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onPermissionsDenied(requestCode, denied);
            }
        }
        // Fires only when at least one permission was granted and none was denied; results
        // [GRANTED, DENIED] fire onPermissionsGranted and onPermissionsDenied but not this one.
        if (!granted.isEmpty() && denied.isEmpty()) {
            if (object instanceof PermissionCallback) {
                ((PermissionCallback) object).onAllPermissionsGranted();
            }
        }
    }

    private static void checkCaller(Object caller) {
        boolean activity = caller instanceof Activity;
        boolean fragment = caller instanceof Fragment;
        boolean systemFragment = caller instanceof android.app.Fragment;
        // Despite its name, this flag tests for API 23 (M) or later, the level at which a platform
        // Fragment caller is accepted.
        boolean honeycombFragment = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // Example: a platform Fragment on API 22 has systemFragment true and the SDK flag false,
        // so the first exception is thrown; a plain Object gets the second one.
        if (!fragment && !activity && (!systemFragment || !honeycombFragment)) {
            if (systemFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * 由于用户拒绝该权限并选择”不再提醒“的话，
     * app需要引导用户进入设置界面自行开启权限
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startIntentForResult(Object object, Intent intent) {
        // Every branch uses request code 16061, so the settings screen's result comes back to the
        // caller under that code; other types launch nothing.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, 16061);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, 16061);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, 16061);
        }
    }

    /**
     * 显示一个引导用户自行去设置界面开启权限的dialog(视自己需求而定)
     * 包含两个按钮
     *
     * @param object
     * @param rationale       提示用户的语言
     * @param positiveButton  按钮确定文本
     * @param negativeButton  按钮取消文本件
     * @param onClickListener 取消按钮的点击事件
     * @param perms           申请的权限列表
     */
    public static boolean showSettingsDialogIfDenied(Object object,
                                                     String rationale,
                                                     int positiveButton,
                                                     int negativeButton,
                                                     DialogInterface.OnClickListener onClickListener,
                                                     List<String> perms) {

        // Shows at most one dialog, for the first permission whose rationale flag is false, and
        // returns true. It returns false when every listed permission still reports a rationale or
        // when the list is empty.
        for (String perm : perms) {
            if (!shouldShowRationale(object, perm)) {
                final Activity activity = getActivity(object);
                if (activity == null) {
                    // With no Activity to host the dialog, it still returns true, so the caller
                    // sees it as handled although nothing is shown.
                    return true;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(rationale);
                builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's own details page in system settings, addressed by a
                        // "package:" URI built from the Activity's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        startIntentForResult(object, intent);
                    }
                });
                builder.setNegativeButton(negativeButton, onClickListener);
                builder.create().show();
                return true;
            }
        }

        return false;
    }

    /**
     * Check if the calling context should show a rationale for this permission request.
     *
     * @param permission to request
     * @return {@code true} if a rationale should be shown.
     * @see ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRationale(Object object,
                                               String permission) {
        // Dispatches on the caller type; an Activity goes through ActivityCompat and each fragment
        // type asks its own method.
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, permission);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission);
        } else {
            // For other types this returns false. getActivity then yields null, so
            // showSettingsDialogIfDenied returns true without a dialog.
            return false;
        }
    }

    /**
     * 如果你的{@link Activity}或{@link Fragment}实现如下接口类则会在相应回调时处理权限结果
     */
    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
        /**
         * Carries no request code, so an implementer that issues several requests cannot tell from
         * this call which one completed.
         */
        void onAllPermissionsGranted();

        /**
         * The list holds only the permissions granted in the request identified by requestCode.
         */
        void onPermissionsGranted(int requestCode, List<String> list);

        void onPermissionsDenied(int requestCode, List<String> list);
    }

}
