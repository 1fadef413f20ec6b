/*
 * Starts the AuthModel logout by subscribing with no handlers, then calls
 * PreferencesUtils.setFristQQ(true) without waiting for the logout to finish.
 */
package com.dratavan.erban.ui.login.helper;

import com.dratavan.xchat_android_core.PreferencesUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;

public class LogoutHelper {

    public static void logout() {
        AuthModel.get().logout().subscribe();
        PreferencesUtils.setFristQQ(true);
    }

}
