/*
 * A RelativeLayout for one bill category row; its three constructors only pass their arguments to
 * RelativeLayout and add no behaviour of their own.
 */
package com.dratavan.erban.bills.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 账单入口页的一行（一个账单类别），点击打开该类账单
 */
public class BillItemView extends RelativeLayout {

    public BillItemView(Context context) {
        super(context);
    }

    public BillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
