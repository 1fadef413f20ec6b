/*
 * Screen for binding or editing the bank card used for withdrawals. The user fills in the card
 * number, holder name, ID number, phone and SMS code, and the submit view is enabled only once all
 * five are non-empty. onCreate registers with EventBus and binds the views, then initData may
 * prefill the form from a WithdrawInfo extra and loads the tip text. On submit,
 * WithdrawModel.get().agreeProtocol decides between sending the form and opening the agreement
 * page; an AgreeBindAccountEvent later sets that flag and submits. A successful submit posts
 * RefreshInfo and closes the screen, and onDestroy cancels the SMS countdown and unregisters from
 * EventBus.
 */
package com.dratavan.erban.ui.withdraw.bankcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.login.CodeCountDownTimer;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.event.AgreeBindAccountEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定提现银行卡界面
 */

public class BindWithdrawBankCardActivity extends BaseActivity {

    @BindView(R.id.et_bank_card_number)
    TextInputEditText etBankCardNumber;
    @BindView(R.id.idCardNo)
    EditText etIdCardNo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_bank_card_bind_sms_code)
    TextInputEditText etBankCardBindSmsCode;
    @BindView(R.id.et_bank_card_name)
    TextInputEditText etBankCardName;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_bind_bank_card)
    TextView tvBindBankCard;
    @BindView(R.id.tv_tips_withdraw_bank_card)
    TextView tvTipsWithdrawBankCard;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_code_tips)
    TextView tvCodeTips;

    /**
     * Countdown that drives btnGetCode after a code is sent; it is null when none is running, so
     * cancelCountDown can be called at any time.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Id of the bank account being edited; it stays 0 unless the launching WithdrawInfo carries
     * one, and it is passed unchanged to addOrEditBankCardInfo.
     */
    private int bankAccountId;

    /**
     * All five form fields get the same watcher type, so an edit to any of them re-checks whether
     * submit can be enabled.
     */
    private void initListeners() {
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        etBankCardNumber.addTextChangedListener(new FormTextWatcher());
        etBankCardName.addTextChangedListener(new FormTextWatcher());
        etIdCardNo.addTextChangedListener(new FormTextWatcher());
        etPhone.addTextChangedListener(new FormTextWatcher());
        etBankCardBindSmsCode.addTextChangedListener(new FormTextWatcher());

    }

    /**
     * 开始60秒的倒计时
     */
    private void startCountDown() {
        // Cancelling first means repeated taps never leave two timers driving the same button.
        cancelCountDown();
        // 60 * 1000 ms in total with a 1000 ms tick gives sixty one-second steps on btnGetCode.
        countDownTimer = new CodeCountDownTimer(btnGetCode, 60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * 结束倒计时任务
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateSubmitButton() {
        // Only emptiness is checked, not trimmed content: a name of " " counts as filled and
        // enables the view, even though bindBankCard will then send "".
        boolean enable = !TextUtils.isEmpty(etBankCardNumber.getText().toString())
                && !TextUtils.isEmpty(etBankCardName.getText().toString())
                && !TextUtils.isEmpty(etIdCardNo.getText().toString())
                && !TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etBankCardBindSmsCode.getText().toString());
        tvBindBankCard.setEnabled(enable);
    }

    /**
     * With agree true, this sends the trimmed fields plus bankAccountId to WithdrawModel and
     * reports the outcome with toasts. With agree false, it opens the bind-account agreement page
     * for the current uid instead, and onAgreeBindAccountEvent later calls this again with true.
     */
    private void bindBankCard(boolean agree) {
        String bankCardNum = etBankCardNumber.getText().toString().trim();
        String bankCardName = etBankCardName.getText().toString().trim();
        String idCardNo = etIdCardNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String bankCardBindSmsCode = etBankCardBindSmsCode.getText().toString().trim();
        if (agree) {
            // Both the success handler and the error handler below dismiss this dialog, so either
            // outcome of the request clears it.
            getDialogManager().showProgressDialog(context, true);
            WithdrawModel.get().addOrEditBankCardInfo(bankAccountId, bankCardNum, bankCardName, idCardNo, phone, bankCardBindSmsCode)
                    .doOnSuccess(result -> {
                        getDialogManager().dismissDialog();
                        if (result.isSuccess()) {
                            toast("绑定提现银行卡成功");
                            hideIME();
                            // RefreshInfo is posted before finish so that its subscribers can
                            // reload withdraw info with the new card.
                            EventBus.getDefault().post(new RefreshInfo());
                            finish();
                        } else {
                            toast(result.getMessage());
                        }
                    }).doOnError((Consumer<Throwable>) throwable -> {
                getDialogManager().dismissDialog();
                toast(throwable.getMessage());
            }).subscribe(result -> {
            }, throwable -> {
            });
        } else {
            CommonWebViewActivity.start(context, UriProvider.getBindAccountAgreeUrl() + "?uid=" + AuthModel.get().getCurrentUid());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_withdraw_bank_card);
        // Registration happens here and the matching unregister is in onDestroy, so events are
        // received only while the activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initTitleBar(R.string.text_setting_bind_bank_card_account);
        initListeners();
        // initData runs after initListeners, so prefilled setText calls pass through the watchers;
        // because the SMS code is never prefilled, submit still stays disabled.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The key matches the one written by launch, and the extra is absent when launch was given
        // null.
        WithdrawInfo withdrawInfo = (WithdrawInfo) intent.getSerializableExtra("withdrawInfo");
        if (withdrawInfo != null) {
            bankAccountId = withdrawInfo.getBankAccountId();
            // Only a positive id is treated as an existing card, so only then are the fields
            // prefilled; the SMS code field is left empty either way.
            if (bankAccountId > 0) {
                etBankCardNumber.setText(withdrawInfo.getBankCardNum());
                etBankCardName.setText(withdrawInfo.getBankCardName());
                etIdCardNo.setText(withdrawInfo.getIdCardNo());
                etPhone.setText(withdrawInfo.getPhone());
            }
        }
        // The tip is requested on every open. The chain is tied to DESTROY so setText does not run
        // after teardown, and an error leaves the tip view as laid out.
        WithdrawModel.get().getBindBankCardTips()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(tip -> {
                    tvTipsWithdrawBankCard.setText(tip);
                })
                .subscribe(tip -> {
                }, throwable -> {
                });
    }

    /**
     * Runs on the main thread because bindBankCard touches views. It stores the agreement on the
     * shared WithdrawModel, so later submits skip the agreement page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeBindAccountEvent(AgreeBindAccountEvent event) {
        WithdrawModel.get().agreeProtocol = true;
        bindBankCard(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates btnGetCode after the screen is gone.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_get_code, R.id.tv_bind_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                final String phone = etPhone.getText().toString().trim();
                // 获取验证码
                getDialogManager().showProgressDialog(context, true);
                // The request is tied to DESTROY. A non-null errorMsg is treated as failure;
                // otherwise the returned string is toasted, the tip shows the phone, and the 60 s
                // countdown starts.
                CodeModel.get().sendCode(phone, 11).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String code, String errorMsg) {
                        super.accept(code, errorMsg);
                        getDialogManager().dismissDialog();
                        if (errorMsg != null) {
                            toast(errorMsg);
                        } else {
                            toast(code);
                            tvCodeTips.setText(getString(R.string.withdraw_bank_card_code_tips, phone));
                            startCountDown();
                        }
                    }
                });
                break;
            case R.id.tv_bind_bank_card:
                // The shared agreeProtocol flag decides whether this submits the form or opens the
                // agreement page.
                bindBankCard(WithdrawModel.get().agreeProtocol);
                break;
            default:
        }

    }

    /**
     * Shared by all five fields; it reacts after each text change is applied.
     */
    private class FormTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitButton();
        }
    }

    /**
     * Pass null to add a new card, or a WithdrawInfo whose positive bank account id prefills the
     * form for editing.
     */
    public static void launch(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, BindWithdrawBankCardActivity.class);
        if (withdrawInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

}
