/*
 * Handles a face-verification result by mapping response code 1000 to status 2 and any other code
 * to status 1. It broadcasts that status on EventBus, and on success it also marks the cached
 * logged-in user as certified.
 */
package com.dratavan.erban.home.presenter;

import android.util.Log;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.user.UserModel;

import org.greenrobot.eventbus.EventBus;

class CertificationCallback implements ZIMCallback {

    CertificationCallback(MainPresenter presenter) {}

    @Override
    public boolean response(ZIMResponse response) {
        int status = 1;
        if (1000 == response.code) {
            status = 2;
            Log.d("tmk", "认证成功。");
        } else {
            Log.e("tmk", "认证失败。");
        }

        EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
        // The cached user can be null when nobody is logged in, so it is checked before the
        // certified flag is set.
        if (status == 2 && UserModel.get().getCacheLoginUserInfo() != null) {
            UserModel.get().getCacheLoginUserInfo().setCertified(true);
        }
        return true;
    }
}
