package com.dratavan.erban.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * The title bar at the top of most screens: a left item (back icon and/or text), a centred title
 * and a row of actions on the right. In immersive mode the bar draws under the status bar and pads
 * its content down by the status bar height.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private static final int DEFAULT_BAR_HEIGHT_DP = 48;
    private static final int DEFAULT_ACTION_TEXT_SIZE_SP = 15;
    private static final int DEFAULT_TITLE_TEXT_SIZE_SP = 18;
    private static final int DEFAULT_ACTION_PADDING_DP = 8;

    private TextView mLeftText;
    private TextView mTitleText;
    private LinearLayout mRightLayout;

    private boolean mImmersive;
    private int mStatusBarHeight;
    private int mBarHeight;
    private Integer mActionTextColor;
    private int mActionPadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStatusBarHeight = getStatusBarHeight();
        mBarHeight = dip2px(DEFAULT_BAR_HEIGHT_DP);
        mActionPadding = dip2px(DEFAULT_ACTION_PADDING_DP);

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setSingleLine();
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE_SP);
        mLeftText.setPadding(mActionPadding * 2, 0, mActionPadding * 2, 0);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftText, leftParams);

        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_TEXT_SIZE_SP);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setPadding(mActionPadding, 0, mActionPadding, 0);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, rightParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mBarHeight = height - (mImmersive ? mStatusBarHeight : 0);
        } else {
            height = mBarHeight + (mImmersive ? mStatusBarHeight : 0);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * When true the bar's content is moved down by the status bar height, for screens that draw
     * under a translucent status bar.
     */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        setPadding(getPaddingLeft(), immersive ? mStatusBarHeight : 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    /**
     * Height of the bar including the status bar part when immersive.
     */
    public int getmHeight() {
        return mBarHeight + (mImmersive ? mStatusBarHeight : 0);
    }

    /**
     * Sets the background of the whole bar, the same as setBackgroundColor.
     */
    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        mLeftText.setTextSize(size);
    }

    /**
     * Space between the left icon and the left text.
     */
    public void setLeftDrawPadding(int padding) {
        mLeftText.setCompoundDrawablePadding(padding);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    /**
     * Colour of the text actions, applied to those already added and to later ones.
     */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View child = mRightLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void addActions(ActionList actionList) {
        for (Action action : actionList) {
            addAction(action);
        }
    }

    public View addAction(Action action) {
        return addAction(action, mRightLayout.getChildCount());
    }

    public View addAction(Action action, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = inflateAction(action);
        mRightLayout.addView(view, index, params);
        return view;
    }

    public void removeActionAt(int index) {
        mRightLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public int getActionCount() {
        return mRightLayout.getChildCount();
    }

    /**
     * An action with text becomes a text button (with its drawable on the left, if any); one
     * without text becomes an image button.
     */
    private View inflateAction(Action action) {
        View view;
        if (TextUtils.isEmpty(action.getText())) {
            ImageView img = new ImageView(getContext());
            if (action.getDrawable() != 0) {
                img.setImageResource(action.getDrawable());
            }
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE_SP);
            if (mActionTextColor != null) {
                text.setTextColor(mActionTextColor);
            }
            if (action.getDrawable() != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), 0, 0, 0);
            }
            view = text;
        }
        view.setPadding(mActionPadding, 0, mActionPadding, 0);
        // at least as wide as the bar is tall, so a short word or a small icon is a finger's target
        view.setMinimumWidth(dip2px(DEFAULT_BAR_HEIGHT_DP));
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Action) {
            ((Action) tag).performAction(view);
        }
    }

    private int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A button on the right of the bar. getText may be null for an icon-only action, and
     * getDrawable 0 for a text-only one.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * An icon-only action.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * A text-only action.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    public static class ActionList extends LinkedList<Action> {
    }
}
