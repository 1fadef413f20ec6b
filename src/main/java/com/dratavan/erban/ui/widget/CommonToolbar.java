/*
 * A toolbar with a centered title and an optional right-side text button whose taps go to a
 * registered listener. Both text views are used through fields, so they must be assigned before
 * any title or right-text setter runs.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.xinyue.bandianplanet.R;

public class CommonToolbar extends Toolbar implements View.OnClickListener{


    private TextView titleView;
    private TextView rightTextView;
    private RightTextClickListener rightTextListener;


    @Override
    public void onClick(View v) {
        // Only taps on the right text view are forwarded; any other view id falls through and is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_right_text:
                // No listener is required; a tap with none registered does nothing.
                if (rightTextListener != null) {
                    rightTextListener.onRightTextClick();
                }
                break;
            default:
                break;
        }
    }

    public void setCenterTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnRightTextClickListener(RightTextClickListener rightTextListener) {
        this.rightTextListener = rightTextListener;
    }

    public void setRightText(CharSequence rightText) {
        // An empty or null text hides the view with GONE, so it takes no room in the toolbar,
        // rather than leaving an invisible gap.
        rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE: VISIBLE);
        rightTextView.setText(rightText);

    }

    public interface RightTextClickListener {
        void onRightTextClick();
    }

    public void setCenterTitle(CharSequence text) {
        this.titleView.setText(text);
    }

    protected CommonToolbar() {
        super(null);
    }

    public CommonToolbar(Context context) {
        super(context);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
