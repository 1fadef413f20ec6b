/*
 * Logs an existing account holder in with account and password, passing along the open id received
 * in the intent. Typing in either field re-runs updateLoginButton, which enables the button only
 * when the account is non-empty and the password passes PasswordValidator. A login tap
 * re-validates, shows a cancelable progress dialog and calls loginForOldMember. Success finishes
 * the screen; failure goes to dealWithLoginError. init also turns one phrase of the tip text into
 * a clickable link to a web page.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.ActivityErbanQqBindLoginBinding;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ContentLayout(R.layout.activity_erban_qq_bind_login)
public class ErbanQQMemberBindAndLoginActivity extends BaseBindingActivity<ActivityErbanQqBindLoginBinding> {
    private AccountValidator phoneValidator = new AccountValidator();
    private PasswordValidator passwordValidator = new PasswordValidator();
    /**
     * Holds the message of the first check that failed in validateInput; onClick toasts it.
     */
    private String errorMessage;
    private String openId;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }

    };

    /**
     * Uses only a non-empty check for the account, but the full password rule, so the button state
     * matches validateInput.
     */
    private void updateLoginButton() {
        if (phoneValidator.isNotEmpty(mBinding.accountEdit.getText().toString())
                && passwordValidator.validate(mBinding.passwordEdit.getText().toString())) {
            mBinding.loginButton.setEnabled(true);
        } else {
            mBinding.loginButton.setEnabled(false);
        }
    }

    /**
     * For a ban, builds the reason text followed by the unban date and colours only the date.
     * getDate is read as epoch milliseconds. For example, with a 4-character reason the prefix is
     * 5 + 4 + 4 + 5 = 18 characters. The date as "yyyy年MM月dd日" adds 11, so the span runs from 18
     * to 29. Any other error is simply toasted.
     */
    private void dealWithLoginError(Throwable throwable) {
        if (throwable instanceof BanAccountException) {
            BanAccountException banAccountException = (BanAccountException) throwable;
            String prefix = "您的账号因" + banAccountException.getMessage() + "被封禁\n解封时间：";
            int index = prefix.length();
            String content = prefix + format.format(new Date(banAccountException.getDate()));
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor)), index, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("您被封号了", ss, "确定", "取消", null);
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * Reads the open id under the same "key_open_id" key that start writes. It stays null when
     * there is no intent.
     */
    @Override
    protected void init() {
        mBinding.setClickListener(this);
        if (getIntent() != null) {
            openId = getIntent().getStringExtra("key_open_id");
        }
        mBinding.accountEdit.addTextChangedListener(textWatcher);
        mBinding.passwordEdit.addTextChangedListener(textWatcher);
        final String tip = context.getString(R.string.text_how_to_set_pwd, "如何设置密码？");
        SpannableString spannableString = new SpannableString(tip);
        // The span covers 7 characters starting at the phrase's position, which is the length of
        // the link phrase, so only the phrase is clickable and coloured.
        final int start = tip.indexOf("如何设置密码？");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/modules/rule/login_tips.html");
            }
        };
        spannableString.setSpan(clickableSpan, start, start + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.design_color));
        spannableString.setSpan(colorSpan, start, start + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBinding.tipText.setText(spannableString);
        // A LinkMovementMethod is required for the ClickableSpan to receive taps.
        mBinding.tipText.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_login) {
            // The account is lowercased before both validation and login, while the password is
            // used exactly as typed.
            String phone = mBinding.accountEdit.getText().toString().toLowerCase();
            String psw = mBinding.passwordEdit.getText().toString();
            if (validateInput(phone, psw)) {

                // The dialog can be cancelled by the user, and the dismiss listener does nothing.
                showLoadingDialog("正在登录...", true, dialog -> {
                });

                AuthModel.get().loginForOldMember(phone, psw, openId).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        ErbanQQMemberBindAndLoginActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(e);
                    }
                });
            } else {
                toast(errorMessage);
            }
            // The statistic is logged on every login-button tap, whether or not validation passed.
            StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN_PHONE_CLICK, "点击手机号登录", null);
        }
    }

    /**
     * Checks the account first, then the password, and records only the first failure.
     */
    private boolean validateInput(String phone, String password) {
        if (!phoneValidator.isNotEmpty(phone)) {
            errorMessage = phoneValidator.getErrorMessage();
            return false;
        } else if (!passwordValidator.validate(password)) {
            errorMessage = passwordValidator.getErrorMessage();
            return false;
        }
        return true;
    }

    private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener listener) {
        getDialogManager().showProgressDialog(this, message, cancelable, cancelable, listener);
    }

    public static void start(Context context, String openId) {
        Intent intent = new Intent(context, ErbanQQMemberBindAndLoginActivity.class);
        intent.putExtra("key_open_id", openId);
        context.startActivity(intent);
    }
}
