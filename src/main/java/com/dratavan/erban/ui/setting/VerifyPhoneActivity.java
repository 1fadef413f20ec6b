/*
 * Runs phone verification by SMS code, with two stages in the plain binding flow. The launch
 * extras pick the flow: with reset-password set, a successful check opens the password screen;
 * with forget-password set, it returns RESULT_OK to the caller; otherwise resetBindingState
 * switches the screen to entering and binding a new phone. Code requests go through
 * sendVerifyCode, and checks go through submitPhone, which picks verifyCode or bindPhone from
 * isBindingNewPhone. One countdown timer drives the get-code label and is cancelled on restart, on
 * stage switch and on destroy.
 */
package com.dratavan.erban.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.VerifyPhoneBinding;
import com.dratavan.erban.ui.login.BindSuccessDialog;
import com.dratavan.erban.ui.login.CodeCountDownTimer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

@ContentLayout(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<VerifyPhoneBinding> implements View.OnClickListener, BindSuccessDialog.CloseListener {

    /**
     * startCountDown cancels any previous timer before creating a new one, so two timers never
     * update the label together.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * False until a code check succeeds in the plain flow; once set, submitPhone binds the entered
     * number instead of verifying it.
     */
    private boolean isBindingNewPhone;
    private boolean isResetPwd;
    private boolean isForgetPwd;

    /**
     * Code type sent with each code request: it starts at 7, is set to 6 on every request in the
     * forget-password flow, and becomes 4 after a successful check, so codes requested for the new
     * number use 4.
     */
    private int codeType = 7;

    /**
     * Launches the screen with the reset-password extra; when the extra is absent, init reads the
     * flag as false.
     */
    public static void startResetPwd(Context context, boolean isResetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("resetPwd", isResetPwd);
        context.startActivity(intent);
    }

    /**
     * Starts the forget-password flow for a result under request code 1001; the caller receives
     * RESULT_OK once the code check succeeds.
     */
    public static void startForgetPwdForResult(Activity fragment, boolean isForgetPwd) {
        Intent intent = new Intent(fragment, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        fragment.startActivityForResult(intent, 1001);
    }

    @Override
    protected void init() {
        initTitleBar("绑定手机");
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        isResetPwd = getIntent().getBooleanExtra("resetPwd", false);

        // With a cached login phone, the number is pre-filled and locked and the form layout
        // hidden, so the first stage checks the current number; without one, the form is shown so
        // a number can be entered.
        if(UserModel.get().getCacheLoginUserInfo()!=null&&!TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())){
            mBinding.inputEdit2.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.inputEdit2.setEnabled(false);

            mBinding.formLayout.setVisibility(View.GONE);
            mBinding.hintText.setText("请在2分钟内输入"+UserModel.get().getCacheLoginUserInfo().getPhone()+"收到的验证码");
        }else {
            mBinding.formLayout.setVisibility(View.VISIBLE);
            mBinding.hintText.setText("请在下方输入新的手机号并填写验证码");
        }

        mBinding.labelText.setOnClickListener(this);
        mBinding.submitButton.setOnClickListener(this);
        mBinding.picIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then maps the delete, get-code and
        // submit ids to their actions and ignores any other id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_code_delete:
                mBinding.inputEdit.setText("");
                break;
            case R.id.btn_get_code:
                sendVerifyCode();
                break;
            case R.id.btn_regist:
                submitPhone();
                break;
        }
    }

    @Override
    public void close() {
        finish();
    }

    private void sendVerifyCode() {
        if (isForgetPwd) {
            codeType = 6;
        }
        // Sends to whatever is in the phone field, with no empty check here. The progress dialog
        // opens on subscribe and closes in doFinally on both outcomes; doOnError already toasts
        // the failure, so the final consumer just returns on error and starts the countdown only
        // after success.
        CodeModel.get().sendCode(mBinding.inputEdit2.getText().toString(), codeType)
                .compose(bindToLifecycle())
                .doOnError(throwable -> toast(throwable.getMessage()))
                .doOnSubscribe(disposable -> getDialogManager().showProgressDialog(VerifyPhoneActivity.this, "加载中..."))
                .doFinally(() -> getDialogManager().dismissDialog())
                .subscribe((s, throwable) -> {
                    if (throwable != null) return;
                    toast("验证码已发送到您的手机，请注意查收");
                    startCountDown();
                });
    }

    private void submitPhone() {

        // The phone is checked before the code, so when both are empty only the phone message
        // appears.
        if (TextUtils.isEmpty(mBinding.inputEdit2.getText().toString())) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mBinding.inputEdit.getText().toString())) {
            toast("验证码不能为空");
            return;
        }

        if (isBindingNewPhone) {
            getDialogManager().showProgressDialog(this, "加载中...");
            // Sends the current uid as a string, together with the new phone, the code and the
            // login ticket.
            PayModel.get().bindPhone(AuthModel.get().getCurrentUid() + "", mBinding.inputEdit2.getText().toString(),
                    mBinding.inputEdit.getText().toString(), AuthModel.get().getTicket())
                    .compose(bindToLifecycle())
                    .flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
                        if (result.isSuccess()) {
                            return Single.just("修改成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    })
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            getDialogManager().dismissDialog();
                            showBindSuccessDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getDialogManager().dismissDialog();
                            toast(e.getMessage());
                        }
                    });
        } else {
            getDialogManager().showProgressDialog(this, "加载中...");
            PayModel.get().verifyCode(mBinding.inputEdit2.getText().toString(), mBinding.inputEdit.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<String>() {

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            getDialogManager().dismissDialog();
                            toast(errorMsg);
                        }

                        @Override
                        public void onSuccess(String s) {
                            getDialogManager().dismissDialog();
                            // The code type is switched before any follow-up request, so a code
                            // requested for the new number in the binding stage is sent with 4.
                            codeType = 4;
                            if (isResetPwd) {
                                // Passes 5 to the password screen and then finishes, removing this
                                // check from the back stack.
                                ModifyPwdActivity.start(VerifyPhoneActivity.this, 5);
                                VerifyPhoneActivity.this.finish();
                            } else if(isForgetPwd){
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Plain flow: move to the second stage for binding a new number.
                                resetBindingState();
                            }
                        }
                    });
        }
    }

    private void showBindSuccessDialog() {
        BindSuccessDialog bindSuccessDialog = new BindSuccessDialog();
        bindSuccessDialog.setCloseListener(this);
        bindSuccessDialog.show(getSupportFragmentManager(), "bindSuccess");
    }

    /**
     * Switches the screen to the new-number stage: it sets the flag submitPhone reads, stops the
     * countdown, restores the get-code label, and clears and unlocks both inputs with focus on the
     * phone field.
     */
    private void resetBindingState() {
        isBindingNewPhone = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Restored here so a fresh code can be requested right away for the new number.
        mBinding.labelText.setText("获取验证码");
        mBinding.labelText.setEnabled(true);
        mBinding.submitButton.setText("确认绑定");
        mBinding.hintText.setText("验证成功，请在下方输入新的手机号并填写验证码");
        mBinding.formLayout.setVisibility(View.VISIBLE);
        mBinding.inputEdit2.setEnabled(true);
        mBinding.inputEdit2.setText("");
        mBinding.inputEdit2.requestFocus();
        mBinding.inputEdit.setText("");
    }

    private void startCountDown() {
        cancelCountDown();
        // Runs for 60 * 1000 = 60000 ms with a 1000 ms tick and is handed the get-code label.
        countDownTimer = new CodeCountDownTimer(mBinding.labelText, 60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Cancels and drops the timer so later start or destroy calls skip it.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer during teardown so no tick reaches the label once the screen is gone.
        cancelCountDown();
    }
}
