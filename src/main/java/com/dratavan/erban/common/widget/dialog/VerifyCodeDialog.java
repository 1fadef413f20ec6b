/*
 * Dialog that asks for an SMS code sent to the bound phone and hands the typed code to a
 * caller-supplied listener without verifying it itself. It reuses the consume-limit layout. The
 * get-code view requests a code of the type given at construction and restarts a 60-second
 * countdown on every tap. Dismiss-on-click is off and onOkClicked does not dismiss, so OK never
 * closes the dialog here.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.login.ColoredCountDownTimer;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserInfoUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.functions.BiConsumer;

public class VerifyCodeDialog extends ConfirmDialog {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Optional; with a null listener, OK does nothing.
     */
    private CodeInputListener listener;
    /**
     * Passed unchanged to sendCode as the code type.
     */
    private int codeType;
    private ColoredCountDownTimer countDownTimer;

    public VerifyCodeDialog(Context context, CodeInputListener listener, int codeType) {
        super(context);
        this.listener = listener;
        this.codeType = codeType;
    }

    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new ColoredCountDownTimer(tvGetCode, 60 * 1000, 1000);
        countDownTimer.setTickColor(context.getResources().getColor(R.color.color_B2B2B2));
        countDownTimer.setFinishColor(context.getResources().getColor(R.color.color_FE4C62));
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        // The countdown stops with the dialog, however it is closed.
        cancelCountDown();
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        // Shares the consume-limit layout, so it relies on the same et_code and tv_get_code ids
        // that the binding looks up.
        return R.layout.dialog_consume_limit;
    }

    @Override
    protected boolean shouldDismissOnClick() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "提示";
    }

    @Override
    protected CharSequence getContentText() {

        return "请发送验证码到平台绑定的手机号" + UserInfoUtil.getPhone() + "，输入正确的验证码后将删除该账号";
    }

    @Override
    protected void onCancelClicked() {
        dismiss();
    }

    @Override
    protected void onOkClicked() {
        // Trimmed, so input made only of spaces counts as empty and is ignored.
        String inputCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(inputCode)) {
            return;
        }

        if (listener != null) {
            listener.onCodeInput(inputCode);
        }
    }

    @Override
    protected void init() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request result, so it runs even when sending
                // fails, and each tap restarts it.
                startCountDown();
                addDisposable(CodeModel
                        .get()
                        .sendCode(UserInfoUtil.getPhone(), codeType)
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                // A non-null string is shown as the success message; otherwise the
                                // error's message is shown.
                                if (s != null) {
                                    toast(s);
                                } else {
                                    toast(RxHelper.getValidMessage(throwable));
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Receives the trimmed, non-empty code when OK is tapped.
     */
    public interface CodeInputListener {
        void onCodeInput(String code);
    }
}
