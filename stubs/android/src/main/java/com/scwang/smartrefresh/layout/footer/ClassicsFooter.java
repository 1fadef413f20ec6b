package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Stand-in for SmartRefreshLayout 1.0.5's ClassicsFooter (not served by Maven Central): the
 * text footer shown at the bottom while a page loads. It has no arrow or progress drawable; their
 * size is only kept.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    private float drawableSize;

    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载…");
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Size of the arrow and progress drawables, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        this.drawableSize = size;
        return this;
    }
}
