/*
 * Screen for binding a phone number to the account. The user enters a number and requests an SMS
 * code, which starts a countdown on the get-code view. The bind button stays disabled until both
 * fields hold text; bindPhone then sends the number and code and finishes on success. System back,
 * the back icon and the back-login text all go through handleBack, which blocks leaving unless the
 * screen was started with the back-login flag, and in that case logs out first. onCreate runs
 * initViews before initData and setListeners because both read the view fields.
 */
package com.dratavan.erban.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;

/**
 * Acts as the click listener for every control it wires, and as the close listener of a
 * BindSuccessDialog.
 */
public class BinderPhoneActivity extends BaseActivity implements View.OnClickListener, BindSuccessDialog.CloseListener {

    private EditText phoneEdit;

    private EditText smsCodeEdit;

    private TextView getCodeView;

    private Button bindButton;

    private CodeCountDownTimer countDownTimer;

    private TextView skipView;

    /**
     * Read from the KEY_BACK_LOGIN extra in initData and false when the extra is absent, which
     * makes handleBack refuse to leave.
     */
    private boolean fromBackLogin;

    private ImageView backView;

    private TextView backLoginView;

    /**
     * Called when a BindSuccessDialog closes; sets RESULT_OK for a caller that started this screen
     * for a result, then finishes.
     */
    @Override
    public void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Routes system back through the same rule as the on-screen back controls instead of finishing
     * directly.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestSmsCode();
                break;
            case R.id.btn_binder_request:
                bindPhone();
                break;
            case R.id.tv_skip:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.LOGIN_BINDING_PHONE_SKIP, "绑定手机-跳过");
                finish();
                break;
            case R.id.iv_back:
            case R.id.tv_back_login:
                handleBack();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the untrimmed text of both fields. The progress dialog is dismissed on both outcomes.
     * On failure the screen stays open with the error message toasted, so the user can retry.
     * bindUntilEvent(DESTROY) ends the request's stream when the activity is destroyed.
     */
    private void bindPhone() {
        getDialogManager().showProgressDialog(this, "正在绑定请稍后...");
        AuthModel.get()
                .bindPhone(phoneEdit.getText().toString(), smsCodeEdit.getText().toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getDialogManager().dismissDialog();
                        toast("绑定手机号成功");
                        BinderPhoneActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Accepts the trimmed text only if it is exactly 11 characters and NumberFormat parses a
     * nonzero number from it. For example, "13800000000" passes, while "00000000000" parses to 0
     * and is rejected. Text that does not start with a number throws, and the exception is logged,
     * leaving phoneNumber null.
     */
    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        Number phoneNumber = null;
        try {
            phoneNumber = NumberFormat.getIntegerInstance().parse(phone);
        } catch (Exception e) {
            Log.e("bind phone", e.getMessage(), e);
        }
        if (phoneNumber == null || phoneNumber.longValue() == 0 || phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // The countdown starts before the request is sent, so it runs whatever sendCode returns;
        // the success string or the error message is toasted.
        startCountDown();
        CodeModel.get().sendCode(phone, 4)
                .compose(this.bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Without the back-login flag, leaving is refused with a toast. With it, the session is logged
     * out before finishing.
     */
    private void handleBack() {
        if (!fromBackLogin) {
            toast("请先绑定手机号");
            return;
        }
        LogoutHelper.logout();
        finish();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
        getCodeView = (TextView) findViewById(R.id.btn_get_code);
        bindButton = (Button) findViewById(R.id.btn_binder_request);
        skipView = (TextView) findViewById(R.id.tv_skip);
        backView = (ImageView) findViewById(R.id.iv_back);
        backLoginView = (TextView) findViewById(R.id.tv_back_login);
    }

    private void setListeners() {
        // Starts disabled. The shared watcher re-checks it after any edit to either field and
        // enables it only when both have at least one character.
        bindButton.setEnabled(false);
        getCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEdit.getText() == null || phoneEdit.getText().length() <= 0
                        || smsCodeEdit.getText() == null || smsCodeEdit.getText().length() <= 0) {
                    bindButton.setEnabled(false);
                } else {
                    bindButton.setEnabled(true);
                }
            }
        };

        phoneEdit.addTextChangedListener(watcher);
        smsCodeEdit.addTextChangedListener(watcher);
        skipView.setOnClickListener(this);
        backView.setOnClickListener(this);
        backLoginView.setOnClickListener(this);
    }

    private void startCountDown() {
        // Cancels any running timer first, so at most one timer is attached to getCodeView at a
        // time.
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

    private void initData() {
        skipView.setVisibility(View.GONE);
        // Defaults to false when the extra is missing, as when launched through start(Context).
        fromBackLogin = getIntent().getBooleanExtra(KEY_BACK_LOGIN, false);
        backLoginView.setVisibility(View.VISIBLE);
        // The label switches between a back-to-login text and a plain back text, matching what
        // handleBack will do.
        backLoginView.setText(fromBackLogin ? R.string.back_login_page : R.string.back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the view of a destroyed screen.
        cancelCountDown();
    }

    private static final String KEY_BACK_LOGIN = "key_back_login";

    /**
     * Packs the back-login flag under KEY_BACK_LOGIN, the same key initData reads.
     */
    public static void start(Context context, boolean backLogin) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        intent.putExtra(KEY_BACK_LOGIN, backLogin);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        BinderPhoneActivity.start(context, false);
    }


}
