/*
 * Runs the login screen: one-click phone-number login through the Shanyan SDK, WeChat and QQ
 * icons, and a link to a fuller login screen, with the login actions gated by a privacy-agreement
 * toggle. onCreate installs the SDK theme, finds the views, binds every clickable to onClick and
 * starts with agreement unchecked. A one-click attempt opens the SDK auth page, and the token it
 * returns is exchanged through AuthModel, with QuickPassLoginObserver finishing the activity or
 * passing the error to dealWithLoginError. Failures fall back to LoginActivity with request code
 * 1000, and an OK result from it finishes this screen. The agreed flag and the inherited canClick
 * are the state shared between these paths.
 */
package com.dratavan.erban.quick_pass;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseLoginAct;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.erban.ui.setting.LabActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.auth.exception.IsSuperAdminException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import app.upgrade.dialog.UpgradeChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class QuickPassLoginAct extends BaseLoginAct implements View.OnClickListener {

    /**
     * Parent row of the third-party icons; it is null until initViews runs, and showThirdPartLogin
     * skips all visibility changes while it is null.
     */
    private LinearLayout thirdPartContainer;
    /**
     * Agreement state read by onClick before any login action; change it only through
     * setAgreeChecked so the checkbox image stays in step.
     */
    private boolean agreed = false;
    private TextView tvQuickPassLogin, tvOtherLogin, tvLab;
    private ImageView ivAgree;


    /**
     * Assigns both own and inherited fields (tvProtocol, wxLogin, qqLogin, tvDesc), so it must run
     * after setContentView and before bindClickListeners, which dereferences every one of them.
     */
    private void initViews() {
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlTop.getLayoutParams();
        // The top bar is pushed down by the status bar height because setStatusBar draws the
        // window translucent underneath the status bar.
        layoutParams.topMargin = StatusBarUtil2.getStatusBarHeight(this);
        tvLab = (TextView) findViewById(R.id.tv_lab);


        // The top bar is visible only when XChatApplication reports real debug mode; GONE
        // otherwise, so it takes no layout space.
        if (XChatApplication.isRealDebugMode()) {
            rlTop.setVisibility(View.VISIBLE);
        } else {
            rlTop.setVisibility(View.GONE);
        }

        // 一键登录
        tvQuickPassLogin = (TextView) findViewById(R.id.tv_login_quick_pass);

        //用户协议
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        setProtocol();


        thirdPartContainer = (LinearLayout) findViewById(R.id.container_third_part);
        wxLogin = (ImageView) findViewById(R.id.img_wx_login);
        qqLogin = (ImageView) findViewById(R.id.img_qq_login);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        //其他方式登录
        tvOtherLogin = (TextView) findViewById(R.id.tv_other_login);
        ivAgree = (ImageView) findViewById(R.id.iv_agree);
    }

    /**
     * Single place that changes agreement, updating the checkbox drawable and the agreed flag
     * together.
     */
    private void setAgreeChecked(boolean agree) {
        ivAgree.setImageResource(agree ? R.drawable.quick_pass_checked : R.drawable.quick_pass_uncheck);
        agreed = agree;
    }

    private void bindClickListeners() {
        wxLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        tvQuickPassLogin.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvLab.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
    }

    /**
     * Package-private so QuickPassLoginObserver can call it; toggles the four login entry points
     * together and records the value in the inherited canClick, with null checks so it is harmless
     * if a view was not found.
     */
    final void setLoginButtonsEnabled(boolean canClick) {
        if (tvQuickPassLogin != null) tvQuickPassLogin.setEnabled(canClick);
        if (wxLogin != null) wxLogin.setEnabled(canClick);
        if (qqLogin != null) qqLogin.setEnabled(canClick);
        if (tvOtherLogin != null) tvOtherLogin.setEnabled(canClick);
        this.canClick = canClick;
    }

    private void startOneClickLogin() {
        // Two listeners are passed: the first only dismisses the progress dialog and logs success
        // for code 1000, and falls back to LoginActivity for any other code; the second handles
        // the token.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(true, (code, result) -> {
            if (code == 1000) {

                getDialogManager().dismissDialog();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN_SUCCEED, "一键登录成功");
            } else {
                // The failure result is parsed as JSON only to read innerDesc for the statistics
                // label; if that key is missing the label ends in the text null.
                Map map = new Gson().fromJson(result, Map.class);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN_FAILED, "一键登录失败-" + (String) (map.get("innerDesc")));
                toast("一键登录失败，请使用其他方式登录", Gravity.CENTER);
                AppLog.error("QuickPassLogin", result);
                getDialogManager().dismissDialog();
                // Request code 1000 matches the check in onActivityResult, so a successful login
                // on that screen also finishes this one.
                LoginActivity.startForResult(this, 1000);
            }
        }, (code, result) -> {
            // On code 1000 the result JSON carries the token that AuthModel exchanges with the
            // server; buttons stay disabled until QuickPassLoginObserver reports back, which
            // blocks a second submission meanwhile.
            if (code == 1000) {
                getDialogManager().showProgressDialog(this);
                setLoginButtonsEnabled(false);
                Map map = new Gson().fromJson(result, Map.class);
                String token = (String) map.get("token");
                AuthModel.get().quickPassLoginByShanyan(token)
                        .compose(bindToLifecycle())
                        .subscribe(new QuickPassLoginObserver(this));
            } else if (code == 1011) {
                // Code 1011 only re-enables the buttons, with no toast and no fallback screen.
                setLoginButtonsEnabled(true);
            } else {
                // Every other code shows a toast, falls back to LoginActivity and re-enables the
                // buttons.
                toast("一键登录失败，请使用其他登录方式", Gravity.CENTER);
                LoginActivity.startForResult(this, 1000);
                setLoginButtonsEnabled(true);
            }
        });
    }

    /**
     * Public entry points for the confirmation listeners; like startQqLogin, this forwards
     * straight to the inherited login and does not check agreed.
     */
    public void startWxLogin() {
        wxLogin();
    }

    public void startQqLogin() {
        qqLogin();
    }

    /**
     * Same steps as the agreed branch in onClick, but without the one-time READ_PHONE_STATE
     * permission request.
     */
    public void startQuickPassLogin() {
        getDialogManager().showProgressDialog(this, "");
        startOneClickLogin();
    }

    public void startOtherLogin() {
        // The button stays disabled and the progress dialog stays up until onActivityResult clears
        // both.
        tvOtherLogin.setEnabled(false);
        getDialogManager().showProgressDialog(this);
        LoginActivity.startForResult(this, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, not only code 1000, so the progress dialog and disabled button
        // left by the other-login path are always cleared.
        getDialogManager().dismissDialog();
        tvOtherLogin.setEnabled(true);
        // Only an OK result for request 1000 finishes this screen; a cancelled result leaves the
        // user here.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the protocol text toggles agreement exactly like tapping the checkbox.
            case R.id.tv_protocol:
            case R.id.iv_agree:
                setAgreeChecked(!agreed);
                return;
            case R.id.img_wx_login:
                // Each login action runs only when agreed is true; otherwise showPrivacyHint is
                // called instead.
                if (agreed) {
                    wxLogin();
                } else {
                    showPrivacyHint(new WxLoginDialogListener(this));
                }
                return;
            case R.id.img_qq_login:
                if (agreed) {
                    qqLogin();
                } else {
                    showPrivacyHint(new QqLoginDialogListener(this));
                }
                return;
            case R.id.tv_desc:
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/modules/rule/login_tips.html");
                return;
            case R.id.tv_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                return;
            case R.id.tv_login_quick_pass:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ONE_CLICK_LOGIN, "一键登录");
                if (agreed) {
                    // The permission request happens only while the stored flag is false; the flag
                    // is written inside the callback given to checkPermission, so it is recorded
                    // only if that callback runs.
                    if (!(Boolean) SharedPreferenceUtils.get("key_sp_had_request_permission", false)) {
                        checkPermission(() -> {
                            SharedPreferenceUtils.put("key_sp_had_request_permission", true);
                            getDialogManager().showProgressDialog(this, "");
                            startOneClickLogin();
                        }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE);
                    } else {
                        getDialogManager().showProgressDialog(this, "");
                        startOneClickLogin();
                    }
                } else {
                    showPrivacyHint(new QuickPassDialogListener(this));
                }
                return;
            case R.id.tv_other_login:
                if (agreed) {
                    // Same steps as startOtherLogin: disable the button, show progress, open
                    // LoginActivity with request 1000.
                    tvOtherLogin.setEnabled(false);
                    getDialogManager().showProgressDialog(this);
                    LoginActivity.startForResult(this, 1000);
                } else {
                    showPrivacyHint(new OtherLoginDialogListener(this));
                }
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quick_pass);
        // The theme must be installed before any openLoginAuth call; the config is built twice and
        // one copy goes to each argument.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(QuickPassUiConfigFactory.buildUiConfig(this), QuickPassUiConfigFactory.buildUiConfig(this));
        initViews();
        bindClickListeners();
        // Agreement starts unchecked on every creation, including recreation, because nothing
        // restores it from the saved state.
        setAgreeChecked(false);
        showLoginTip();
        AuthModel.get().isFromLogin = true;
        UpgradeChecker.checkAndShow(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this activity; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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

    @Override
    protected void showThirdPartLogin(boolean isShow, boolean isQQ) {
        if (thirdPartContainer != null) {
            thirdPartContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            wxLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
            qqLogin.setVisibility(isQQ ? View.VISIBLE : View.GONE);
        }
    }

    private void showPrivacyHint(DialogManager.ConfirmListener listener) {
        toast(com.xinyue.bandianplanet.R.string.text_please_agree_privacy, 0);
    }

    @Override
    public void dealWithLoginError(Throwable e) {
        if (!(e instanceof IsSuperAdminException)) {
            String err = e.getMessage();
            StringBuilder builder = new StringBuilder("登录注册页-登录失败");
            if (!TextUtils.isEmpty(err)) {
                builder.append(err);
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_LOGIN_FAILED_CLICK, builder.toString());
        }
        if (e instanceof BanAccountException) {
            BanAccountException exception = (BanAccountException) e;
            // For a reason X the prefix reads "您的账号因X被封禁\n解封时间：", and start is its length, so the
            // span colours only the date formatted in the yyyy年MM月dd日 pattern from getDate.
            String message = "您的账号因" + exception.getMessage() + "被封禁\n解封时间：";
            int start = message.length();
            message = message + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(
                    new Date(exception.getDate())
            );
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)),
                    start, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
        } else {
            toast(e.getMessage());
            LoginActivity.startForResult(this, 1000);
        }
    }
}
