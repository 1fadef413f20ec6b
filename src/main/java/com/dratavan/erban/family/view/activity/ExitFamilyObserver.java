/*
 * Receives the result of the exit-family request started from FamilyHomeActivity's menu handler.
 * The subscription is registered in the activity's mCompositeDisposable, success shows a toast and
 * closes the activity, and failure shows the error message.
 */
package com.dratavan.erban.family.view.activity;

import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class ExitFamilyObserver implements SingleObserver<String> {

    final FamilyHomeActivity.MenuClickHandler host;

    ExitFamilyObserver(FamilyHomeActivity.MenuClickHandler h) {
        this.host = h;
    }

    @Override
    public void onSuccess(String s) {
        host.activity.toast("退出家族成功.");
        host.activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        host.activity.mCompositeDisposable.add(d);
    }
}
