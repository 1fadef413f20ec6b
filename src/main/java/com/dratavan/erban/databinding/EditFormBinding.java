package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SuperEditText;

/**
 * Base for the edit form layout. It holds the form's views, which are fixed once the constructor
 * has run; the subclass supplies the click listener binding.
 */
public abstract class EditFormBinding extends ViewDataBinding {
    protected View.OnClickListener clickListener;
    public final Button confirmButton;
    public final TextView hintText;
    public final TextView subtitleText;
    public final ConstraintLayout contentLayout;
    public final SuperEditText nameInput;
    public final SuperEditText phoneInput;
    public final SuperEditText codeInput;
    public final TextInputEditText passwordInput;
    public final TitleBar titleBar;
    public final TextView tipText;
    public final TextView actionText;

    protected EditFormBinding(Object object, View root, int localFieldCount, Button confirmButton, TextView hintText, TextView subtitleText, ConstraintLayout contentLayout, SuperEditText nameInput, SuperEditText phoneInput, SuperEditText codeInput, TextInputEditText passwordInput, TitleBar titleBar, TextView tipText, TextView actionText) {
        // localFieldCount is the number of observable slots the subclass registers, passed through
        // unchanged.
        super(object, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.hintText = hintText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.titleBar = titleBar;
        this.tipText = tipText;
        this.actionText = actionText;
    }

    /**
     * Implementations store the listener and request a rebind; the subclass decides which views
     * receive it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
