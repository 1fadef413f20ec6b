/*
 * An IOSSwitchView with its no-stroke-colour and keep-rate options turned on, always reporting
 * opaque blue 0xFF5B91F6 as its selected colour.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class TutuSwitchView extends IOSSwitchView{
    public TutuSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoStrokeColor(true);
        setmIsKeepRate(true);
    }

    @Override
    public int getSelectedColor() {
        return 0xFF5B91F6;
    }
}
