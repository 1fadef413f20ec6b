/*
 * Shows impact values as minus-signed labels centered in the layout and hands each label to an
 * animator. The animator is built from the HeartLayout styled attributes at construction and can
 * be replaced with setAnimator. Replacing it first stops and removes every current child.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.StyleableAttrs;
import com.dratavan.erban.ui.gift.widget.StrokeTextView;
import com.dratavan.xchat_android_library.animator.AbstractAnimator;
import com.dratavan.xchat_android_library.animator.DefaultAnimator;

/**
 * Layout that shows animated impact values.
 */
public class ImpactValueLayout extends RelativeLayout {

    private AbstractAnimator animator;

    public ImpactValueLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ImpactValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ImpactValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Builds the animator's config from the HeartLayout attributes, using defStyle as the
        // default style attribute. The TypedArray is recycled once the config has been read from
        // it.
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, StyleableAttrs.HeartLayout, defStyle, 0);

        AbstractAnimator.Config config = AbstractAnimator.Config.fromTypedArray(typedArray);
        animator = new DefaultAnimator(config);

        typedArray.recycle();
    }

    @Override
    public void clearAnimation() {
        // Stops each child's own animation before removing all children, so labels still in flight
        // are dropped along with their animations.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).clearAnimation();
        removeAllViews();
    }

    public AbstractAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(AbstractAnimator animator) {
        clearAnimation();
        this.animator = animator;
    }

    /**
     * add an impact value label to the layout and animate it
     */
    public void showImpactValue(int value) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the label's layout params are set by hand below to center it
        // in this layout.
        View impactValue = inflater.inflate(R.layout.monster_impact_value_view, null);
        StrokeTextView impactValueTv = (StrokeTextView) impactValue.findViewById(R.id.room_monster_impact_value);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        impactValueTv.setLayoutParams(params);
        // Puts a minus sign before the value, so 25 shows as "-25".
        impactValueTv.setText("-"+String.valueOf(value));

        // Only the label view, not the inflated root, is passed to the animator, together with
        // this layout.
        animator.start(impactValueTv, this);
    }
}
