/*
 * Horizontal row of image digits that shows a count as an "x" followed by its decimal digits. Each
 * image is taken from the drawable named gift_count_ plus that character. The count string comes
 * either from attribute index 0 at construction or from setCountValue, and both paths rebuild
 * every child view through refreshViews.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.StyleableAttrs;

import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecialCountView extends LinearLayout {

    private String countValue;

    public SpecialCountView(Context context) {
        this(context, null);
    }

    public SpecialCountView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpecialCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SpecialCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SpecialCountView);
        countValue = a.getString(0);
        a.recycle();
        setOrientation(HORIZONTAL);
        refreshViews();
    }

    /**
     * Always clears the old children first, so an empty string leaves the view empty. A value that
     * does not parse as an int also leaves it empty, because parsing happens before the "x" is
     * added.
     */
    private void refreshViews() {
        removeAllViews();
        if (TextUtils.isEmpty(countValue)) {
            return;
        }
        try {
            int count = Integer.parseInt(countValue);
            View xView = createDigitView(getContext(), "x");
            addView(xView);
            if (count < 10) {
                View digitView = createDigitView(getContext(), String.valueOf(count));
                addView(digitView);
            } else {
                List<View> digitViews = new ArrayList<>();
                // Digits come out least significant first. For 305 the loop yields 5, then 0,
                // leaving 3 for the final view; the reverse below puts them in reading order 3, 0,
                // 5.
                while (count >= 10) {
                    int digit = count % 10;
                    View digitView = createDigitView(getContext(), String.valueOf(digit));
                    digitViews.add(digitView);
                    count = count / 10;
                }
                View finalDigitView = createDigitView(getContext(), String.valueOf(count));
                digitViews.add(finalDigitView);

                Collections.reverse(digitViews);
                for (int i = 0; i < digitViews.size(); i++) {
                    View digitView = digitViews.get(i);
                    addView(digitView);
                }
            }
        } catch (NumberFormatException e) {
            //ignore
        }
    }

    private ImageView createDigitView(Context context, String countValue) {
        ImageView imageView = new ImageView(context);
        // getIdentifier looks up the drawable by name at run time, so a drawable must exist for
        // "x" and for each digit. A name with no match returns 0, which leaves the view with no
        // background.
        imageView.setBackgroundResource(context.getResources().getIdentifier("gift_count_" + countValue, "drawable", getContext().getPackageName()));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every digit is a fixed 8 x 11 dp cell, whatever the drawable's own size.
        layoutParams.width = DensityUtil.dip2px(context, 8f);
        layoutParams.height = DensityUtil.dip2px(context, 11f);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public void setCountValue(String countValue) {
        this.countValue = countValue;
        refreshViews();
    }
}
