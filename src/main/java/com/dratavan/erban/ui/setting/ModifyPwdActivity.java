/*
 * Lets the user change or set a login password, or set, change or reset a six-digit numeric
 * payment password, all on one form. The integer extra "type" picks the mode. init may rewrite
 * that mode from the cached user's flags, then sets the titles, hints, visible rows and numeric
 * filters for it. A tap on commit runs submit, which checks the fields for that mode and calls the
 * matching AuthModel or UserModel request, closing the screen after a success. The get-code button
 * asks CodeModel to send a code to the cached user's phone and starts a countdown, which onDestroy
 * cancels; onActivityResult can switch the form to payment-password setup.
 */
package com.dratavan.erban.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.EditFormBinding;
import com.dratavan.erban.ui.login.CodeCountDownTimer;
import com.dratavan.erban.ui.login.PasswordValidator;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@ContentLayout(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<EditFormBinding> {

    //修改登陆密码
    private static final int MODIFY_LOGIN_PWD = 0x01;
    //修改支付密码
    private static final int RESET_PAY_PWD = 0x02;
    //设置交易密码
    private static final int SET_PAY_PWD = 0x03;
    //设置登陆密码
    private static final int SET_LOGIN_PWD = 0x04;
    //重置交易密码

    private static final int REST_PAY_PWD_ = 0x05;
    /**
     * Current mode, one of the constants above. init reads it from the intent and may change it,
     * as can setupSetLoginPwdView and onActivityResult; submit and the forget button branch on it.
     */
    private int pwdType;
    /**
     * Applied only to login passwords; payment passwords get a six-character length check instead.
     */
    private PasswordValidator pwdChecker = new PasswordValidator();
    /**
     * Holds the running countdown so a new one or onDestroy can cancel it; it is null when none is
     * running.
     */
    private CodeCountDownTimer countDownTimer;
    //是否需要输入验证码
    private boolean verifyCodeRequired = false;

    /**
     * A missing "type" extra falls back to MODIFY_LOGIN_PWD in init. init sets up views for
     * MODIFY_LOGIN_PWD, RESET_PAY_PWD, SET_PAY_PWD and REST_PAY_PWD_; SET_LOGIN_PWD is reached
     * from MODIFY_LOGIN_PWD when no login password is bound.
     */
    public static void start(Context mContext, int type) {
        Intent intent = new Intent(mContext, ModifyPwdActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * Checks run in this order: new password not empty (skipped for SET_PAY_PWD and
     * REST_PAY_PWD_), confirm not empty, both fields equal, then the rule for the mode. The first
     * failure toasts and stops. Example: in SET_PAY_PWD with both fields empty, the confirm check
     * shows "密码不能为空"; with "123" in both, the six-character check rejects it.
     */
    @SuppressLint("CheckResult")
    private void submit() {
        if (!TextUtils.isEmpty(mBinding.newPwdInput.getText()) || pwdType == SET_PAY_PWD || pwdType == REST_PAY_PWD_) {
            if (!TextUtils.isEmpty(mBinding.confirmPwdInput.getText())) {
                if (!mBinding.newPwdInput.getText().equals(mBinding.confirmPwdInput.getText())) {
                    toast("两次密码不一致");
                    return;
                }
                // Payment modes need exactly six characters. The code field is checked only when
                // init set verifyCodeRequired.
                if (pwdType == RESET_PAY_PWD || pwdType == SET_PAY_PWD || pwdType == REST_PAY_PWD_) {
                    if (mBinding.newPwdInput.getText().length() != 6) {
                        toast("密码长度必须为6位");
                        return;
                    }
                    if (verifyCodeRequired) {
                        if (TextUtils.isEmpty(mBinding.codeInput.getText())) {
                            toast("请先输入验证码");
                            return;
                        }
                    }
                } else {
                    if (!pwdChecker.validate(mBinding.newPwdInput.getText())) {
                        toast(pwdChecker.getErrorMessage());
                        return;
                    }
                }

                // Each branch shows a progress dialog, and both of its callbacks dismiss it. On
                // success the current user info is requested again with a bare subscribe that
                // nothing waits on, then the screen closes.
                if (pwdType == MODIFY_LOGIN_PWD) {
                    getDialogManager().showProgressDialog(this, "处理中...");
                    // Both passwords go through DESAndBase64 and are sent with the cached user's
                    // phone. bindToLifecycle ties the request to this activity's lifecycle.
                    AuthModel.get().modifyLoginPwd(UserModel.get().getCacheLoginUserInfo().getPhone(), DESAndBase64(mBinding.oldPwdInput.getText()), DESAndBase64(mBinding.newPwdInput.getText()))
                            .compose(bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    getDialogManager().dismissDialog();
                                    UserModel.get().updateCurrentUserInfo().subscribe();
                                    toast("修改成功");
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getDialogManager().dismissDialog();
                                    toast(e.getMessage());
                                }
                            });
                } else if (pwdType == RESET_PAY_PWD) {
                    getDialogManager().showProgressDialog(this, "处理中...");
                    // Both payment passwords are passed as the raw field text; only the login
                    // branches apply DESAndBase64.
                    UserModel.get().resetPayPwd(mBinding.oldPwdInput.getText(), mBinding.newPwdInput.getText())
                            .subscribe(new BeanObserver<String>() {

                                @Override
                                public void onErrorMsg(String throwable) {
                                    getDialogManager().dismissDialog();
                                    toast(throwable);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    getDialogManager().dismissDialog();
                                    UserModel.get().updateCurrentUserInfo().subscribe();
                                    toast("修改成功");
                                    finish();
                                }
                            });
                } else if (pwdType == SET_PAY_PWD || pwdType == REST_PAY_PWD_) {
                    getDialogManager().showProgressDialog(this, "处理中...");
                    // Stays null when no code is required, as in REST_PAY_PWD_ or after
                    // onActivityResult switched the mode.
                    String code = null;
                    if (verifyCodeRequired) {
                        code = mBinding.codeInput.getText().toString();
                    }
                    UserModel.get().setPayPwd(mBinding.newPwdInput.getText(), code)
                            .subscribe(new BeanObserver<String>() {

                                @Override
                                public void onErrorMsg(String msg) {
                                    getDialogManager().dismissDialog();
                                    toast(msg);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    getDialogManager().dismissDialog();
                                    UserModel.get().updateCurrentUserInfo().subscribe();
                                    toast("修改成功");
                                    finish();
                                }

                            });
                } else if (pwdType == SET_LOGIN_PWD) {
                    getDialogManager().showProgressDialog(this, "处理中...");

                    // Only the new password is sent, because setupSetLoginPwdView hides the
                    // old-password field for this mode.
                    AuthModel.get().setLoginPwd(UserModel.get().getCacheLoginUserInfo().getPhone(), DESAndBase64(mBinding.newPwdInput.getText()))
                            .compose(bindToLifecycle())
                            .subscribe(new SingleObserver<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    getDialogManager().dismissDialog();
                                    UserModel.get().updateCurrentUserInfo().subscribe();
                                    toast("修改成功");
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getDialogManager().dismissDialog();
                                    toast(e.getMessage());
                                }
                            });
                }
            } else {
                toast("密码不能为空");
            }

        } else {
            toast("密码不能为空");
        }
    }

    /**
     * Puts all three fields into numeric entry and caps the new and confirm fields at six
     * characters, matching the length check in submit. setPay(true) is set on each field.
     */
    private void setupPayPwdInputs() {
        mBinding.oldPwdInput.setNumberInputType();
        mBinding.newPwdInput.setNumberInputType();
        mBinding.confirmPwdInput.setNumberInputType();
        mBinding.newPwdInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.confirmPwdInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.oldPwdInput.setPay(true);
        mBinding.newPwdInput.setPay(true);
        mBinding.confirmPwdInput.setPay(true);
    }

    /**
     * Sets pwdType itself, so submit takes the SET_LOGIN_PWD branch, which needs no old password.
     * The old-password row and its divider line are hidden.
     */
    private void setupSetLoginPwdView() {
        pwdType = SET_LOGIN_PWD;
        initTitleBar("设置登录密码");
        mBinding.oldPwdInput.setVisibility(View.GONE);
        mBinding.oldPwdLine.setVisibility(View.GONE);
        mBinding.newPwdInput.setTitleHint("设置密码");
        mBinding.newPwdInput.setEditHint("输入登录密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次输入登录密码");
        mBinding.tvTips.setVisibility(View.GONE);
    }

    private void setupModifyPayPwdView() {
        initTitleBar("修改支付密码");
        mBinding.oldPwdInput.setTitleHint("原密码");
        mBinding.oldPwdInput.setEditHint("请输入当前支付密码");
        mBinding.newPwdInput.setTitleHint("新密码");
        mBinding.newPwdInput.setEditHint("请输入新的支付密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次确认新的支付密码");
        mBinding.tvTips.setVisibility(View.GONE);
    }

    private void setupModifyLoginPwdView() {
        initTitleBar("修改登录密码");
        mBinding.oldPwdInput.setTitleHint("原密码");
        mBinding.oldPwdInput.setEditHint("请输入当前登录密码");
        mBinding.newPwdInput.setTitleHint("新密码");
        mBinding.newPwdInput.setEditHint("请输入新的登录密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次确认新的登录密码");
        mBinding.tvTips.setVisibility(View.GONE);
    }

    /**
     * Cancels any earlier timer first, so only one timer drives btnGetCode. The new timer gets
     * 60000 and 1000 along with the button.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(mBinding.btnGetCode, 60000, 1000);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer updates the button once the activity is gone.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void init() {
        // The code row and its tips start hidden. They are shown only when a missing payment
        // password turns RESET_PAY_PWD into SET_PAY_PWD.
        mBinding.codeLayout.setVisibility(View.GONE);
        mBinding.tvCodeTips.setVisibility(View.GONE);
        pwdType = getIntent().getIntExtra("type", MODIFY_LOGIN_PWD);
        if (pwdType == RESET_PAY_PWD) {
            // 尚未设置支付密码时改为设置支付密码，并需要验证码
            if (!UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                // Because pwdType changes before the dispatch below, this case is set up by the
                // SET_PAY_PWD branch, with the hidden old-password field, rather than the
                // modify-pay branch.
                pwdType = SET_PAY_PWD;
                verifyCodeRequired = true;
                mBinding.codeLayout.setVisibility(View.VISIBLE);
                mBinding.tvCodeTips.setVisibility(View.VISIBLE);
                mBinding.tvCodeTips.setText("");
            }
        }

        // Shows the modify form only if the cached user already has a login password. Otherwise it
        // shows the set form, which also switches pwdType to SET_LOGIN_PWD.
        if (pwdType == MODIFY_LOGIN_PWD) {
            //修改登陆密码
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                setupModifyLoginPwdView();
            } else {
                setupSetLoginPwdView();
            }
        } else if (pwdType == RESET_PAY_PWD) {
            setupModifyPayPwdView();
            setupPayPwdInputs();
        } else if (pwdType == SET_PAY_PWD) {
            setupPayPwdView("设置支付密码");
            setupPayPwdInputs();
        } else if (pwdType == REST_PAY_PWD_) {
            setupPayPwdView("重置支付密码");
            setupPayPwdInputs();
        }
        // Registers this activity as the binding's click handler so the form's buttons reach
        // onClick.
        mBinding.setClick(this);
    }

    /**
     * Shared by SET_PAY_PWD and REST_PAY_PWD_, which differ only in title. The old-password row is
     * hidden because these modes send only the new password.
     */
    private void setupPayPwdView(String title) {
        initTitleBar(title);
        mBinding.oldPwdInput.setVisibility(View.GONE);
        mBinding.oldPwdLine.setVisibility(View.GONE);
        mBinding.newPwdInput.setTitleHint("设置密码");
        mBinding.newPwdInput.setEditHint("输入支付密码");
        mBinding.confirmPwdInput.setTitleHint("确认密码");
        mBinding.confirmPwdInput.setEditHint("再次输入支付密码");
        mBinding.tvTips.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code 1001 and RESULT_OK, the form becomes payment-password setup under the
        // reset title. verifyCodeRequired is left unchanged, so whether a code is required stays
        // as init decided.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            pwdType = SET_PAY_PWD;
            setupPayPwdView("重置支付密码");
            setupPayPwdInputs();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                submit();
                break;
            case R.id.btn_forget:
                // In the modify-pay mode, the forget link opens phone verification for a result,
                // which onActivityResult handles. Every other mode opens the general
                // forgot-password screen.
                if (pwdType == RESET_PAY_PWD) {
                    VerifyPhoneActivity.startForgetPwdForResult(this, true);
                } else {
                    Navigator.openForgetPassword(this);
                }
                break;
            case R.id.btn_get_code:
                // Clears the previous status text. With no cached user or no phone, the tap does
                // nothing more.
                mBinding.tvCodeTips.setText("");
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo == null || TextUtils.isEmpty(userInfo.getPhone())) {
                    return;
                }
                // The button is disabled before the request so repeated taps send no further
                // requests. Only an error re-enables it; on success it stays disabled and the
                // countdown starts.
                mBinding.btnGetCode.setClickable(false);
                // bindUntilEvent(DESTROY) ends the request when the activity is destroyed. On
                // success the tips show the phone through send_code_success_tips.
                CodeModel.get().sendCode(userInfo.getPhone(), 6)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {

                            @Override
                            public void accept(String s, String error) {
                                super.accept(s, error);
                                if (error != null) {
                                    mBinding.btnGetCode.setClickable(true);
                                } else {
                                    mBinding.tvCodeTips.setText(getString(R.string.send_code_success_tips, userInfo.getPhone()));
                                    startCountDown();
                                }
                            }
                        });
                break;
        }
    }
}
