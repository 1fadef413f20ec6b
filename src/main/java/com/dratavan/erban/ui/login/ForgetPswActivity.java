/*
 * Resets a password from a phone number, an SMS code and a new password. When the cached logged-in
 * user has a phone, that number is prefilled and the field is locked. The get-code tap validates
 * the number, requests a code and starts the countdown only after the request succeeds. The modify
 * tap checks phone, password and code in that order, stopping at the first failure with its
 * message, then sends the reset and finishes on success.
 */
package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneEdit;

    private EditText passwordEdit;

    private EditText codeEdit;

    private TextView getCodeView;

    private Button modifyButton;

    private CodeCountDownTimer countDownTimer;

    private AccountValidator phoneValidator;
    private PasswordValidator passwordValidator;
    private CodeValidator codeValidator;

    public ForgetPswActivity() {
        phoneValidator = new AccountValidator();
        passwordValidator = new PasswordValidator();
        codeValidator = new CodeValidator();
    }

    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(getCodeView, 60 * 1000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        codeEdit =(EditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.btn_get_code);
        // Prefills and locks the phone field only when a cached user exists and its phone is
        // non-empty; otherwise the field stays editable and empty.
        if(UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())){
            phoneEdit.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            phoneEdit.clearFocus();
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        }
        modifyButton = (Button) findViewById(R.id.btn_modify);
        // Left enabled at all times, because validation happens on tap rather than while typing.
        modifyButton.setEnabled(true);
    }

    public void setListeners() {
        modifyButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_modify:
                String phone;
                String code;
                String psw;
                // Each failed check toasts its validator's message and returns from onClick, so
                // the reset request is never reached.
                if (!phoneValidator.isValidAccount(phoneEdit.getText().toString())) {
                    toast(phoneValidator.getErrorMessage());
                    return;
                } else {
                    phone = phoneEdit.getText().toString();
                }

                if (!passwordValidator.validate(passwordEdit.getText().toString())) {
                    toast(passwordValidator.getErrorMessage());
                    return;
                } else {
                    psw = passwordEdit.getText().toString();
                }

                if(!codeValidator.validate(codeEdit.getText().toString())){
                    toast(codeValidator.getErrorMessage());
                    return;
                } else {
                    code = codeEdit.getText().toString();
                }

                // bindUntilEvent(DESTROY) ends the request's stream on destroy. A failure keeps
                // the screen open with the error message toasted.
                AuthModel.get().requestResetPsw(phone, code,psw)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String s) {
                                toast("重置密码成功！");
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });

                break;
            case R.id.btn_get_code:
                // The number is validated with the same isValidAccount rule used by the reset.
                if (!phoneValidator.isValidAccount(phoneEdit.getText().toString())) {
                    toast(phoneValidator.getErrorMessage());
                    return;
                } else {
                    String mPhone = phoneEdit.getText().toString();
                    CodeModel.get().sendCode(mPhone, 3)
                            .compose(this.bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    toast(s);
                                    // Unlike a countdown started before sending, this one starts
                                    // only after the server accepts the request, so a failed
                                    // request leaves the view free to retry.
                                    startCountDown();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }
                            });
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initViews and setListeners look up views in it.
        setContentView(R.layout.activity_forget_psw);
        initViews();
        setListeners();
        initTitleBar("忘记密码");
        // The title bar's background is changed only after initTitleBar has run.
        mTitleBar.setBackgroundColor(getResources().getColor(com.alibaba.security.rp.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so it stops touching getCodeView once the activity is
        // gone.
        cancelCountDown();
    }
}
