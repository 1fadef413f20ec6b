/*
 * Shows one family member and the family currency balance, and reports the typed amount through a
 * listener. Views are set up in onCreate. Confirm parses the trimmed text to a double and passes
 * it to the listener. Cancel goes to the listener, or dismisses when there is none. Confirm never
 * dismisses the dialog itself.
 */
package com.dratavan.erban.mvp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

/**
 * Transfer family currency to one member: shows the member and the family balance, and hands the
 * amount typed to the listener on confirm. An empty or unreadable amount does nothing.
 */
public class FamilyMemberActionDialog extends AppCompatDialog {
    /**
     * May be null, and then the balance text is left as the layout has it.
     */
    private final FamilyMoneyManagementInfo currencyInfo;
    private final FamilyMemberInfo memberInfo;
    private OnTransferListener onTransferListener;

    public FamilyMemberActionDialog(Context context, FamilyMoneyManagementInfo currencyInfo, FamilyMemberInfo memberInfo) {
        super(context);
        this.currencyInfo = currencyInfo;
        this.memberInfo = memberInfo;
    }

    public void setOnTransferListener(OnTransferListener onTransferListener) {
        this.onTransferListener = onTransferListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_member_action);
        ((TextView) findViewById(R.id.tv_member_name)).setText(memberInfo.getName());
        // memberInfo is read without a null check, so it must be given.
        ImageLoader.loadAvatar(getContext(), memberInfo.getIcon(), (ImageView) findViewById(R.id.iv_member_avatar));
        if (currencyInfo != null) {
            ((TextView) findViewById(R.id.tv_currency_balance)).setText(
                    DiamondFormatter.format(currencyInfo.getTotalAmount()) + currencyInfo.getMoneyName());
        }
        // Read at each confirm tap, so the latest typed text is used.
        final EditText amountEdit = (EditText) findViewById(R.id.et_currency_num);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimmed, so "  12 " is read as "12", and text made only of spaces counts as empty.
            String text = amountEdit.getText().toString().trim();
            // Without a listener, confirm does nothing, not even dismiss.
            if (onTransferListener == null || TextUtils.isEmpty(text)) {
                return;
            }
            try {
                // "1.5" reaches the listener as 1.5 and "-3" as -3.0. Text that cannot be parsed
                // is dropped without any message.
                onTransferListener.onConfirm(this, memberInfo, Double.parseDouble(text));
            } catch (NumberFormatException ignored) {
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // With a listener set, closing the dialog on cancel is left to the listener.
            if (onTransferListener != null) {
                onTransferListener.onCancel(this);
            } else {
                dismiss();
            }
        });
    }

    public interface OnTransferListener {
        void onConfirm(DialogInterface dialog, FamilyMemberInfo memberInfo, double currencyNum);

        void onCancel(DialogInterface dialog);
    }
}
