/*
 * Shows the bank card agreement with its privacy and user agreement titles as tappable links to
 * web pages, plus an agree and a disagree button. Agreeing shows a progress dialog and asks the
 * presenter to check the binding conditions. The presenter answers through one of the view
 * callbacks, and each one dismisses that dialog before opening card binding, phone binding,
 * real-name verification, password setting or the payment password dialog, or before showing an
 * error toast. A PasswordEvent arriving over EventBus shows the progress dialog again and sends
 * the entered password to the presenter for verification.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.bank_card.presenter.AddBankCardAgreementPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.bank_card.view.IAddBankCardAgreementView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import io.agora.rtc.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加银行卡协议页面
 */
@CreatePresenter(AddBankCardAgreementPresenter.class)
public class AddBankCardAgreementActivity
        extends BaseMvpActivity<IAddBankCardAgreementView, AddBankCardAgreementPresenter>
        implements IAddBankCardAgreementView, View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in onCreate, and null before that call.
     */
    @BindView(com.xinyue.bandianplanet.R.id.tv_add_bank_card_agreement_content)
    public TextView content;
    @BindView(com.xinyue.bandianplanet.R.id.tv_disagree)
    public TextView disagree;
    @BindView(com.xinyue.bandianplanet.R.id.tv_agree)
    public TextView agree;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddBankCardAgreementActivity.class));
    }

    /**
     * Fills the agreement template with the app name four times and the two link titles. It then
     * colours and links each title where it first appears.
     */
    private void setAgreementText() {
        String softName = getString(R.string.app_name);
        String text_privacy_agreement = getString(com.xinyue.bandianplanet.R.string.tip_privacy_agreement);
        String tip_user_agreement = getString(com.xinyue.bandianplanet.R.string.tip_user_agreement);
        String text = getString(com.xinyue.bandianplanet.R.string.text_add_bank_card_agreement, softName, softName, softName, softName, text_privacy_agreement,
                tip_user_agreement);
        SpannableString spannableString = new SpannableString(text);
        // indexOf returns the first occurrence. The formatted text must contain both titles,
        // because a -1 index would give setSpan an invalid range.
        int indexPrivacy = text.indexOf(text_privacy_agreement);
        int indexUserAgreement = text.indexOf(tip_user_agreement);

        ForegroundColorSpan privacy = new ForegroundColorSpan(ContextCompat.getColor(this, com.xinyue.bandianplanet.R.color.color_FE4C62));
        spannableString.setSpan(privacy, indexPrivacy, indexPrivacy + text_privacy_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each title gets two spans over the same range: a colour span and a clickable span that
        // opens the matching agreement page in the in-app web view.
        ColorClickableSpan clickSpan = new ColorClickableSpan() {

            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getPrivacyAgreement());
            }
        };
        spannableString.setSpan(clickSpan, indexPrivacy, indexPrivacy + text_privacy_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan userAgreement = new ForegroundColorSpan(ContextCompat.getColor(this, com.xinyue.bandianplanet.R.color.color_FE4C62));
        spannableString.setSpan(userAgreement, indexUserAgreement, indexUserAgreement + tip_user_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ColorClickableSpan clickSpan2 = new ColorClickableSpan() {

            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(AddBankCardAgreementActivity.this, UriProvider.getUserProtocolUrl());
            }
        };
        spannableString.setSpan(clickSpan2, indexUserAgreement, indexUserAgreement + tip_user_agreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
        // Without a LinkMovementMethod the clickable spans would not receive taps.
        content.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void displayError(String msg) {
        // Clears the progress dialog from the agree tap or the password check, then shows the
        // message and logs it.
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e("AddBankCardAgreementAct", String.format(Locale.getDefault(), "on bank card list page error, msg: %s", msg));
    }

    @Override
    public void goToAddBankCardPage() {
        getDialogManager().dismissDialog();
        // This is the only route that closes the agreement page. The other routes leave it open so
        // the user can come back after finishing the step.
        BankCardBindActivity.start(this);
        finish();
    }

    @Override
    public void goToBindPhoneActivity() {
        getDialogManager().dismissDialog();
        BinderPhoneActivity.start(this);
    }

    @Override
    public void goToRealNamePage() {
        getDialogManager().dismissDialog();
        Navigator.openRealName(context);
    }

    @Override
    public void goToSetPasswordActivity() {
        getDialogManager().dismissDialog();
        ModifyPwdActivity.start(this, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xinyue.bandianplanet.R.id.tv_agree:
                // The progress dialog stays up until the presenter calls one of the result
                // callbacks, and all of them dismiss it.
                getDialogManager().showProgressDialog(this);
                getMvpPresenter().checkBindCondition();
                break;
            case com.xinyue.bandianplanet.R.id.tv_disagree:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.xinyue.bandianplanet.R.layout.activity_add_bank_card_agreement);
        ButterKnife.bind(this);
        initTitleBar(getString(com.xinyue.bandianplanet.R.string.title_add_bank_card_agreement));
        setAgreementText();

        disagree.setOnClickListener(this);
        agree.setOnClickListener(this);

        // Registration lasts until onDestroy, so password events are received for as long as the
        // page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where the progress dialog can be shown. Each event starts one
     * verification request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent event) {
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().verifyPaymentPassword(event.getPassword());
    }

    @Override
    public void openPaymentPasswordPage() {
        getDialogManager().dismissDialog();
        // After this dialog, the flow continues only when a PasswordEvent reaches
        // onGetPaymentPassword.
        PasswordDialog.newInstance().show(getSupportFragmentManager());
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // After the base setup, makes the status bar transparent and switches it to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
