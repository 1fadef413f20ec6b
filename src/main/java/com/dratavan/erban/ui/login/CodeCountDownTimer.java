/*
 * Turns a TextView into a send-code countdown. While ticking, the view is disabled and shows the
 * remaining whole seconds. On finish it is enabled again with a retry label.
 */
package com.dratavan.erban.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView textView;

    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division floors the value, so 59,400 ms left shows 59. With a 1,000 ms interval
        // the label therefore counts down in whole seconds.
        textView.setText(millisUntilFinished / 1000 + "秒后重试");
        SpannableString spannableString = new SpannableString(textView.getText().toString());   //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
