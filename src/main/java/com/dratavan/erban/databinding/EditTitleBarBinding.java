/*
 * Holds six views of a title-bar layout with an edit box, an icon and three texts, stored by the
 * constructor as public final fields for the subclass and its callers.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The views of its layout, as the data-binding compiler generates them; the concrete class is PwdSettingBinding.
 */
public abstract class EditTitleBarBinding extends ViewDataBinding {
    public final android.widget.EditText editText;
    public final android.widget.ImageView ivIcon;
    public final android.widget.TextView tvSubmit;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvRight;
    public final android.widget.TextView tvTitle;

    /**
     * Arguments are stored in parameter order; tvSubmit, tvRight and tvTitle share a type, so
     * swapping them in a subclass call would still compile.
     */
    protected EditTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.EditText editText,
            android.widget.ImageView ivIcon,
            android.widget.TextView tvSubmit,
            com.dratavan.erban.base.TitleBar titleBar,
            android.widget.TextView tvRight,
            android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.ivIcon = ivIcon;
        this.tvSubmit = tvSubmit;
        this.titleBar = titleBar;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }
}
