/*
 * Single-line marquee text view whose scrolling starts either at once or after a delay read from
 * its styleable attributes. Android runs a TextView marquee only while the view counts as focused
 * or selected, so isFocused is overridden to report a flag instead of real focus. With a positive
 * delay, attaching to the window starts an RxJava timer that sets the flag and selects the view,
 * and detaching disposes the timer.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratavan.erban.StyleableAttrs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class MarqueeTextView extends AppCompatTextView {

    private boolean focused;
    private int delayMillis;
    private Disposable disposable;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.MarqueeTextView);
        // Index 0 of the styleable array is the delay in milliseconds; when the attribute is
        // absent the delay is 0.
        delayMillis = ta.getInteger(0, 0);
        ta.recycle();
        // With no delay the view counts as focused from the start, so the marquee can run without
        // any timer.
        focused = delayMillis <= 0;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (delayMillis <= 0){
            return;
        }
        // 延时后再开始跑马灯
        disposable = io.reactivex.Single.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        focused = true;
                        setSelected(true);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops a timer that has not fired yet, so it cannot select a detached view.
        if (disposable != null){
            disposable.dispose();
        }
    }
}
