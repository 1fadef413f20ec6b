/*
 * Abstract clickable span that paints its text in the optional color given at construction; it
 * skips the base link color and underline, and subclasses supply the click.
 */
package com.dratavan.erban.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {
    private final Integer mColor;

    public ColorClickableSpan() {
        this(null);
    }

    public ColorClickableSpan(Integer color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mColor != null) {
            ds.setColor(mColor);
        }
    }
}
