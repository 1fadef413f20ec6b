/*
 * Shows text that folds to a set number of lines and expands or collapses with a height animation
 * when the text or toggle view is tapped. Attributes are read in the constructor, child views are
 * found in onFinishInflate, and setText marks the view so the next onMeasure measures the full
 * text, decides whether the toggle is needed and records the collapsed height. onClick flips the
 * state, saves it per list position and caches heights when given the arrays, then runs
 * ExpandAnimation, which sets the layout height and the text's max height on every frame. Touches
 * to children are blocked while it runs.
 */
package com.dratavan.erban.community.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

/**
 * 根据文字长度，自动多行显示并展示[展开收回] 按钮的文本框。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Null until onFinishInflate finds the child by textResId; getText guards for that.
     */
    public TextView textView;
    protected View expandCollapseView;

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * The interface Expand toggle.
     */
    public interface ExpandToggle {
        /**
         * Update toggle.
         *
         * @param isExpanded the is expanded
         */
        void updateToggle(boolean isExpanded);

        /**
         * Bind toggle view.
         *
         * @param expandCollapseView the expand collapse view
         */
        void bindToggleView(View expandCollapseView);
    }

    /**
     * The type Text toggle.
     */
    static class TextToggle implements ExpandToggle {
        private final String expandText;
        private final String collapseText;
        private TextView textView;

        /**
         * Instantiates a new Text toggle.
         *
         * @param expandText   the expand text
         * @param collapseText the collapse text
         */
        public TextToggle(String expandText, String collapseText) {
            this.expandText = expandText;
            this.collapseText = collapseText;
        }

        /**
         * Shows expandText when passed true and collapseText otherwise; bindToggleView must have
         * run first or textView is still null.
         */
        @Override
        public void updateToggle(boolean isExpanded) {
            textView.setText(isExpanded ? expandText : collapseText);
        }

        @Override
        public void bindToggleView(View expandCollapseView) {
            // The cast requires the view at expandResId to be a TextView when the text toggle is
            // configured.
            this.textView = (TextView) expandCollapseView;
        }

    }

    /**
     * The type Image toggle.
     */
    static class ImageToggle implements ExpandToggle {
        private final Drawable expandDrawable;
        private final Drawable collapseDrawable;
        private ImageButton imageButton;

        /**
         * Instantiates a new Image toggle.
         *
         * @param expandDrawable   the expand drawable
         * @param collapseDrawable the collapse drawable
         */
        public ImageToggle(Drawable expandDrawable, Drawable collapseDrawable) {
            this.expandDrawable = expandDrawable;
            this.collapseDrawable = collapseDrawable;
        }

        @Override
        public void updateToggle(boolean isExpanded) {
            imageButton.setImageDrawable(isExpanded ? expandDrawable : collapseDrawable);
        }

        @Override
        public void bindToggleView(View expandCollapseView) {
            // The cast requires that view to be an ImageButton for the image toggle, otherwise
            // binding fails with a ClassCastException.
            this.imageButton = (ImageButton) expandCollapseView;
        }
    }

    private static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view, float value) {
        // From Honeycomb on, the alpha property is set directly; before that a zero-length
        // AlphaAnimation with fillAfter holds the view at the given alpha.
        if (hasHoneycomb()) {
            view.setAlpha(value);
        } else {
            final AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            view.startAnimation(alpha);
        }
    }

    private int textResId = R.id.expandable_text;
    private int expandResId = R.id.expand_collapse;
    private ExpandToggle toggle;
    /**
     * Per-position collapsed flags supplied by the caller through setTextWithState; null when only
     * setText is used, in which case no state is stored.
     */
    private SparseBooleanArray expandStates;
    /**
     * Key 0 holds the collapsed height and key 1 the extra height below the text; both are written
     * on expand and read back on collapse.
     */
    private SparseIntArray heightCache;

    private int maxLines;
    private int animDuration;
    private float dimAlpha;
    private boolean clickToExpand;

    /**
     * True means collapsed, so every new instance starts folded.
     */
    private boolean collapsed = true;
    private int collapsedHeight;
    /**
     * Height of the layout not taken by the TextView, read after layout; subtracted from the
     * animated height to get the text's max height.
     */
    private int extraHeight;
    private boolean animating;
    /**
     * Set by setText so only the first measure after new text runs the line-count pass in
     * onMeasure.
     */
    private boolean needsMeasure;
    private int position;
    private ExpandStateListener listener;

    private int indicatorResId;
    private ImageView indicatorView;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ExpandableTextView);
        // Defaults when an attribute is absent: 8 lines, 300 ms, alpha 0.7, text click toggles,
        // and no indicator (0).
        maxLines = a.getInt(11, 8);
        animDuration = a.getInt(1, 300);
        dimAlpha = a.getFloat(0, 0.7f);
        textResId = a.getResourceId(9, R.id.expandable_text);
        expandResId = a.getResourceId(4, R.id.expand_collapse);
        clickToExpand = a.getBoolean(7, true);
        toggle = createToggle(getContext(), a);
        indicatorResId = a.getResourceId(10, 0);
        a.recycle();

        // VERTICAL by default since we are extending LinearLayout
        setOrientation(VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    /**
     * 从给定TypedArray创建{@link ExpandToggle}对象。
     *
     * @param context
     * @param styledAttributes the styled attributes
     * @return the expand toggle
     */
    private static ExpandToggle createToggle(Context context, TypedArray styledAttributes) {

        // 0 builds an ImageToggle, 1 a TextToggle, and any other value throws, so the XML value
        // must be one of these two.
        int toggleTypeEnum = styledAttributes.getInt(8,
                0);

        ExpandToggle toggle = null;

        switch (toggleTypeEnum) {
            case 0: //EXPAND_INDICATOR_IMAGE_BUTTON:
                Drawable expandDrawable = styledAttributes.getDrawable(6);
                Drawable collapseDrawable = styledAttributes.getDrawable(3);

                // 如果未存在，使用默认
                if (null == expandDrawable) {
                    // Both fallbacks use the same drawable, so without these attributes the button
                    // looks the same expanded and collapsed.
                    expandDrawable = getDrawableCompat(context, R.drawable.ic_back_dynamic);
                }

                if (null == collapseDrawable) {
                    collapseDrawable = getDrawableCompat(context, R.drawable.ic_back_dynamic);
                }

                toggle = new ImageToggle(expandDrawable, collapseDrawable);

                break;
            case 1: { //EXPAND_INDICATOR_TEXT_VIEW:

                String expandText = styledAttributes.getString(6);
                String collapseText = styledAttributes.getString(3);

                toggle = new TextToggle(expandText, collapseText);
                break;
            }
            default:
                throw new IllegalStateException("Must be of enum: ExpandableTextView_expandToggleType, one of EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }

        return toggle;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int drawableRes) {
        Resources resources = context.getResources();
        if (hasLollipop()) {
            // The theme-aware overload exists from Lollipop; older devices use the single-argument
            // form.
            return resources.getDrawable(drawableRes, context.getTheme());
        } else {
            return resources.getDrawable(drawableRes);
        }
    }

    private void bindViews() {
        textView = (TextView) findViewById(textResId);

        // When clickToExpand is false only the toggle view responds to clicks.
        if (clickToExpand) {
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
        }

        expandCollapseView = findViewById(expandResId);
        toggle.bindToggleView(expandCollapseView);
        // Sets the toggle's look from the current collapsed flag before any text arrives.
        toggle.updateToggle(collapsed);
        expandCollapseView.setOnClickListener(this);

        if (indicatorResId != 0) {
            indicatorView = (ImageView) findViewById(indicatorResId);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while animating keeps touches from reaching the text and toggle, so a tap
        // mid-animation cannot start another toggle.
        return animating;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {

        // Measure normally when no new text is pending or the view is gone.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Setup with initial settings.
        needsMeasure = false;
        // Hides toggle and indicator and lifts the line limit so the first measure reports the
        // full line count.
        expandCollapseView.setVisibility(View.GONE);
        if (indicatorView != null) {
            indicatorView.setVisibility(View.GONE);
        }
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text, for example 5 lines with maxLines 8, keeps the toggle hidden and the text
        // unclamped; onClick then ignores taps because the toggle is not visible.
        if (textView.getLineCount() <= maxLines) {
            return;
        }

        // Taken before clamping, so an expand knows how tall the full text is.
        fullTextHeight = getTextHeight(textView);

        // Collapse the TextView if necessary.
        if (collapsed) {
            textView.setMaxLines(maxLines);
        }

        expandCollapseView.setVisibility(View.VISIBLE);
        if (indicatorView != null) {
            indicatorView.setVisibility(View.VISIBLE);
        }

        // Re-measure with new setup.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read the extra height once the view has been laid out.
        if (collapsed) {
            // extraHeight needs real laid-out heights, which exist only after layout, so it is
            // read in a posted runnable; collapsedHeight can use the measured height at once.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - textView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    private int fullTextHeight;

    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // getLineTop at index lineCount is the bottom of the last line; 10 lines of 40 px with 8
        // px top and bottom padding give 400 + 16 = 416.
        return layout.getLineTop(textView.getLineCount()) + padding;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical stacking is accepted; readAttributes sets VERTICAL itself.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // Text within maxLines never shows the toggle, so such clicks do nothing.
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;

        toggle.updateToggle(collapsed);

        // Remember the state for this position.
        if (null != expandStates) {
            // Stored under the position given to setTextWithState, so binding that position again
            // restores the same state.
            expandStates.put(position, collapsed);
        }

        Animation anim;
        animating = true;
        if (collapsed) {
            int viewHeight = getHeight();
            // An instance that has not measured its collapsed state falls back to the cached
            // values; SparseIntArray.get returns 0 for an absent key.
            if (collapsedHeight == 0 && heightCache != null) {
                collapsedHeight = heightCache.get(0);
            }
            if (extraHeight <= 0 && heightCache != null) {
                extraHeight = heightCache.get(1);
            }
            anim = new ExpandAnimation(ExpandableTextView.this, viewHeight, collapsedHeight);
        } else {
            String eventString = null;
            // Types 1 to 4 each pick a page label for the expand statistic; any other type,
            // including the default 0, logs nothing.
            if (eventType == 1) {
                eventString = "小世界客态页";
            } else if (eventType == 2) {
                eventString = "个人主页";
            } else if (eventType == 3) {
                eventString = "动态详情";
            } else if (eventType == 4) {
                eventString = "动态广场";
            }

            if (!TextUtils.isEmpty(eventString)) {
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENTS_MORE, "展开内容-区分" + eventString);
            }

            int viewHeight = getHeight();
            int cuttentHeight = textView.getHeight();
            // Grows the container by the hidden text: view 300, full text 500 and current text 240
            // give a target of 560.
            final int newHeight = (viewHeight + fullTextHeight) - cuttentHeight;
            anim = new ExpandAnimation(ExpandableTextView.this, viewHeight, newHeight);

            // Save relevant heights
            if (collapsedHeight > 0 && heightCache != null) {
                heightCache.put(0, collapsedHeight);
            }
            if (extraHeight > 0 && heightCache != null) {
                heightCache.put(1, extraHeight);
            }
        }
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The last frame already wrote the final height into the layout params, so the
                // animation can be dropped here.
                clearAnimation();
                animating = false;
                if (listener != null) {
                    // Reports true when the view ended expanded.
                    listener.onExpandStateChanged(textView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Dims the text at the start; applyTransformation then raises alpha back toward 1.
                setViewAlpha(textView, dimAlpha);
            }
        });
        // Stops any running animation before the new one starts.
        clearAnimation();
        startAnimation(anim);
        if (indicatorResId != 0) {
            // Each click turns the indicator a further half turn over 300 ms, so it alternates
            // between two orientations.
            indicatorView.animate().rotationBy(180).setDuration(300L).start();
        }
    }

    private int eventType;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Text.
     *
     * @param text the text
     */
    public void setText(CharSequence text) {
        // Flags the next onMeasure to recount lines for the new text.
        needsMeasure = true;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        clearAnimation();
        // Undoes the fixed height the last animation left in the layout params, so the view can
        // size to the new text.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Text with state boolean array.
     * 通过SparseBooleanArray状态值记录是否展开了全文的状态。
     *
     * @param text           the text
     * @param expandState    the expand state
     * @param statePositions the state positions
     */
    public void setTextWithState(CharSequence text, SparseBooleanArray expandState, int statePositions) {
        this.expandStates = expandState;
        this.position = statePositions;
        // Positions with no stored state default to true, which means collapsed.
        boolean isExpandForView = expandState.get(position, true);
        clearAnimation();

        // Set before setText so the onMeasure it triggers clamps the text or not per this state.
        collapsed = isExpandForView;
        toggle.updateToggle(collapsed);

        setText(text);


    }

    /**
     * 使用cache缓存去存储项目文本高度并在重复时重新使用它们。 在快速显示大量文本块的长列表中使用此选项。
     *
     * @param text           the text
     * @param expandState    the expand state
     * @param statePositions the state positions
     * @see #setTextWithState(CharSequence, SparseBooleanArray, int)
     */
    public void setTextWithStateAndCache(CharSequence text, SparseBooleanArray expandState, int statePositions, SparseIntArray cache) {
        // The caller keeps this cache across binds; every view given the same array reads and
        // writes the same two keys.
        heightCache = cache;
        setTextWithState(text, expandState, statePositions);
    }

    public void setOnExpandStateChangeListener(ExpandableTextView.ExpandStateListener listener) {
        this.listener = listener;
    }

    // Animates the height of the target view between two values.
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;

        /**
         * Instantiates a new Expand animation.
         *
         * @param target   the target
         * @param start    the start
         * @param end      the end
         */
        public ExpandAnimation(View target, int start, int end) {
            this.target = target;
            startHeight = start;
            endHeight = end;
            // Duration comes from the outer view's animDuration, 300 ms by default.
            setDuration(ExpandableTextView.this.animDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights: from 200 to 400 at time 0.5 gives 300, and with
            // extraHeight 40 the text may be at most 260 tall.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - extraHeight);
            // With dimAlpha at 1 no fading runs; otherwise alpha climbs from dimAlpha to 1, for
            // example 0.7 to 0.85 at half time.
            if (Float.compare(ExpandableTextView.this.dimAlpha, 1f) != 0) {
                ExpandableTextView.setViewAlpha(textView, ExpandableTextView.this.dimAlpha + (interpolatedTime * (1.0f - ExpandableTextView.this.dimAlpha)));
            }
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system this animation changes the view's size.
            return true;
        }
    }
}
