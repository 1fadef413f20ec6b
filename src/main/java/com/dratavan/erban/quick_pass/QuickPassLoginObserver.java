/*
 * Receives the outcome of the Shanyan token exchange that QuickPassLoginAct starts and updates the
 * screen: success finishes the activity, and failure dismisses progress, hands the error to
 * dealWithLoginError, then re-enables the login buttons.
 */
package com.dratavan.erban.quick_pass;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class QuickPassLoginObserver implements SingleObserver<String> {
    final QuickPassLoginAct activity;

    QuickPassLoginObserver(QuickPassLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.setLoginButtonsEnabled(false);
        activity.getDialogManager().dismissDialog();
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        activity.getDialogManager().dismissDialog();
        activity.dealWithLoginError(e);
        activity.setLoginButtonsEnabled(true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription joins the activity's inherited disposable set when present, so it is
        // disposed together with it.
        if (activity.mCompositeDisposable != null) {
            activity.mCompositeDisposable.add(d);
        }
    }
}
