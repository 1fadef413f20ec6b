/*
 * Collects a six-digit numeric payment password and hands it on as soon as the sixth digit is
 * typed. The newInstance variants store a type, or a diamond and gold amount, in the arguments;
 * onCreateDialog builds the input and its watcher; onPasswordEntered dismisses the dialog and
 * routes the password by the hosting activity's class, falling back to a PasswordEvent on the
 * default EventBus. The amounts are read only on the gold exchange route and the type only on the
 * event route.
 */
package com.dratavan.erban.ui.widget.password;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dratavan.erban.ui.wallet.ExchangeGoldActivity;
import com.dratavan.erban.ui.wallet.RedPacketWithdrawActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入 6 位支付密码的弹窗。输满 6 位即关闭并交出密码：兑换金币、钻石提现、红包提现三个页面
 * 直接调用它们的提交方法，其他页面收到 PasswordEvent。
 */
public class PasswordDialog extends DialogFragment {
    /**
     * The input's length cap and the trigger in afterTextChanged both use this, so they always
     * agree.
     */
    public static final int PASSWORD_LENGTH = 6;

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_DIAMOND = "key_diamond";
    private static final String KEY_GOLD = "key_gold";

    private EditText passwordInput;

    /**
     * Type 0, with no amounts stored.
     */
    public static PasswordDialog newInstance() {
        return newInstance(0);
    }

    public static PasswordDialog newInstance(int type) {
        PasswordDialog dialog = new PasswordDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 提现用：amount 为要花的钻石或红包（此处不显示）
     */
    public static PasswordDialog newInstance(long amount) {
        // The amount is stored as the diamond amount, with gold 0.
        return newInstance(amount, 0L);
    }

    /**
     * 兑换金币用：diamond 颗钻石换 gold 个金币
     */
    public static PasswordDialog newInstance(long diamond, long gold) {
        // Built on type 0, so the event route reports type 0 for these dialogs.
        PasswordDialog dialog = newInstance(0);
        dialog.getArguments().putLong(KEY_DIAMOND, diamond);
        dialog.getArguments().putLong(KEY_GOLD, gold);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, PasswordDialog.class.getSimpleName());
    }

    /**
     * Null until onCreateDialog has run.
     */
    public EditText getPasswordInput() {
        return passwordInput;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(requireContext());
        title.setText("请输入支付密码");
        content.addView(title);
        passwordInput = new EditText(requireContext());
        // Number keypad with the digits masked.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters, so the watcher never sees a longer password.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the text reaches six characters; deleting and retyping a digit fires
                // it again if the dialog is still showing.
                if (s.length() == PASSWORD_LENGTH) {
                    onPasswordEntered(s.toString());
                }
            }
        });
        content.addView(passwordInput);
        // Cancel only dismisses; no password goes out.
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .setNegativeButton("取消", (d, which) -> dismissAllowingStateLoss())
                .create();
    }

    private void onPasswordEntered(String password) {
        // Arguments and activity are read before dismissing, so the routing below uses the values
        // the dialog had while showing.
        Bundle args = getArguments();
        FragmentActivity activity = getActivity();
        dismissAllowingStateLoss();
        // Passes diamond and gold from the arguments, gold narrowed to int; a dialog made without
        // amounts passes 0 for both.
        if (activity instanceof ExchangeGoldActivity) {
            ((ExchangeGoldActivity) activity).exchangeGold(args.getLong(KEY_DIAMOND), (int) args.getLong(KEY_GOLD), password);
        } else if (activity instanceof WithdrawActivity) {
            ((WithdrawActivity) activity).submitExchange(password);
        } else if (activity instanceof RedPacketWithdrawActivity) {
            ((RedPacketWithdrawActivity) activity).requestWithdraw(password);
        } else {
            // Any other host gets the event; a missing arguments bundle gives type 0.
            EventBus.getDefault().post(new PasswordEvent(password, args == null ? 0 : args.getInt(KEY_TYPE)));
        }
    }
}
