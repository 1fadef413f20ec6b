/*
 * One tappable level in the rating row: an icon stacked over a small label, centred horizontally.
 * The label's background and text colour come from selector resources. When EvaluationDialog calls
 * setSelected on this layout, the view group passes the selected state on to the label.
 * playPulseAnimation gives tap feedback by growing and then shrinking the icon.
 */
package com.qiyukf.unicorn.evaluation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.ColorIds;
import com.qiyukf.unicorn.DrawableIds;

import sdk.base.lib.util.ui.ScreenUtil;

public class EvaluationItemView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public EvaluationItemView(Context context) {
        this(context, null);
    }

    public EvaluationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        this.iconView = new ImageView(getContext());
        iconView.setPadding(0, ScreenUtil.dpToPx(5.0f), 0, ScreenUtil.dpToPx(5.0f));
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon keeps its own size plus the 5 dp vertical padding.
        addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.textView = new TextView(getContext());
        // Selector drawables react to the selected state passed down from this layout.
        textView.setBackgroundResource(DrawableIds.ysf_evaluation_dialog_select_text_bg_selector);
        textView.setPadding(ScreenUtil.dpToPx(5.0f), ScreenUtil.dpToPx(3.0f), ScreenUtil.dpToPx(5.0f), ScreenUtil.dpToPx(3.0f));
        textView.setTextColor(getResources().getColorStateList(ColorIds.ysf_evaluation_dialog_select_text_selector));
        // Size 9 is in scaled pixels, the unit TextView uses when none is given.
        textView.setTextSize(9);
        addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void playPulseAnimation() {
        // Clearing first restarts the pulse cleanly on quick repeated taps.
        this.iconView.clearAnimation();
        // A pivot of 0.5 relative to self scales about the icon's centre (1.0 to 1.2, i.e. 20%
        // larger).
        ScaleAnimation scaleUp = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(250);
        // Fill-after holds the end scale of each step so the two steps compose without a jump.
        scaleUp.setFillAfter(true);
        // 1/1.2 is about 0.833, and 1.2 × 0.833 = 1.0, so over 500 ms the composed scale goes from
        // 1.0 to 1.2 and back to 1.0.
        ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 1.0f / 1.2f, 1.0f, 1.0f / 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(250);
        scaleDown.setStartOffset(250);
        scaleDown.setFillAfter(true);
        // The shrink starts once the grow has finished and composes with its held 1.2 scale, so
        // the icon returns to normal size.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleUp);
        animationSet.addAnimation(scaleDown);
        this.iconView.startAnimation(animationSet);
    }

    public final void setIconResource(int resId) {
        this.iconView.setImageResource(resId);
    }

    public final void setText(String text) {
        this.textView.setText(text);
    }
}
