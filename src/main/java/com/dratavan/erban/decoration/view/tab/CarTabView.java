/*
 * Builds a tab title from a scaling title view centred in a RelativeLayout, with a small badge
 * view to its right. Every selection and scroll callback and every text, size and colour setting
 * is forwarded straight to the inner title view. The badge starts hidden and carries the id
 * car_badge so other code can reach it through findViewById. All three constructors end in
 * initView, so both children exist before any setter or callback runs.
 */
package com.dratavan.erban.decoration.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.scaletitle.ScalePagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title that wraps a scaling title view and puts a small badge view next to it.
 */
public class CarTabView extends RelativeLayout implements IPagerTitleView {

    /**
     * Inner title view that receives every IPagerTitleView callback; it sits centred in this
     * layout.
     */
    private ScalePagerTitleView indicator;
    /**
     * Square marker laid out to the right of the title.
     */
    private View badge;


    public CarTabView(Context context) {
        this(context, null);
    }

    public CarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The badge's RIGHT_OF rule names car_indicator before that id is set. This works because
     * RelativeLayout resolves rules at layout time, not in addView.
     */
    private void initView(Context context) {
        indicator = new ScalePagerTitleView(context);
        badge = new View(context);
        badge.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // Size and margin are raw pixels, 20 by 20 with a 10 pixel gap, so the badge is physically
        // smaller on denser screens.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.car_indicator);
        layoutParams.leftMargin = 10;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        badge.setLayoutParams(layoutParams);
        badge.setId(R.id.car_badge);
        // GONE keeps the badge out of layout until something makes it visible.
        badge.setVisibility(GONE);
        addView(badge);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on its own, so the badge hangs off its right edge without shifting
        // the text.
        indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        indicator.setLayoutParams(indicatorParams);
        // This id must match the one named in the badge's RIGHT_OF rule, or the badge loses its
        // anchor.
        indicator.setId(R.id.car_indicator);
        addView(indicator);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        indicator.onDeselected(index, totalCount);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        indicator.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        indicator.onEnter(index, totalCount, percent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        indicator.onLeave(index, totalCount, percent, leftToRight);
    }

    /**
     * These setters only forward to the inner title view; the badge is never styled by them.
     */
    public void setMinScale(float minScale) {
        indicator.setMinScale(minScale);
    }

    public void setNormalColor(int normalColor) {
        indicator.setNormalColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    public void setText(String text) {
        indicator.setText(text);
    }

    public void setTextSize(float textSize) {
        indicator.setTextSize(textSize);
    }
}
