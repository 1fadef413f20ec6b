/*
 * Scrolls one line of text across the screen from right to left, like film credits, inside a
 * horizontal scroll view with its scroll bar hidden. The constructor inflates the notice layout
 * and caches the text view and the screen width. startMarquee first cancels any earlier animation,
 * then measures the current text and animates its translationX from the right screen edge until it
 * is fully past the left edge. When the animation set ends, the registered end listener is told if
 * one is set, and detaching from the window cancels the animation.
 */
package com.dratavan.erban.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

/**
 * <p>  左右电影片尾或片头的效果<br>
 */
public class MarqueeLayout extends HorizontalScrollView {


    private AnimatorSet animatorSet;
    private TextView textView;
    private OnAnimatorEndListener animatorListener;
    /**
     * Screen width in pixels, read once in the constructor; both the start and the end of the
     * travel depend on it.
     */
    private int screenWidth;

    public MarqueeLayout(Context context) {
        this(context, null);
    }


    public MarqueeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.global_broadcast_notice_layout, this);
        setHorizontalScrollBarEnabled(false);
        textView = findViewById(R.id.tv_global_notice_content);
        screenWidth = DisplayUtil.getScreenWidth(context);

    }


    /**
     * 开始                                                                         播放从头播放
     */
    public void startMarquee() {
        LogUtils.log(this, "[dev] startMarquee");

        //取消上次的动画
        cancelAnimation();
        if (null != textView) {
            //内容的长度
            float textLength = textView.getPaint().measureText(textView.getText().toString());
            LogUtils.log(this, "[dev] 内容字体长度=" + textLength);
            animatorSet = new AnimatorSet();
            // Example: with screenWidth 1080 and text 500 px wide, translationX runs from 1080 to
            // -1580, so the text starts just off the right edge and ends just past the left edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", screenWidth, -screenWidth - textLength);
            // The cast truncates textLength * 0.1 before multiplying by 100, so 500 px and 509 px
            // both give 5000 ms, and text narrower than 10 px gives 0 ms.
            long duration = (long) (textLength * 0.1) * 100;
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            // Wrapping the single animator in a set lets the end listener be attached to the set.
            animatorSet.playSequentially(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != animatorListener) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
            animatorSet.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Cancels a running set and drops the reference so the next startMarquee builds a new one;
     * calling it before any start, or twice, only logs.
     */
    public void cancelAnimation() {
        LogUtils.log(this, "[dev] reserverAnimation");
        if (null != animatorSet) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnAnimatorListener(OnAnimatorEndListener animatorListener) {
        this.animatorListener = animatorListener;
    }


    /**
     * Changing the text does not restart or re-measure the animation; startMarquee must be called
     * afterwards for the new width to take effect.
     */
    public void setText(CharSequence text) {
        this.textView.setText(text);
    }


    public interface OnAnimatorEndListener {

        void onAnimationEnd(Animator animation);
    }


}
