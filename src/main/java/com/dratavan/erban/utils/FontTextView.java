/*
 * Text view that replaces its typeface with a font loaded from the app's assets, applied from each
 * of its three constructors.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class FontTextView extends androidx.appcompat.widget.AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // A new Typeface is created from the asset for every instance, and a missing asset file
        // makes createFromAsset throw.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/NimbusSanConLOT-Bla.otf");
        setTypeface(customFont);
    }


    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }
}
