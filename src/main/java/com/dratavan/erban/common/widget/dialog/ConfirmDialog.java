/*
 * Base for two-button dialogs whose subclasses supply the layout, the texts and the click
 * handling. onCreate inflates the layout, binds ButterKnife fields, applies the cancel flags, and
 * fills the optional cancel, OK, title and content views it finds by id. It calls init last. When
 * shouldDismissOnClick says so, each button click dismisses the dialog first and then calls the
 * subclass handler.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseSdDialog;

public abstract class ConfirmDialog extends BaseSdDialog {

    public ConfirmDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
    }

    protected String getCancelText() {
        return getString(R.string.text_canle);
    }

    protected String getOkText() {
        return getString(R.string.text_ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView so that the annotated fields of subclasses find
        // their views, and init relies on those fields later.
        ButterKnife.bind(this);
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        TextView mCancelView = (TextView) findViewById(R.id.btn_cancel);
        if (mCancelView != null) {
            // A null cancel text hides the button; an empty one keeps the button and the layout's
            // own label.
            if (getCancelText() == null) {
                mCancelView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(getCancelText())) {
                mCancelView.setText(getCancelText());
            }
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback, so when this returns true the handler runs
                    // on a dialog that is already dismissed.
                    if (shouldDismissOnClick()) {
                        dismiss();
                    }
                    onCancelClicked();
                }
            });
        }

        TextView mOkView = (TextView) findViewById(R.id.btn_ok);
        if (mOkView != null) {
            if (!TextUtils.isEmpty(getOkText())) {
                mOkView.setText(getOkText());
            }
            mOkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldDismissOnClick()) {
                        dismiss();
                    }
                    onOkClicked();
                }
            });
        }

        // A missing title and a missing content both fall back to the same common_tip string.
        TextView mTitleView = (TextView) findViewById(R.id.tv_title);
        if (mTitleView != null) {
            if (!TextUtils.isEmpty(getTitleText())) {
                mTitleView.setText(getTitleText());
            } else {
                mTitleView.setText(R.string.common_tip);
            }
        }

        TextView mContentView = (TextView) findViewById(R.id.tv_content);
        if (mContentView != null) {
            if (!TextUtils.isEmpty(getContentText())) {
                mContentView.setText(getContentText());
            } else {
                mContentView.setText(R.string.common_tip);
            }
        }

        // Runs last, after the views are bound and the texts set, so subclasses can attach
        // listeners to bound views.
        init();
    }

    protected abstract int getLayoutId();

    protected boolean isCancelable() {
        return false;
    }

    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * True makes either button close the dialog before its handler runs; false leaves closing to
     * the handlers.
     */
    protected abstract boolean shouldDismissOnClick();

    protected abstract CharSequence getTitleText();

    protected abstract CharSequence getContentText();

    protected abstract void onCancelClicked();

    protected abstract void onOkClicked();

    protected abstract void init();
}
