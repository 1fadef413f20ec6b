/*
 * Base for data-bound dialogs: onCreate inflates the layout named by the subclass's @ContentLayout
 * annotation, binds it with DataBindingUtil and then calls the subclass's init(). onStart
 * reapplies the window size, transparent background, dim and centring each time the dialog starts.
 * The width comes from ScreenUtil and the height wraps its content.
 */
package com.dratavan.erban.treasure_box.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {

    protected Context context;

    /**
     * Set in onCreate just before init() runs, so it is null until the dialog is first created.
     */
    protected T binding;

    private int dialogWidth;
    private int dialogHeight;

    public BaseBindingDialog(Context context) {
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Captured once here and applied in onStart, so the size stays the same however often the
        // dialog is shown again.
        dialogWidth = ScreenUtil.getDialogWidth();
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Any exception thrown by dismiss is printed and swallowed rather than passed to the caller.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as dismissSafely, but for show.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(
                this.getClass().getAnnotation(ContentLayout.class).value(), null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // binding is assigned before init() so that subclasses can use it straight away in their
        // init code.
        binding = androidx.databinding.DataBindingUtil.bind(contentView);
        init();
    }

    /**
     * Called once per onCreate, after the content view and binding exist; this is where subclasses
     * wire up listeners and fill in their views.
     */
    protected abstract void init();

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background and
            // corners show instead of the theme's frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth;
            params.height = dialogHeight;
            // 0.5 darkens the activity behind the dialog to half.
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

}
