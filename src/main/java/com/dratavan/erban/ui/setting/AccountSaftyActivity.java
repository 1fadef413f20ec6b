/*
 * Shows the account-security page: labels for the login password, payment password, identity
 * verification and bound phone, plus rows that open the matching settings screens. onCreate
 * inflates the layout, registers this activity as the click listener and fills the labels from the
 * cached login user. Every onResume asks the server for fresh user info and refills the labels,
 * and this is the only path that shows the phone number. onClick routes each row, checking phone
 * binding first for the two password rows.
 */
package com.dratavan.erban.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.databinding.TitleBarPageBinding;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.ShowBindPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AccountSaftyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before refreshAccountState first reads it. Its generically named text fields
     * carry this page's password and certification labels.
     */
    private TitleBarPageBinding binding;

    private void refreshAccountState() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Without a cached user, the labels keep whatever the layout defines.
        if (userInfo == null) {
            return;
        }

        // Each pair of labels reads "set" when no password exists and "modify" when one does, for
        // the login password here and the payment password below.
        if (!userInfo.isBindPasswd()) {
            binding.subtitleText.setText("设置登录密码");
            binding.backText.setText("设置");
        } else {
            binding.subtitleText.setText("修改登录密码");
            binding.backText.setText("修改");
        }

        if (!userInfo.isBindPaymentPwd()) {
            binding.hintText.setText("设置支付密码");
            binding.countText.setText("设置");
        } else {
            binding.hintText.setText("修改支付密码");
            binding.countText.setText("修改");
        }

        binding.titleText.setText(userInfo.isCertified() ? "已认证" : "去认证");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_safty);
        binding.setClickListener(this);
        initTitleBar("账号与安全");
        refreshAccountState();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens opened from here appear on return. The
        // request is tied to the activity through bindToLifecycle, and a failure leaves the labels
        // as they were.
        UserModel.get().updateCurrentUserInfo()
                .compose(this.bindToLifecycle())
                .subscribe(
                        userInfo -> {
                            // The password and certification labels are read again from the cache,
                            // while the phone comes from the emitted user and is shown only when
                            // bound.
                            refreshAccountState();
                            if (userInfo != null && userInfo.isBindPhone()) {
                                showPhone(userInfo.getPhone());
                            } else {
                                showPhone("");
                            }
                        },
                        throwable -> {
                            // On failure the labels filled from the cache stay as they are.
                        }
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A progress dialog covers the lookup. Success means a phone is bound and opens the
            // screen that shows it; any error, whatever its cause, opens the binding screen. Both
            // paths dismiss the dialog first.
            case R.id.layout_binder_phone:
                // 判断手机号是否绑定
                getDialogManager().showProgressDialog(this, "正在查询请稍后...");
                AuthModel.get().isBindPhone()
                        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }
                            @Override
                            public void onSuccess(String s) {
                                getDialogManager().dismissDialog();
                                ShowBindPhoneActivity.start(AccountSaftyActivity.this);
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                                startActivity(new Intent(AccountSaftyActivity.this, BinderPhoneActivity.class));
                            }
                        });
                break;
            case R.id.layout_authentication:
                Navigator.openRealName(this);
                break;
            case R.id.layout_login_pwd:
                // Both password rows need a cached user and a bound phone; without a bound phone,
                // the binding screen opens instead. ModifyPwdActivity gets 1 from this row and 2
                // from the payment row.
                if (null == UserModel.get().getCacheLoginUserInfo()) {
                    toast("无当前登录用户信息.");
                    return;
                }
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, 1);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.layout_pay_pwd:
                if (null == UserModel.get().getCacheLoginUserInfo()) {
                    toast("无当前登录用户信息.");
                    return;
                }
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, 2);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.tv_privacy_setting:
                PrivacySettingActivity.start(this);
                break;
            case R.id.tv_notice_setting:
                NoticeSettingActivity.start(this);
                break;
            case R.id.tv_unregister_account:
                CommonWebViewActivity.start(this, UriProvider.getUnregisterUrl());
                break;
        }
    }

    /**
     * An empty phone shows the unbound label in the lighter colour. Both text and colour are set
     * on each call, so a later call fully replaces an earlier one.
     */
    private void showPhone(String phone) {
        binding.timeText.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        binding.timeText.setTextColor(Color.parseColor(TextUtils.isEmpty(phone) ? "#999999" : "#333333"));
    }
}
