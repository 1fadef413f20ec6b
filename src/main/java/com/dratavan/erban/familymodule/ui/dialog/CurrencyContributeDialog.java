/*
 * Collects an amount for the family currency and passes it to a ContributeListener, showing the
 * currency name from the summary it was given. Confirm and cancel both leave closing the dialog to
 * the listener. Only a cancel with no listener set closes it here.
 */
package com.dratavan.erban.familymodule.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;

/**
 * Contribute to the family currency: the amount typed goes to the listener on confirm. An empty or
 * unreadable amount does nothing.
 */
public class CurrencyContributeDialog extends AppCompatDialog {
    /**
     * May be null; the currency name then keeps the layout's own text.
     */
    private final FamilyMoneyManagementInfo summary;
    private ContributeListener contributeListener;

    public CurrencyContributeDialog(Context context, FamilyMoneyManagementInfo summary) {
        super(context);
        this.summary = summary;
    }

    public void setOnContributeListener(ContributeListener contributeListener) {
        this.contributeListener = contributeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_currency_contribute);
        if (summary != null) {
            ((TextView) findViewById(R.id.tv_currency_name)).setText(summary.getMoneyName());
        }
        final EditText amountEdit = (EditText) findViewById(R.id.et_currency_num);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String text = amountEdit.getText().toString().trim();
            // With no listener, or with an empty trimmed field, the tap does nothing and the
            // dialog stays open.
            if (contributeListener == null || TextUtils.isEmpty(text)) {
                return;
            }
            // Text that Double.parseDouble rejects, such as "abc", is ignored without feedback.
            // Accepted text is passed as parsed: "12.5" gives 12.5 and "1e3" gives 1000.0.
            try {
                contributeListener.onContribute(this, Double.parseDouble(text));
            } catch (NumberFormatException ignored) {
            }
        });
        // With a listener, cancel only reports and the listener must dismiss; without one the
        // dialog closes itself.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (contributeListener != null) {
                contributeListener.onCancel(this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * The dialog is passed back so the listener can dismiss it once it has handled the amount.
     */
    public interface ContributeListener {
        void onContribute(DialogInterface dialog, double amount);

        void onCancel(DialogInterface dialog);
    }
}
