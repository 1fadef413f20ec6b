/*
 * Base screen for login activities that styles tappable agreement and help text and runs QQ and
 * WeChat sign-in. Subclasses assign the protected views, any of which may stay null because each
 * helper skips a null view, and then call setProtocol, showLoginTip and the login methods. The
 * canClick flag is shared by every clickable span and, when false, stops all of them from opening
 * pages. A successful third-party login sets RESULT_OK and closes the screen, while a failure is
 * passed to the subclass through dealWithLoginError.
 */
package com.dratavan.erban.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.mobsec.rjsb.watchman;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.LoginTipsInfo;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public abstract class BaseLoginAct extends BaseActivity {
    protected TextView tvDesc;
    protected TextView tvProtocol;
    protected ImageView wxLogin;
    protected ImageView qqLogin;
    protected TextView tvLoginTip;
    /**
     * Read inside each span's onClick, so clearing it makes every link in the description and
     * protocol text ignore taps.
     */
    protected boolean canClick = true;

    /**
     * Shows the tips text with the phrase "如何登录" coloured and tappable, opening the login tips
     * page; nothing happens when the view is missing or the tips are empty.
     */
    private void showTvDesc(String tips) {
        if (tvDesc == null || TextUtils.isEmpty(tips)) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // Only the first occurrence gets spans, and index + 4 covers exactly the four characters
        // of the phrase; if the phrase is absent the text is shown without links.
        int index = tips.indexOf("如何登录");
        if (index > -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE4C62));
            builder.setSpan(colorSpan, index, index + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ColorClickableSpan clickableSpan = new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (canClick) {
                        String url = UriProvider.JAVA_WEB_URL + "/modules/rule/login_tips.html";
                        CommonWebViewActivity.start(BaseLoginAct.this, url);
                    }

                }
            };
            builder.setSpan(clickableSpan, index, index + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvDesc.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the press colour it would otherwise paint over the tapped span.
        tvDesc.setHighlightColor(Color.TRANSPARENT);
        tvDesc.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * GONE rather than INVISIBLE, so the hidden views take no space in the layout.
     */
    private void showTvLoginTip(boolean isShow) {
        if (tvLoginTip != null) {
            tvLoginTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void showqqLogin(boolean isShow) {
        if (qqLogin != null) {
            qqLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void showwxLogin(boolean isShow) {
        if (wxLogin != null) {
            wxLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives the failure of a QQ or WeChat login, after the progress dialog has already been
     * dismissed.
     */
    public abstract void dealWithLoginError(Throwable error);

    protected void qqLogin() {
        // The watchman token and the application's app id are both sent with the login request.
        String token = watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
        String appId = XChatApplication.getInstance().getAppId();
        getDialogManager().showProgressDialog(this, "请稍后");
        AuthModel.get().qqLogin(token, appId)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the activity's shared mCompositeDisposable together with its
                        // other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String accountInfo) {
                        getDialogManager().dismissDialog();
                        // Reports success to the caller through the result code before the screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(e);
                    }
                });
        // Recorded on every call, whatever the outcome of the login.
        StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN_QQ_CLICK, "点击qq登录", null);
    }

    protected void setProtocol() {
        if (tvProtocol == null) {
            return;
        }
        String tip_privacy_agreement = context.getString(R.string.tip_privacy_agreement);
        String tip_user_agreement = context.getString(R.string.tip_user_agreement);
        // Both labels are inserted into the template, and indexOf then finds them, so the spans
        // cover exactly the label text; the offsets are only valid if both labels appear in the
        // formatted string.
        String protocl = context.getString(R.string.text_login_protocol, tip_privacy_agreement, tip_user_agreement);
        SpannableString spannableString = new SpannableString(protocl);
        int start = protocl.indexOf(tip_privacy_agreement);
        int start2 = protocl.indexOf(tip_user_agreement);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)), start, start + tip_privacy_agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + tip_privacy_agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)) {
            @Override
            public void onClick(View widget) {
                // Before opening the page, the tap also makes the tapped TextView's highlight
                // transparent.
                if (canClick) {
                    //隐私协议
                    if (widget instanceof TextView) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                    CommonWebViewActivity.start(context, UriProvider.getPrivacyAgreement());
                }
            }
        };
        spannableString.setSpan(clickableSpan, start, start + tip_privacy_agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)), start2, start2 + tip_user_agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start2, start2 + tip_user_agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The variable is reused for the second link; the first span is already attached, so
        // replacing the reference does not remove it.
        clickableSpan = new ColorClickableSpan(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_main)) {
            @Override
            public void onClick(View widget) {
                if (canClick) {
                    //用户协议
                    if (widget instanceof TextView) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                    CommonWebViewActivity.start(context, UriProvider.getUserProtocolUrl());
                }
            }
        };
        spannableString.setSpan(clickableSpan, start2, start2 + tip_user_agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        // A highlight colour of 0 is fully transparent.
        tvProtocol.setHighlightColor(0);
        tvProtocol.setMovementMethod(new LinkMovementMethod());
    }

    @SuppressLint("CheckResult")
    protected void showLoginTip() {
        // The request is bound to the activity lifecycle, so its callback does not arrive after
        // the screen ends.
        MarketVerifyModel.get().loadLoginTip()
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<LoginTipsInfo, Throwable>() {
                    @Override
                    public void accept(LoginTipsInfo loginTipsInfo, Throwable throwable) throws Exception {
                        // The BiConsumer receives either a value or an error, and any failure
                        // hides the tip and both login buttons.
                        if (throwable == null) {
                            // The tip is shown when at least one provider is enabled; for example,
                            // WeChat true and QQ false shows the tip and only the WeChat button.
                            showTvLoginTip(loginTipsInfo.isShowWechat() || loginTipsInfo.isShowQq());
                            showThirdPartLogin(loginTipsInfo.isShowWechat(), loginTipsInfo.isShowQq());
                        } else {
                            showTvLoginTip(false);
                            showThirdPartLogin(false, false);
                        }
                    }
                });
    }

    protected void showThirdPartLogin(boolean isWxShow, boolean isQqShow) {
        showwxLogin(isWxShow);
        showqqLogin(isQqShow);
    }

    /**
     * Follows the same flow as qqLogin, with only the AuthModel call and the statistics event
     * differing.
     */
    protected void wxLogin() {
        String token = watchman.getToken("YOUR_WATCHMAN_BUSINESS_ID");
        String appId = XChatApplication.getInstance().getAppId();
        getDialogManager().showProgressDialog(this, "请稍后");
        AuthModel.get().wxLogin(token, appId)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String accountInfo) {
                        getDialogManager().dismissDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        dealWithLoginError(e);
                    }
                });
        StatisticManager.Instance().onEvent(this, StatisticsProtocol.Event.EVENT_LOGIN_WX_CLICK, "点击微信登录", null);
    }
}
