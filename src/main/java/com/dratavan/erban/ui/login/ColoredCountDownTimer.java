/*
 * Counts down on a TextView, blocking clicks while it runs and showing the remaining seconds with
 * an "s" suffix. On finish it restores a retry label and clickability. Optional colors are set
 * through the setters before start().
 */
package com.dratavan.erban.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public class ColoredCountDownTimer extends CountDownTimer {

    private TextView textView;
    /**
     * A value of 0 means unset, and colors are applied to the text only when this is nonzero.
     */
    private int tickColor;
    private int finishColor;

    public ColoredCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setFinishColor(int finishColor) {
        this.finishColor = finishColor;
    }

    public void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
        if (tickColor != 0) {
            textView.setTextColor(finishColor);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "s");
        if (tickColor != 0) {
            textView.setTextColor(tickColor);
        }
    }
}
