/*
 * Logs a user in with a phone number and SMS code, plus an image captcha when InitialModel's
 * captcha switch is on. onCreate binds the views, hides the captcha views if the switch is off,
 * attaches listeners, and sets the submit button state. A shared TextWatcher keeps that button
 * enabled only while the required fields are filled. The get-code button validates the number,
 * requests an SMS and starts a countdown on itself. Submit validates the number and code, calls
 * AuthModel.phoneLogin, and either closes the screen or passes the error to handleLoginError.
 */
package com.dratavan.erban.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.mobsec.rjsb.watchman;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.log.AppLog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.auth.exception.NewUserPhoneRegisterException;
import com.dratavan.xchat_android_core.auth.exception.ShowPhoneCodeException;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import com.orhanobut.logger.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button registerButton;

    /**
     * The captcha views are shown only when the captcha switch is on, and requestCaptcha loads the
     * fetched image into captchaImage.
     */
    private EditText captchaEdit;
    private ImageView captchaImage;
    private ImageView captchaButton;
    private ImageView captchaRefresh;

    /**
     * This is null when no countdown is running, and startCountDown and cancelCountDown keep at
     * most one timer alive.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Each validator keeps its last error message, which is read right after a failed check.
     */
    private AccountValidator accountValidator = new AccountValidator();
    private CodeValidator codeValidator = new CodeValidator();

    /**
     * Holds the last number that passed isValidAccount. The submit, send-code and captcha paths
     * each set it before sending a request.
     */
    private String phone;

    public RegisterActivity() {
        new PasswordValidator();
    }

    @SuppressLint("CheckResult")
    public void initViews() {
        backButton = findViewById(R.id.iv_back);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        registerButton = findViewById(R.id.btn_register);

        captchaImage = findViewById(R.id.iv_get_register_code);
        captchaButton = findViewById(R.id.btn_get_register_code);
        captchaEdit = findViewById(R.id.et_register_code);
        captchaRefresh = findViewById(R.id.iv_register_code_refresh);

        // Visibility follows the captcha switch as read at creation time, and all four views are
        // GONE when it is off. requestCaptcha changes them directly later.
        captchaImage.setVisibility(InitialModel.get().isCaptchaSwitch() ? View.VISIBLE : View.GONE);
        captchaButton.setVisibility(InitialModel.get().isCaptchaSwitch() ? View.VISIBLE : View.GONE);
        captchaEdit.setVisibility(InitialModel.get().isCaptchaSwitch() ? View.VISIBLE : View.GONE);
        captchaRefresh.setVisibility(!InitialModel.get().isCaptchaSwitch() ? View.GONE : View.VISIBLE);
    }

    /**
     * Each input gets its own watcher instance, but all of them call updateRegisterButton, so any
     * edit re-checks the whole form.
     */
    public void bindListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new InputTextWatcher());
        codeEdit.addTextChangedListener(new InputTextWatcher());

        // The captcha button, image and refresh icon all reach the same onClick case, which
        // requests a new captcha.
        captchaButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        captchaRefresh.setOnClickListener(this);
        captchaEdit.addTextChangedListener(new InputTextWatcher());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_register:
                // The statistic is sent before validation, so invalid attempts are counted too.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_VERIFICATION_LOGIN, "点击验证码登录页面登录按钮");

                // The checks run in order, and the first failure toasts its message and stops the
                // click. The order is number length 11, then code length 5, then a non-empty
                // captcha if the switch is on.
                if (!accountValidator.isValidAccount(phoneEdit.getText().toString())) {
                    toast(accountValidator.getErrorMessage());
                    return;
                }
                // phone is captured after its check and is the value the login callback passes on
                // to handleLoginError.
                phone = phoneEdit.getText().toString();
                if (!codeValidator.validate(codeEdit.getText().toString())) {
                    toast(codeValidator.getErrorMessage());
                    return;
                }
                String code = codeEdit.getText().toString();

                // When the captcha switch is on, an empty captcha field blocks submission with a
                // toast from a string resource.
                if (InitialModel.get().isCaptchaSwitch()) {
                    if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                        toast(R.string.tips_register_verification_code_empty);
                        return;
                    }
                    captchaEdit.getText().toString();
                }

                watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
                watchman.getToken("YOUR_WATCHMAN_AC_BUSINESS_ID");
                String muid = XChatApplication.getInstance().getAppId();

                // The dialog is dismissed in the callback whatever the outcome, and also in
                // onDestroy if the activity goes away first.
                getDialogManager().showProgressDialog(this, "正在注册...");
                // bindToLifecycle ends the request with the matching lifecycle event. The callback
                // receives either the auth info or a throwable, and a null throwable means
                // success.
                AuthModel.get().phoneLogin(phone, code, "", muid)
                        .compose(bindToLifecycle())
                        .subscribe((authInfo, throwable) -> {
                            AppLog.error("QuickPassLoginAct-codeLogin:", "codeLogin_debug_444");
                            getDialogManager().dismissDialog();
                            // On success the screen closes, and any error goes to handleLoginError
                            // with the phone and code that were sent.
                            if (throwable == null) {
                                finish();
                            } else {
                                handleLoginError(throwable, phone, code);
                            }
                        });
                break;
            // Only the number is validated before sending, so the code and captcha fields may
            // still be empty here.
            case R.id.btn_get_code:
                if (!accountValidator.isValidAccount(phoneEdit.getText().toString())) {
                    toast(accountValidator.getErrorMessage());
                    return;
                }

                phone = phoneEdit.getText().toString();
                CodeModel.get().sendCode(phone, 16)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The countdown starts only after the request succeeds. s is the
                                // message returned on success, and it is shown as a toast.
                                startCountDown();
                                toast(s);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                                Logger.e("RegisterActivity", "获取短信失败!");
                            }

                            // This does nothing, so the request is ended only through
                            // bindUntilEvent(DESTROY).
                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                        });
                break;
            case R.id.btn_get_register_code:
            case R.id.iv_get_register_code:
            case R.id.iv_register_code_refresh:
                requestCaptcha();
                break;
        }
    }

    /**
     * Validates the number, then fetches a captcha image for it. On success the get-captcha button
     * is replaced by the image and its input field. On error the message is toasted.
     */
    private void requestCaptcha() {
        if (!accountValidator.isValidAccount(phoneEdit.getText().toString())) {
            toast(accountValidator.getErrorMessage());
            return;
        }
        phone = phoneEdit.getText().toString();

        AuthModel.get().getVerificationCode(phone)
                .compose(RxHelper.bindActivity(RegisterActivity.this))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        captchaButton.setVisibility(View.GONE);
                        captchaImage.setVisibility(View.VISIBLE);
                        captchaEdit.setVisibility(View.VISIBLE);

                        // The response body stream is decoded into a Bitmap and closed before
                        // Glide loads it. BitmapFactory returns null for bytes it cannot decode.
                        Bitmap imageBitmap =
                                BitmapFactory.decodeStream(response.byteStream());
                        response.close();
                        // CenterCrop runs before RoundedCorners, so the dp_6 corner radius is
                        // applied to the cropped image.
                        GlideApp.with(this)
                                .load(imageBitmap)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transforms(new CenterCrop(),
                                        new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.dp_6)))
                                .into(captchaImage);
                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * Cancels any running timer first, so a repeated successful send restarts the count instead of
     * running two timers on the same button. 60000 ms in 1000 ms steps counts down about 60
     * seconds.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(getCodeButton, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer exists. It also clears the reference, so the next start sees that
     * none is running.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Disables the button at half opacity when the phone field is empty, when the captcha is on
     * and its field is empty, or when the code is empty. Otherwise it enables the button at full
     * opacity. Only emptiness is checked here, while lengths are checked on click.
     */
    private void updateRegisterButton() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            registerButton.setEnabled(false);
            registerButton.setAlpha(0.5f);
            return;
        }

        if (InitialModel.get().isCaptchaSwitch()) {
            if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                registerButton.setEnabled(false);
                registerButton.setAlpha(0.5f);
                return;
            }
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            registerButton.setEnabled(false);
            registerButton.setAlpha(0.5f);
            return;
        }
        registerButton.setEnabled(true);
        registerButton.setAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindListeners();
        // Runs once at startup, so the button starts disabled on an empty form before any watcher
        // has fired.
        updateRegisterButton();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarLightModes(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing and stops the countdown, so the timer no
        // longer updates the button of a destroyed activity.
        getDialogManager().dismissDialog();
        cancelCountDown();
    }

    /**
     * One class serves all three inputs, and only afterTextChanged does any work.
     */
    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateRegisterButton();
        }
    }

    private void handleLoginError(Throwable throwable, String phone, String code) {
        // An IsSuperAdminException suppresses the final generic toast, but the ban and new-user
        // checks below still run for it.
        boolean isSuperAdmin = throwable instanceof IsSuperAdminException;
        if (!isSuperAdmin) {
            String err = throwable.getMessage();
            StringBuilder text = new StringBuilder();
            text.append("登录注册页-登录失败");
            if (!TextUtils.isEmpty(err)) text.append(err);
        }
        // The date span starts at the length of the message before the date and runs to the end,
        // so only the unban date is colored. The method returns before reaching the toast paths.
        if (throwable instanceof BanAccountException) {
            BanAccountException e = (BanAccountException) throwable;
            String title = "您的账号因";
            String content = title + e.getMessage() + "被封禁\n解封时间：";
            int start = content.length();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            content += dateFormat.format(new Date(e.getDate()));
            SpannableString string = new SpannableString(content);
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), start, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", string, "确定", "取消", null);
            return;
        }

        // A NewUserPhoneRegisterException ends handling with no toast or dialog.
        if (throwable instanceof NewUserPhoneRegisterException) {
            return;
        }

        // ShowPhoneCodeException messages are toasted centered. Any other error is toasted only
        // when it is not an IsSuperAdminException.
        if (throwable instanceof ShowPhoneCodeException) {
            ((ShowPhoneCodeException) throwable).isShowPhoneCode();
            toast(throwable.getMessage(), Gravity.CENTER);
        } else {
            if (!isSuperAdmin) {
                toast(throwable.getMessage(), Gravity.CENTER);
            }
        }
    }
}
