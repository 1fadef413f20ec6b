package com.dratavan.erban.base.list;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xinyue.bandianplanet.R;

/**
 * Holder of the first-loading row. Its loading icon (id iv_loading) turns while the row is bound
 * and stops when the row is detached.
 */
public class LoadingViewHolder extends BaseViewHolder {

    private ObjectAnimator animator;

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public void startAnim() {
        stopAnim();
        View icon = getView(R.id.iv_loading);
        if (icon == null) {
            return;
        }
        animator = ObjectAnimator.ofFloat(icon, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
