/*
 * Receives the result of a login Single for LoginActivity, reaching into its binding, dialog
 * manager and disposable container. Success closes the activity, and failure hands the error to
 * dealWithLoginError. Both paths dismiss the progress dialog and re-enable the login button.
 */
package com.dratavan.erban.ui.login;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class LoginObserver implements SingleObserver<String> {
    final LoginActivity activity;

    LoginObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.binding.loginButton.setEnabled(true);
        activity.getDialogManager().dismissDialog();
        activity.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        activity.getDialogManager().dismissDialog();
        activity.dealWithLoginError(throwable);
        activity.binding.loginButton.setEnabled(true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (activity.mCompositeDisposable != null) {
            activity.mCompositeDisposable.add(d);
        }

    }
}
