/*
 * Base dialog shared by the banners, adding a timed auto-close, a disposable container released in
 * onStop, resource and toast helpers, and a dismiss that catches exceptions. It keeps the
 * constructor's context for resources, lifecycle binding and dialog-manager lookup. closeDelay can
 * be called from onCreate because the timer delivers its dismiss on the main thread.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BaseDialog extends AppCompatDialog {
    /**
     * This is nulled in onStop, after which addDisposable silently drops new disposables.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected Context context;


    /**
     * Waits the given number of seconds, switches to the main thread and dismisses. The stream is
     * composed with RxHelper.bindContext on the stored context, and the dismiss goes through the
     * exception-catching override below.
     */
    public void closeDelay(long delay) {
        io.reactivex.Single.timer(delay, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .doOnSuccess(aLong -> dismiss())
                .subscribe();
    }

    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    public void toast(String resId) {
        ToastUtils.show(resId);
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public void dismiss() {
        // Exceptions from the framework dismiss are printed and swallowed, so timers and click
        // handlers can call this at any time.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity's shared manager when the context is a BaseActivity; otherwise it creates
     * a new DialogManager on every call.
     */
    public DialogManager getDialogManager() {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getDialogManager();
        }
        return new DialogManager(context);
    }


}
