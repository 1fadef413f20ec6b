/*
 * Renders a non-negative integer as a horizontal row of digit images. setCountValue stores the
 * number and rebuilds the row: refreshDigits takes digits off from the least significant end,
 * reverses them into reading order and adds one fixed-size ImageView per digit. Each image's
 * background is the drawable named online_num_ followed by the digit.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>显示在线人数的数字控件  </p>
 */
public class OnlineNumberView extends LinearLayout {

    /**
     * refreshDigits divides this field in place, so after a refresh it holds only the leading
     * digit, not the value that was set.
     */
    private int countValue;

    public OnlineNumberView(Context context) {
        this(context, null);
    }

    public OnlineNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OnlineNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }


    public OnlineNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置在线数次
     */
    public void setCountValue(int countValue) {
        this.countValue = countValue;
        refreshDigits();
    }


    //按位拆分数字，每一位显示为一张图片
    private void refreshDigits() {
        // Removes the previous digits so each refresh builds the row from scratch.
        this.removeAllViews();
        try {
            // Example: 305 collects 5, then 0 as the value drops to 30 and 3, adds 3, and after
            // the reverse the row reads 3, 0, 5.
            if (countValue >= 10) {
                //两位及以上时，需要展示多个view
                List<ImageView> digitsViews = new ArrayList<>();
                while (countValue >= 10) {
                    int digital = countValue % 10;
                    digitsViews.add(createDigitView(getContext(), String.valueOf(digital)));
                    countValue = countValue / 10;
                }
                digitsViews.add(createDigitView(getContext(), String.valueOf(countValue)));
                Collections.reverse(digitsViews);
                for (int i = 0; i < digitsViews.size(); i++) {
                    addView(digitsViews.get(i));
                }
            } else {
                // Single digits take this branch; a negative value also lands here and yields a
                // name such as online_num_-4.
                addView(createDigitView(getContext(), String.valueOf(countValue)));
            }

        } catch (NumberFormatException e) {

        }
    }


    private ImageView createDigitView(Context context, String digital) {
        ImageView digitalView = new ImageView(context);
        //        根据文字id 获取到res下的一 id 资源
        int resId = context.getResources().getIdentifier("online_num_" + digital, "drawable", getContext().getPackageName());
        digitalView.setBackgroundResource(resId);
        //代码设置 数字的宽高
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each digit is a fixed 8 by 10 dp image, whatever the drawable's own size.
        layoutParams.width = DensityUtil.dip2px(context, 8.0F);
        layoutParams.height = DensityUtil.dip2px(context, 10.0F);
        digitalView.setLayoutParams(layoutParams);
        return digitalView;
    }
}
