/*
 * Dialog base that keeps the context it was built with, sends messages to ToastUtils, and collects
 * Rx subscriptions into a lazily created CompositeDisposable that dismiss disposes and then drops.
 */
package com.dratavan.erban.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the small centred dialogs: keeps the context, shows toasts, and ends the requests
 * added with addDisposable when the dialog is dismissed.
 */
public class BaseSdDialog extends AppCompatDialog {

    protected Context context;
    private CompositeDisposable compositeDisposable;

    public BaseSdDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void toast(String message) {
        ToastUtils.showToast(message);
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use and again after a dismiss, so a dialog shown a second time can
        // register new subscriptions.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling after dispose is needed because a disposed CompositeDisposable disposes anything
        // added to it at once; the next addDisposable then makes a fresh one.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}
