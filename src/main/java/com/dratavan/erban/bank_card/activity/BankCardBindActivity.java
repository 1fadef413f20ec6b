/*
 * Collects a bank card number, a mobile number and an SMS code, then asks the presenter to bind
 * the card. The get-code button requests an SMS code for the entered card and mobile. On success,
 * a countdown timer tied to that button starts. Binding shows a progress dialog. The success
 * callback dismisses it and closes the page, while the error callback dismisses it, shows a toast
 * and logs the failure. onDestroy cancels any running countdown.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.login.CodeCountDownTimer;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Locale;

/**
 * 绑定银行卡
 */

@CreatePresenter(BankCardPresenter.class)
public class BankCardBindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements IBankCardView, View.OnClickListener {
    @BindView(R.id.tv_cancel)
    public TextView cancel;
    @BindView(R.id.tv_bind_bank_card)
    public TextView bindView;
    @BindView(R.id.et_bank_card_number)
    public EditText etBankCardUserNumber;
    @BindView(R.id.et_bank_card_user_mobile)
    public EditText etBankCardUserMobile;
    @BindView(R.id.et_bank_card_bind_sms_code)
    public EditText etBankCardBindSmsCode;
    @BindView(R.id.btn_get_code)
    public Button btnGetSmsCode;
    /**
     * At most one countdown exists: startCountDown cancels the old one and onDestroy cancels the
     * last one.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Runs after ButterKnife.bind in onCreate, because the fields are null before that call.
     */
    private void bindClickListeners() {
        cancel.setOnClickListener(this);
        bindView.setOnClickListener(this);
        btnGetSmsCode.setOnClickListener(this);
    }

    private void startCountDown() {
        cancelCountDown();
        // Runs for 60,000 ms in 1,000 ms steps, which gives about 60 one-second ticks on the
        // get-code button.
        countDownTimer = new CodeCountDownTimer(btnGetSmsCode, 60_000L, 1000L);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BankCardBindActivity.class));
    }

    @Override
    public void onBindBankCardSuccess() {
        getDialogManager().dismissDialog();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_bind_bank_card:
                // Any empty field ends the tap silently, with no message and no request.
                String userNumber = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(userNumber)) {
                    return;
                }
                String userMobile = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(userMobile)) {
                    return;
                }
                String smsCode = etBankCardBindSmsCode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    return;
                }
                // This dialog is dismissed by onBindBankCardSuccess or onError.
                getDialogManager().showProgressDialog(this);
                getMvpPresenter().bindBankCard(userNumber, userMobile, smsCode);
                break;
            case R.id.btn_get_code:
                // Requesting a code needs only the card number and the mobile number; the SMS code
                // field is not read here.
                String userNumber2 = etBankCardUserNumber.getText().toString();
                if (TextUtils.isEmpty(userNumber2)) {
                    return;
                }
                String userMobile2 = etBankCardUserMobile.getText().toString();
                if (TextUtils.isEmpty(userMobile2)) {
                    return;
                }
                // No progress dialog is shown here. The countdown starts only in
                // onGetSmsCodeSuccess, so a failed request starts no countdown.
                getMvpPresenter().getSmsCode(userNumber2, userMobile2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_bind);
        ButterKnife.bind(this);
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer runs after the page is destroyed.
        cancelCountDown();
    }

    @Override
    public void onGetSmsCodeSuccess() {
        // A repeated success restarts the countdown from 60 seconds rather than adding a second
        // timer.
        startCountDown();
    }

    @Override
    public void onError(int code, String message) {
        // Shared by SMS-code and binding failures. It dismisses the dialog even though only
        // binding shows one.
        getDialogManager().dismissDialog();
        ToastUtils.show(message);
        AbsNimLog.e("BankCardBindActivity", String.format(Locale.getDefault(), "onError: bind bank card failed: code: %s, msg: %s", code, message));
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
