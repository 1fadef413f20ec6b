/*
 * Drives a login screen offering three routes: one-key login through the Shanyan SDK, SMS code
 * login and password login. onClick sets isQuickPassLogin and loginMode, passes each login attempt
 * through checkProtocolAgreed, and then doLogin sends it down the chosen route. A shared text
 * watcher keeps the login button enabled only while the fields that mode needs are filled. The SMS
 * and password routes call finish on success and pass failures to dealWithLoginError, while the
 * one-key route hands its result to LoginObserver. A LoginEvent on EventBus also closes the screen
 * with RESULT_OK.
 */
package com.dratavan.erban.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.netease.mobsec.rjsb.watchman;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseLoginAct;
import com.dratavan.erban.databinding.ActivityLoginBinding;
import com.dratavan.erban.home.adapter.BannerPagerAdapter;
import com.dratavan.erban.quick_pass.QuickPassUiConfigFactory;
import com.dratavan.erban.splash.dialog.AgreeProtocolDialog;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import com.orhanobut.logger.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginActivity extends com.dratavan.erban.base.BaseLoginAct implements View.OnClickListener {

    /**
     * Assigned in onCreate before any view access, so every other method relies on onCreate having
     * run first.
     */
    ActivityLoginBinding binding;

    private AccountValidator phoneValidator = new AccountValidator();
    private CodeValidator passwordValidator = new CodeValidator();

    /**
     * One watcher instance is attached to the account, password and code inputs, so an edit in any
     * of them re-evaluates the login button.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    private CodeCountDownTimer countDownTimer;

    /**
     * Chooses the branch in doLogin; the button handlers overwrite it before every login attempt,
     * and cancelling the agreement dialog clears it.
     */
    private boolean isQuickPassLogin = true; // 是否一键登录
    /**
     * Starts at 0, which matches neither branch in updateLoginButton or doLogin, so the button
     * stays disabled until the user picks code or password mode.
     */
    private int loginMode = 0; // 2：验证码登录，3：密码登录
    private boolean isProtocolChecked = false;

    /**
     * Returns true only when the protocol box is already ticked. Otherwise it shows the dialog and
     * returns false, and the dialog's agree path ticks the box and calls doLogin itself, so
     * callers must only call doLogin on a true result to avoid a second attempt.
     */
    private boolean checkProtocolAgreed() {
        if (!isProtocolChecked) {
            AgreeProtocolDialog dialog = new AgreeProtocolDialog(this, new AgreeProtocolDialog.AgreeCallback() {
                @Override
                public void onAgree() {
                    setProtocolChecked(true);
                    doLogin();
                }

                @Override
                public void onCancel() {
                    // Cancelling clears the flag, so a later doLogin goes down the SMS or password
                    // branch instead of the quick path.
                    isQuickPassLogin = false;
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Example: with account "13800000000", mode 2 and an empty code field, the second branch
     * disables the button; typing any code enables it. Password text is ignored in mode 2, and
     * code text is ignored in mode 3.
     */
    private void updateLoginButton() {
        String mobile = binding.accountInput.getText().toString();
        String password = binding.passwordInput.getText().toString();
        String code = binding.codeInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            binding.loginButton.setEnabled(false);
        } else if (loginMode == 2) {
            if (TextUtils.isEmpty(code)) {
                binding.loginButton.setEnabled(false);
            } else {
                binding.loginButton.setEnabled(true);
            }
        } else if (loginMode == 3) {
            if (TextUtils.isEmpty(password)) {
                binding.loginButton.setEnabled(false);
            } else {
                binding.loginButton.setEnabled(true);
            }
        } else {
            binding.loginButton.setEnabled(false);
        }
    }

    /**
     * 获取短信验证码
     */
    @SuppressLint("CheckResult")
    private void requestSmsCode() {
        String account = binding.accountInput.getText().toString();
        // Only the code request runs the full account check; the login methods below only check
        // that the account is not empty.
        if (!phoneValidator.isValidAccount(account)) {
            toast(phoneValidator.getErrorMessage());
            return;
        }
        // Bound until DESTROY, so a response that arrives after the screen closes is not delivered
        // to this observer.
        CodeModel.get().sendCode(account, 16)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the get-code button usable.
                        startCountDown();
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        Logger.e("LoginActivity", "获取短信失败!");
                    }
                });
    }

    /**
     * 短信验证码登录
     */
    @SuppressLint("CheckResult")
    private void loginWithSmsCode() {
        // The account is lowercased before sending; both login methods do this, while
        // requestSmsCode sends the raw text.
        String mobile = binding.accountInput.getText().toString().toLowerCase();
        String code = binding.codeInput.getText().toString();
        if (!phoneValidator.isNotEmpty(mobile)) {
            toast(phoneValidator.getErrorMessage());
            return;
        }
        // The SMS code goes through passwordValidator, a CodeValidator, so its rules and error
        // text apply here.
        if (!passwordValidator.validate(code)) {
            toast(passwordValidator.getErrorMessage());
            return;
        }

        getDialogManager().showProgressDialog(this, "正在登录...");

        String appId = XChatApplication.getInstance().getAppId();
        AuthModel.get().phoneLogin(mobile, code, "", appId)
                .compose(bindToLifecycle())
                .subscribe((loginInfo, throwable) -> {
                    getDialogManager().dismissDialog();

                    if (throwable == null) {
                        finish();
                    } else {
                        dealWithLoginError(throwable);
                    }

                });
    }

    /**
     * 密码登录
     */
    private void loginWithPassword() {
        String mobile = binding.accountInput.getText().toString().toLowerCase();
        String password = binding.passwordInput.getText().toString();
        if (!phoneValidator.isNotEmpty(mobile)) {
            toast(phoneValidator.getErrorMessage());
            return;
        }

        // The keyboard is hidden for both fields because either one may hold focus when the button
        // is tapped.
        InputMethodUtils.hideKeyboard(this, binding.accountInput);
        InputMethodUtils.hideKeyboard(this, binding.passwordInput);

        getDialogManager().showProgressDialog(this, "正在登录...");

        // A watchman token is fetched for the business id and passed to AuthModel.login alongside
        // the credentials.
        String watchmanToken = watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
        String appId = XChatApplication.getInstance().getAppId();
        AuthModel.get().login(mobile, password, "", watchmanToken, appId)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String accountInfo) {
                        getDialogManager().dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(error);
                    }
                });
        // The click event is recorded right after subscribing, on every call that passes the empty
        // check, whatever the login outcome.
        StatisticManager.Instance().onEvent(this,
                StatisticsProtocol.Event.EVENT_LOGIN_PHONE_CLICK,
                "点击密码登录",
                null);
    }

    /**
     * Keeps the icon and the flag in step; onCreate calls it with false so the screen opens
     * unchecked.
     */
    private void setProtocolChecked(boolean isChecked) {
        binding.agreeIcon.setImageResource(isChecked ? R.drawable.quick_pass_checked : R.drawable.quick_pass_uncheck);
        isProtocolChecked = isChecked;
    }

    /**
     * In the non-quick branch, a loginMode other than 2 or 3 matches no case, so nothing happens.
     */
    private void doLogin() {
        if (isQuickPassLogin) {
            requestPermissionAndQuickLogin();
        } else {
            switch (loginMode) {
                case 2://短信登录
                    loginWithSmsCode();
                    break;
                case 3://密码登录
                    loginWithPassword();
                    break;
            }
        }
    }

    private void initData() {
        // Requests banner info with argument 3; errors are swallowed and a null result simply
        // leaves the banner unset.
        HomeModel.get().getBannerInfo(3).compose(bindToLifecycle()).subscribe(new DontWarnObserver<HomeBannerInfo>() {
            @Override
            public void acceptThrowable(HomeBannerInfo t, Throwable throwable) {
                if (t != null) {
                    showBanner(t);
                }
            }
        });
    }


    private void initProtocolView() {
        tvProtocol = findViewById(R.id.tv_protocol);
        setProtocol();
    }

    /**
     * The get-code, login, forget, protocol and mode-switch controls all route to onClick, which
     * dispatches on view id.
     */
    private void setListeners() {
        binding.accountInput.addTextChangedListener(textWatcher);
        binding.passwordInput.addTextChangedListener(textWatcher);
        binding.codeInput.addTextChangedListener(textWatcher);
        binding.getCodeButton.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.privacyTip.setOnClickListener(this);
        binding.protocolText.setOnClickListener(this);
        binding.loginByCodeText.setOnClickListener(this);
        binding.forgetButton.setOnClickListener(this);
        binding.quickPassText.setOnClickListener(this);
        binding.loginByPwdText.setOnClickListener(this);
        binding.quickLoginText.setOnClickListener(this);

    }


    /**
     * Opens the SDK authorization flow and shows an empty-text progress dialog. The first callback
     * reports how opening went: code 1000 only dismisses the dialog and logs success, while any
     * other code parses the result JSON for innerDesc, logs it and shows a toast.
     */
    private void quickPassLogin() {
        String extra = "";
        getDialogManager().showProgressDialog(this, extra);
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(true,
                (code, result) -> {
                    if (code == 1000) { // 一键登录成功
                        getDialogManager().dismissDialog();
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN_SUCCEED,
                                "一键登录成功");
                    } else { // 失败
                        // The result string is parsed as a JSON object into a map so its innerDesc
                        // field can be put into the failure statistic.
                        Map<String, String> cmResultMap = new Gson().fromJson(result, Map.class);
                        StatisticManager.Instance().onEvent(
                                StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN_FAILED,
                                "一键登录失败-" + cmResultMap.get("innerDesc"));
                        String msg = "一键登录失败，请使用其他方式登录";
                        toast(msg, 17);

                        getDialogManager().dismissDialog();
                    }
                },
                (code, result) -> {
                    // On code 1000 the button is disabled while the token from the result JSON is
                    // exchanged through quickPassLoginByShanyan. Code 1011 only re-enables the
                    // button, and any other code also shows a failure toast.
                    if (code == 1000) {
                        binding.quickPassText.setEnabled(false);
                        getDialogManager().showProgressDialog(this);
                        Gson resultGson = new Gson();
                        Map<String, String> cmResultMap = resultGson.fromJson(result, Map.class);
                        String token = cmResultMap.get("token");

                        AuthModel.get().quickPassLoginByShanyan(token)
                                .compose(bindToLifecycle())
                                .subscribe(new LoginObserver(this));
                    } else if (code == 1011) {
                        binding.quickPassText.setEnabled(true);
                    } else {
                        String msg = "一键登录失败，请使用其他登录方式";
                        toast(msg, 17);
                        binding.quickPassText.setEnabled(true);
                    }

                }
        );
    }

    /**
     * 首次请求读取手机状态权限，之后再进行一键登录
     */
    private void requestPermissionAndQuickLogin() {
        // The stored flag means checkPermission runs at most until its callback first fires. After
        // that, the flag is true and later attempts go straight to quickPassLogin.
        boolean hadRequestCameraPermission = (boolean) SharedPreferenceUtils.get("key_sp_had_request_permission", false);
        if (hadRequestCameraPermission) {
            quickPassLogin();
        } else {
            checkPermission(() -> {
                SharedPreferenceUtils.put("key_sp_had_request_permission", true);
                quickPassLogin();
            }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * 验证码倒计时
     */
    private void startCountDown() {
        // Any running timer is cancelled first, so repeated successful requests never leave two
        // timers driving the same button. The new timer runs 60 × 1000 = 60000 ms with a 1000 ms
        // interval, which gives 60 ticks.
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(binding.getCodeButton, 60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Nulling the field lets a second call, such as from onDestroy after startCountDown, pass
     * harmlessly.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dealWithLoginError(Throwable throwable) {
        // IsSuperAdminException is kept out of the failure statistic but still falls through to
        // the toast below.
        if (!(throwable instanceof IsSuperAdminException)) {
            String msg = throwable.getMessage();
            StringBuilder result = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(msg)) {
                result.append(msg);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK, result.toString());
        }

        if (throwable instanceof BanAccountException) {
            BanAccountException ex = (BanAccountException) throwable;
            // endIndex marks where the formatted date starts, so the colour span covers only the
            // date. Example: a ban reason of "abc" makes the prefix 5+3+3+1+5 = 17 characters, and
            // the "yyyy年MM月dd日" date adds 11, so the span runs from 17 to 28.
            String message = "您的账号因" + ex.getMessage() + "被封禁\n解封时间：";
            int endIndex = message.length();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // ex.getDate() is treated as epoch milliseconds by new Date.
            String lastTime = sdf.format(new Date(ex.getDate()));
            message = message + lastTime;
            SpannableString spannableString = new SpannableString(message);
            int appColor = ContextCompat.getColor(this, R.color.appColor);
            spannableString.setSpan(new ForegroundColorSpan(appColor), endIndex, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
        } else {
            toast(throwable.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget:
                Navigator.openForgetPassword(this);
                break;
            case R.id.btn_get_code:
                requestSmsCode();
                break;
            case R.id.btn_login:
                // The flag is set before the agreement check, so an agree tap in the dialog
                // resumes the same password or code route.
                isQuickPassLogin = false;
                if (checkProtocolAgreed()) {
                    doLogin();
                }
                break;
            case R.id.tv_quick_login:
            case R.id.tv_login_quick_pass:
                StatisticManager.Instance().onEvent(
                        StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN,
                        "一键登录");
                // Both quick-login views share this path; setting the flag here ensures the
                // dialog's agree path resumes the quick route.
                isQuickPassLogin = true;
                if (checkProtocolAgreed()) {
                    doLogin();
                }
                break;
            case R.id.tv_login_by_code:
                // Switching modes hides the quick-pass view and re-runs the button check, because
                // the required field changes from password to code or back.
                binding.quickPassText.setVisibility(View.GONE);
                binding.pwdLoginGroup.setVisibility(View.GONE);
                binding.codeLoginGroup.setVisibility(View.VISIBLE);
                loginMode = 2;
                updateLoginButton();
                break;
            case R.id.tv_login_by_pwd:
                binding.quickPassText.setVisibility(View.GONE);
                binding.codeLoginGroup.setVisibility(View.GONE);
                binding.pwdLoginGroup.setVisibility(View.VISIBLE);
                loginMode = 3;
                updateLoginButton();
                break;
            case R.id.ll_privacy_tip:
            case R.id.tv_protocol:
                // Both the tip row and the protocol text toggle the same checkbox state.
                setProtocolChecked(!isProtocolChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The SDK theme is configured before any openLoginAuth call; the same config object type
        // is built twice, once for each argument.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(QuickPassUiConfigFactory.buildUiConfig(this), QuickPassUiConfigFactory.buildUiConfig(this));
        initProtocolView();
        setListeners();
        setProtocolChecked(false);
        // Registration here pairs with unregister in onDestroy; onLoginEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
        AuthModel.get().isFromLogin = true;

        initData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled here so its timer does not keep updating the get-code button
        // after destroy.
        binding.bannerTop.pause();
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this screen
            // cannot be dismissed by back to reveal what lies beneath it.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        getDialogManager().dismissDialog();
        // RESULT_OK is what callers of startForResult receive on a successful login.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no focused view, location stays {0,0} but the instanceof test fails, so inView is
        // false and the keyboard is hidden on any touch.
        View v = getCurrentFocus();
        int[] location = new int[2];
        if (v != null) {
            v.getLocationOnScreen(location);
        }
        // A touch counts as inside only when it falls within the screen bounds of the focused
        // EditText; touches anywhere else call hideIME.
        boolean inView = v instanceof EditText
                && event.getRawX() >= location[0]
                && event.getRawX() <= location[0] + v.getWidth()
                && event.getRawY() >= location[1]
                && event.getRawY() <= location[1] + v.getHeight();

        if (!inView) {
            hideIME();
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), false);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showBanner(HomeBannerInfo bannerInfo) {
        if (bannerInfo == null) return;
        // Slides come from getFirstPageBannerVos, and each advances after 3000 ms with a 500 ms
        // transition.
        com.jude.rollviewpager.adapter.StaticPagerAdapter pagerAdapter = new BannerPagerAdapter(bannerInfo.getFirstPageBannerVos(), this);
        binding.bannerTop.setAdapter(pagerAdapter);
        binding.bannerTop.setPlayDelay(3000);
        binding.bannerTop.setAnimationDurtion(500);
        pagerAdapter.notifyDataSetChanged();
    }

}
