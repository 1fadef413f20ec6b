/*
 * Shows a list of texts as single-line rows that the ViewFlipper base swaps every three seconds.
 * setMessages replaces all rows at once: it copies the list, stops flipping, builds one TextView
 * per text and starts flipping again only when there are at least two.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一行向上轮播的文字
 */
public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;

    private final List<CharSequence> messages = new ArrayList<>();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    /**
     * 换成这些文字并从第一条开始轮播；不足两条时不翻动
     */
    public void startWithList(List<? extends CharSequence> messages) {
        // Does exactly what setMessages does.
        setMessages(messages);
    }

    public void setMessages(List<? extends CharSequence> messages) {
        this.messages.clear();
        // A null list leaves the view empty rather than failing.
        if (messages != null) {
            this.messages.addAll(messages);
        }
        // Stopped first so an empty or one-row list ends up still, because the start below runs
        // only for two or more rows.
        stopFlipping();
        removeAllViews();
        for (CharSequence message : this.messages) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView);
        }
        if (this.messages.size() > 1) {
            startFlipping();
        }
    }
}
