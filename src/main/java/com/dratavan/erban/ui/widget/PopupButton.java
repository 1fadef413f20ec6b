/*
 * Describes one button of a popup dialog: its text, click callback, layout resource and text color
 * and style, all as public fields read by whatever builds the popup.
 */
package com.dratavan.erban.ui.widget;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.LayoutRes;

import com.xinyue.bandianplanet.R;

public class PopupButton {
    public interface ButtonClickListener {
        void onClick();
    }

    public String text;
    public ButtonClickListener clickListener;
    public int layoutRes;
    public int textColor = Color.WHITE;
    public int textStyle;

    public PopupButton() {
    }

    public int getTextStyle() {
        return textStyle;
    }

    public PopupButton(String text, ButtonClickListener listener) {
        // Uses the shared popup button layout with font and color left at 0.
        this(text, 0, 0, R.layout.layout_common_popup_dialog_button, listener);
    }

    /**
     * Only text, listener and layout are stored; textColor keeps its white default and textStyle
     * stays 0.
     */
    public PopupButton(String text, @FontRes int font, @ColorInt int color, @LayoutRes int layoutRes, ButtonClickListener listener) {
        this.text = text;
        this.clickListener = listener;
        this.layoutRes = layoutRes;
    }
}
