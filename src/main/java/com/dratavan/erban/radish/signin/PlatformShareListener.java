/*
 * Bridges the share dialog into an RxJava Single: picking a platform completes the emitter with an
 * RsPlatformType wrapping true and that platform.
 */
package com.dratavan.erban.radish.signin;

import cn.sharesdk.framework.Platform;

import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.radish.signin.bean.RsPlatformType;

import io.reactivex.SingleEmitter;

class PlatformShareListener implements ShareDialog.ShareListener {
    final SignInActivity activity;
    final SingleEmitter<RsPlatformType> emitter;

    PlatformShareListener(SignInActivity activity, SingleEmitter<RsPlatformType> emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }

    @Override
    public void onErbanShare() {

    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // A SingleEmitter delivers only its first result, so any later selection from the same
        // dialog is ignored.
        emitter.onSuccess(new RsPlatformType(true, platform));
    }
}
