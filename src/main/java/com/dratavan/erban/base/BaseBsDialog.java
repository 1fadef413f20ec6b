package com.dratavan.erban.base;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import butterknife.ButterKnife;

/**
 * Base of the bottom sheet dialogs: the content is the layout from getDialogLayout, then init
 * sets it up.
 */
public abstract class BaseBsDialog extends BottomSheetDialog {

    protected Context context;

    public BaseBsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getDialogLayout());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getDialogLayout();

    protected abstract void init();
}
