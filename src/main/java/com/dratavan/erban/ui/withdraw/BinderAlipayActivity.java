/*
 * Fills in and submits an Alipay withdrawal account. The account is new, or it is an existing one
 * pre-filled when the launching WithdrawInfo has a positive Alipay account id. Requesting an SMS
 * code starts a 60-second countdown on the code button and, on success, shows a masked phone line.
 * Submitting depends on WithdrawModel.agreeProtocol: while it is false, the agreement web page
 * opens instead. An AgreeBindAccountEvent later sets the flag and submits. A successful bind posts
 * RefreshInfo and closes the screen.
 */
package com.dratavan.erban.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.CodeCountDownTimer;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.event.AgreeBindAccountEvent;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import io.reactivex.functions.Consumer;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定支付宝
 */
public class BinderAlipayActivity extends BaseActivity {
    private EditText alipayAccountInput;
    private EditText idCardInput;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText smsCodeInput;

    private ImageView nameClearButton;
    private ImageView codeClearButton;
    private Button getCodeButton;
    private Button bindButton;
    private Button submitButton;
    private TextView smsResultView;

    private CodeCountDownTimer countDownTimer;
    private TextWatcher textWatcher;
    /**
     * Alipay account id sent with the submit. It stays 0 unless initData finds a positive id in
     * the launching WithdrawInfo.
     */
    private int accountId;

    private void initViews() {
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        alipayAccountInput = (EditText) findViewById(R.id.et_account);
        idCardInput = findViewById(R.id.idCardNo);
        phoneInput = findViewById(R.id.et_phone);
        nameInput = (EditText) findViewById(R.id.et_name);
        smsCodeInput = (EditText) findViewById(R.id.et_smscode);
        // Caps the SMS code field at five characters.
        smsCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        nameClearButton = findViewById(R.id.iv_name_delete);
        codeClearButton = findViewById(R.id.iv_code_delete);
        getCodeButton = findViewById(R.id.btn_get_code);
        bindButton = findViewById(R.id.btn_binder);
        submitButton = findViewById(R.id.btn_binder_request);
        smsResultView = findViewById(R.id.tv_send_sms_code_result);
    }

    private void initListeners() {
        nameClearButton.setOnClickListener(view -> nameInput.setText(""));
        codeClearButton.setOnClickListener(view -> smsCodeInput.setText(""));
        // The countdown starts before the request is sent, so the button stays locked for the full
        // minute even if sending fails. Success writes the masked phone number into the result
        // line; errors show a toast.
        getCodeButton.setOnClickListener(view -> {
            startCountDown();
            String phone = phoneInput.getText().toString().trim();
            CodeModel.get().sendCode(phone, 5)
                    .compose(bindToLifecycle())
                    .doOnSuccess(response -> {
                        String sms = DiamondFormatter.mask(phone, 3, 7);
                        showSmsResult(MessageFormat.format(getResources().getString(R.string.tips_bind_alipay_sms_code), sms));
                    })
                    .doOnError((Consumer<Throwable>) throwable -> {
                        showToast(throwable.getMessage());
                    })
                    .subscribe(response -> { }, throwable -> { });

            smsResultView.setText("");
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shared agreement flag. While it is false, this opens the agreement
                // page instead of binding.
                submitBind(WithdrawModel.get().agreeProtocol);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit appears only once all five fields are non-empty; only emptiness is
                // tested, not content. For example, with the SMS code still blank, the bind button
                // stays shown and submit stays hidden.
                if (alipayAccountInput.getText() != null && alipayAccountInput.getText().length() > 0
                        && nameInput.getText() != null && nameInput.getText().length() > 0
                        && idCardInput.getText() != null && idCardInput.getText().length() > 0
                        && phoneInput.getText() != null && phoneInput.getText().length() > 0
                        && smsCodeInput.getText() != null && smsCodeInput.getText().length() > 0) {
                    bindButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    bindButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                }
            }
        };
        alipayAccountInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        idCardInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        smsCodeInput.addTextChangedListener(textWatcher);
    }

    /**
     * Any running timer is cancelled first so two timers never drive the button. A total of 60000
     * ms with 1000 ms ticks gives 60 updates.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(getCodeButton, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reads all five fields trimmed. When agreed, sends them with accountId, which is 0 for an
     * account not loaded from the intent.
     */
    private void submitBind(boolean isAgree) {
        String alipayAccount = alipayAccountInput.getText().toString().trim();
        String alipayAccountName = nameInput.getText().toString().trim();
        String idCardNo = idCardInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String phoneCode = smsCodeInput.getText().toString().trim();

        if (isAgree) {
            WithdrawModel.get().addOrEditAlipayInfo(accountId, alipayAccount, alipayAccountName, idCardNo, phone, phoneCode)
                    .doOnSuccess(serviceResult -> {
                        if (serviceResult.isSuccess()) {
                            onBindSuccess();
                        } else {
                            showError(serviceResult.getMessage());
                        }
                    })
                    .doOnError((Consumer<Throwable>) throwable -> {
                        showError(throwable.getMessage());
                    })
                    .subscribe(serviceResult -> { }, throwable -> { });
        } else {
            // 未同意协议时先打开协议页面
            CommonWebViewActivity.start(context, UriProvider.getBindAccountAgreeUrl() + "?uid=" + AuthModel.get().getCurrentUid());
        }
    }

    private void initData() {
        WithdrawInfo withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        RedPacketInfo redPacketInfo = (RedPacketInfo) getIntent().getSerializableExtra("redPacketInfo");

        // A missing WithdrawInfo, or an id of 0 or less, leaves the form empty and accountId at 0.
        // The SMS code is never pre-filled.
        if (withdrawInfo != null) {
            accountId = withdrawInfo.getAlipayAccountId();
            if (accountId > 0) {
                // 显示原账户数据
                alipayAccountInput.setText(withdrawInfo.alipayAccount);
                nameInput.setText(withdrawInfo.alipayAccountName);
                idCardInput.setText(withdrawInfo.getIdCardNo());
                phoneInput.setText(withdrawInfo.getPhone());
            }
        }
    }

    /**
     * Posts RefreshInfo so a listening list screen reloads its accounts, then closes this one.
     */
    public void onBindSuccess() {
        toast("绑定成功");
        EventBus.getDefault().post(new RefreshInfo());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeBindAccountEvent(AgreeBindAccountEvent event) {
        // Marks the agreement as accepted on the WithdrawModel singleton, so later submit clicks
        // here skip the agreement page. It then submits the form as it stands.
        WithdrawModel.get().agreeProtocol = true;
        submitBind(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        EventBus.getDefault().register(this);
        initTitleBar("绑定支付宝");
        initViews();
        // initData runs before initListeners, so pre-filled text does not pass through the text
        // watcher. The buttons keep their layout visibility until the user types.
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the code button after the screen is gone.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    public void showError(String error) {
        toast(error);
    }

    public void showSmsResult(String result) {
        smsResultView.setText(result);

    }

    public void showToast(String error) {
        toast(error);
    }

    /**
     * Without a WithdrawInfo the screen opens with an empty form for a new account.
     */
    public static void launch(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, BinderAlipayActivity.class);
        if (withdrawInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
