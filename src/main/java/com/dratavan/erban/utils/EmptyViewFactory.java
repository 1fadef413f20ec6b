package com.dratavan.erban.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The empty view of a list: its tip text, padded from the top by paddingTop pixels.
 */
public class EmptyViewFactory {

    public static View createEmptyView(Context context, String tip, int paddingTop) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, paddingTop, 0, paddingTop);
        textView.setText(tip);
        return textView;
    }
}
