package com.dratavan.erban.common.permission;

/**
 * Runtime-permission helpers of the screens (BaseActivity.checkPermission).
 */
public class PermissionActivity {

    /**
     * Called once the requested permissions are granted.
     */
    public interface PermissionCallback {
        void superPermission();
    }
}
