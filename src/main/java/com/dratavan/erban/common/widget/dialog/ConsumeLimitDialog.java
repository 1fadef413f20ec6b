/*
 * SMS verification dialog built on ConfirmDialog. Tapping the get-code view requests a code for
 * the user's phone and, on success, starts a 60-second countdown on that view. OK sends the typed
 * code to the gift SMS check and closes the dialog only when the check passes. Requests are
 * registered through addDisposable, and dismiss stops the countdown.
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
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.user.UserInfoUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.functions.BiConsumer;

public class ConsumeLimitDialog extends ConfirmDialog {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private int type;
    private ColoredCountDownTimer countDownTimer;

    public ConsumeLimitDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Any running timer is cancelled first so that repeated successes never leave two timers
     * writing to the same view; the timer runs 60 s with one tick per second.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new ColoredCountDownTimer(tvGetCode, 60 * 1000, 1000);
        countDownTimer.setTickColor(context.getResources().getColor(R.color.color_B2B2B2));
        countDownTimer.setFinishColor(context.getResources().getColor(R.color.color_FE4C62));
        countDownTimer.start();
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        // However the dialog closes (cancel, success, or the activity closing it), the countdown
        // stops with it.
        cancelCountDown();
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_consume_limit;
    }

    @Override
    protected boolean shouldDismissOnClick() {
        // False because closing is handled explicitly: cancel dismisses, and OK dismisses only
        // after verification succeeds.
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "短信验证";
    }

    @Override
    protected CharSequence getContentText() {

        // Only type 8411 selects the first period word; any other value selects the second.
        String dataType = type == 8411 ? "日" : "月";
        // The phone number from UserInfoUtil is passed as the second format argument of the tips
        // string.
        return context.getString(R.string.dialog_consume_limit_tips, dataType, UserInfoUtil.getPhone());
    }

    @Override
    protected void onCancelClicked() {
        dismiss();
    }

    @Override
    protected void onOkClicked() {
        // The code is not trimmed, and an empty field is ignored without a message.
        String inputCode = etCode.getText().toString();
        if (TextUtils.isEmpty(inputCode)) {
            return;
        }

        addDisposable(GiftModel.get().giftSmsVerify(inputCode).subscribe(new BiConsumer<String, Throwable>() {
            @Override
            public void accept(String s, Throwable throwable) throws Exception {
                // The callback gets either a value or an error. An error shows its message and
                // leaves the dialog open for another try.
                if (throwable != null) {
                    toast(RxHelper.getValidMessage(throwable));
                } else {
                    toast("验证通过");
                    dismiss();
                }
            }
        }));
    }

    @Override
    protected void init() {
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code type 15 is fixed here. The countdown starts only when a result string
                // arrives, and that string is also shown as a toast.
                addDisposable(CodeModel.get().sendCode(UserInfoUtil.getPhone(), 15).subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (s != null) {
                            startCountDown();
                            toast(s);
                        } else {
                            toast(RxHelper.getValidMessage(throwable));
                        }
                    }
                }));

            }
        });
    }
}
