/*
 * Rolls text in by passing intermediate strings to TextView's own setText on each animator tick;
 * the strategy from setCharStrategy is stored but never read, so every character rolls forwards
 * through its char order, unlike the library, where the strategy decides how characters roll.
 */
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RollingText's RollingTextView (com.yy.mobile.rollingtextview, not served by Maven
 * Central): a text view whose new text rolls in. Over the animation duration each character
 * (aligned from the right) steps through its char order from the old character to the new one;
 * characters outside any order swap half-way.
 */
public class RollingTextView extends AppCompatTextView {

    private final List<String> charOrders = new ArrayList<>();
    private CharOrderStrategy charStrategy;
    private long animationDuration = 750L;
    private ValueAnimator animator;
    private CharSequence targetText = "";

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order.toString());
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.charStrategy = strategy;
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setText(CharSequence text, boolean animate) {
        final String from = targetText.toString();
        final String to = text == null ? "" : text.toString();
        targetText = to;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate || from.equals(to)) {
            setText(to);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(a -> setText(frame(from, to, (float) a.getAnimatedValue())));
        animator.start();
    }

    private String frame(String from, String to, float fraction) {
        int length = Math.max(from.length(), to.length());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int fromIndex = from.length() - length + i;
            int toIndex = to.length() - length + i;
            char oldChar = fromIndex >= 0 ? from.charAt(fromIndex) : 0;
            char newChar = toIndex >= 0 ? to.charAt(toIndex) : 0;
            char shown = fraction < 0.5f ? oldChar : newChar;
            for (String order : charOrders) {
                int oldPos = order.indexOf(oldChar);
                int newPos = order.indexOf(newChar);
                if (oldChar != 0 && newChar != 0 && oldPos >= 0 && newPos >= 0) {
                    // Rolling up goes forwards through the order, wrapping past its end.
                    int steps = (newPos - oldPos + order.length()) % order.length();
                    shown = order.charAt((oldPos + Math.round(steps * fraction)) % order.length());
                    break;
                }
            }
            if (shown != 0) {
                out.append(shown);
            }
        }
        return out.toString();
    }
}
