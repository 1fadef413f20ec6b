package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Part of the app's customised NIM UIKit (stand-in): an unread-count badge; hidden at 0, "99+" above 99. */
public class BubbleView extends AppCompatTextView {
    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumText(int number) {
        setVisibility(number <= 0 ? GONE : VISIBLE);
        setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
