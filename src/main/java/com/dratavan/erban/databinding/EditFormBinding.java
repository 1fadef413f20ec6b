/*
 * Base binding for a password form with a verification code area. It keeps the form's buttons,
 * three password inputs, code input and layout, title bar and two tip texts in public final fields
 * set once by the constructor. It also holds a click listener field that a subclass fills through
 * setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SuperEditText;

public abstract class EditFormBinding extends ViewDataBinding {
    /**
     * Protected so the subclass can store and read the listener when it binds.
     */
    protected View.OnClickListener clickListener;
    public final Button btnCommit;
    public final TextView btnGetCode;
    public final TextView btnForget;
    public final ConstraintLayout codeLayout;
    public final SuperEditText oldPwdInput;
    public final SuperEditText newPwdInput;
    public final SuperEditText confirmPwdInput;
    public final TextInputEditText codeInput;
    public final TitleBar titleBar;
    public final TextView tvCodeTips;
    public final TextView tvTips;
    /**
     * Not final and not set by the constructor, so it stays null until assigned elsewhere.
     */
    public View oldPwdLine;

    protected EditFormBinding(Object object, View root, int localFieldCount, Button btnCommit, TextView btnGetCode, TextView btnForget, ConstraintLayout codeLayout, SuperEditText oldPwdInput, SuperEditText newPwdInput, SuperEditText confirmPwdInput, TextInputEditText codeInput, TitleBar titleBar, TextView tvCodeTips, TextView tvTips) {
        super(object, root, localFieldCount);
        this.btnCommit = btnCommit;
        this.btnGetCode = btnGetCode;
        this.btnForget = btnForget;
        this.codeLayout = codeLayout;
        this.oldPwdInput = oldPwdInput;
        this.newPwdInput = newPwdInput;
        this.confirmPwdInput = confirmPwdInput;
        this.codeInput = codeInput;
        this.titleBar = titleBar;
        this.tvCodeTips = tvCodeTips;
        this.tvTips = tvTips;
    }

    /**
     * Each subclass decides which views receive the listener and when it is applied.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Only forwards, so setClick and setClickListener reach the same subclass logic.
     */
    public void setClick(View.OnClickListener click) {
        setClickListener(click);
    }
}
