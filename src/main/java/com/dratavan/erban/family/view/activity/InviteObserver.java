/*
 * Reports the outcome of an invite request from FamilyHomeActivity's menu handler as a toast on
 * that activity: a fixed success message, or the error's message on failure.
 */
package com.dratavan.erban.family.view.activity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class InviteObserver implements SingleObserver<String> {

    final FamilyHomeActivity.MenuClickHandler host;

    InviteObserver(FamilyHomeActivity.MenuClickHandler h) {
        this.host = h;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String s) {
        host.activity.toast("邀请成功.");
    }

    @Override
    public void onError(Throwable e) {
        host.activity.toast(e.getMessage());
    }
}
