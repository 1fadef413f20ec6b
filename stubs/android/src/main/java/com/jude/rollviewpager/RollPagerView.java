package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Stand-in for RollViewPager 1.4's RollPagerView (com.jude, not served by Maven Central): a
 * ViewPager that turns to the next page every play delay (back to the first after the last),
 * pauses while touched, and shows a {@link HintView} of the pages at its bottom.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private View hintView;
    private HintViewDelegate hintViewDelegate = new HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null) {
                hintView.setCurrent(position);
            }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {
            if (hintView != null) {
                hintView.initView(length, gravity);
            }
        }
    };
    private int delay;
    private boolean touching;
    private boolean paused;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            schedule();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub hands its XML attributes only to RelativeLayout, so the play delay and hint
     * settings in a layout have no effect; the library's RollPagerView reads its own attributes
     * for these, and here they must be set in code with setPlayDelay and setHintView.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintViewDelegate.setCurrentPosition(position, (HintView) hintView);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        initHint();
        schedule();
    }

    /** Time between automatic page turns, in ms; 0 or less turns autoplay off. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    /** Duration of one page turn's slide, in ms. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), (Interpolator) t -> {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // the pager keeps its own slide duration
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Stops turning pages until {@link #resume}. */
    public void pause() {
        paused = true;
        handler.removeCallbacks(turnPage);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = (View) hintView;
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            int padding = Util.dip2px(getContext(), 8);
            this.hintView.setPadding(padding, padding, padding, padding);
            addView(this.hintView, lp);
            initHint();
        }
    }

    public void setHintViewDelegate(HintViewDelegate delegate) {
        this.hintViewDelegate = delegate;
    }

    private void initHint() {
        if (hintView == null) {
            return;
        }
        int count = adapter == null ? 0 : adapter.getCount();
        hintViewDelegate.initView(count, Gravity.CENTER, (HintView) hintView);
        if (count > 0) {
            hintViewDelegate.setCurrentPosition(viewPager.getCurrentItem() % count, (HintView) hintView);
        }
    }

    private void schedule() {
        handler.removeCallbacks(turnPage);
        if (delay > 0 && !paused && adapter != null && adapter.getCount() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** Lets a caller place and update the hint view itself. */
    public interface HintViewDelegate {

        void setCurrentPosition(int position, HintView hintView);

        void initView(int length, int gravity, HintView hintView);
    }
}
