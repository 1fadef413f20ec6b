/*
 * Abstract holder for a layout's title bar, two text inputs, a button and a tip text, plus one
 * click listener. The constructor forwards the root and local-field count to ViewDataBinding and
 * keeps the five views as final fields; a subclass implements setClickListener and
 * getClickListener returns the stored value.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

/**
 * The views of layout activity_erban_qq_bind_login (binding an account to a QQ login), as the
 * data-binding compiler generates them; the concrete class is LoginBinding.
 */
public abstract class ActivityErbanQqBindLoginBinding extends ViewDataBinding {
    public final TitleBar titleBar;
    public final EditText accountEdit;
    public final EditText passwordEdit;
    public final Button loginButton;
    public final TextView tipText;
    /**
     * Null until a subclass assigns it; getClickListener returns it as is.
     */
    protected View.OnClickListener mClickListener;

    protected ActivityErbanQqBindLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TitleBar titleBar, EditText accountEdit, EditText passwordEdit, Button loginButton, TextView tipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.loginButton = loginButton;
        this.tipText = tipText;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
