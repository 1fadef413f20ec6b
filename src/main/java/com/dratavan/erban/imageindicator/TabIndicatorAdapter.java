/*
 * Feeds the magic-indicator navigator with one ScaleColorTextView per title, styled from this
 * adapter's fields, plus an image indicator when an icon resource is set. Settings are copied into
 * each view as getTitleView builds it, so the setters must run before the navigator asks for
 * views. A tab click only reports its position to the listener; moving the pager is left to the
 * listener.
 */
package com.dratavan.erban.imageindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<String> titles;
    private OnTabSelectedListener listener;
    private float minScale = 0.875f;
    /**
     * These are colour resource ids. Each is resolved to a colour int per view through
     * ContextCompat, using the adapter's own context.
     */
    private int normalColorRes = R.color.color_CCCCCC;
    private int selectedColorRes = R.color.color_894dff;
    private float textSize = 16f;

    /**
     * Zero means nothing is passed on, so the view keeps its own 0 and its callbacks clear the
     * background.
     */
    private int selectedBgRes = 0;
    private int normalBgRes = 0;

    /**
     * Only a positive value makes getIndicator return a view.
     */
    private int iconRes = 0;

    private float leftPadding = 0f;
    private float topPadding = 0f;
    private float bottomPadding = 0f;

    public TabIndicatorAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setSelectedColorRes(int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setNormalColorRes(int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    @Override
    public int getCount() {
        // A null title list counts as no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // With all three paddings at 0, ColorTextView.init takes its branch that sets the right
        // padding only.
        ScaleColorTextView textView = new ScaleColorTextView(context, leftPadding, topPadding, bottomPadding);
        textView.setNormalColor(ContextCompat.getColor(this.context, normalColorRes));
        textView.setSelectedColor(ContextCompat.getColor(this.context, selectedColorRes));

        textView.setMinScale(minScale);

        if (selectedBgRes != 0) {
            textView.setSelectedBgRes(selectedBgRes);
        }
        if (normalBgRes != 0) {
            textView.setNormalBgRes(normalBgRes);
        }
        // Base size in sp. The view's selected and normal sizes stay 0, so selection never resizes
        // the text; only the scale animation changes its apparent size.
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(titles.get(position));

        // The listener is read at click time, so it can be set after the tabs are built; with no
        // listener set, a click does nothing.
        textView.setOnClickListener(v -> {
            if (listener != null)
                listener.onTabSelected(position);
        });
        return textView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Without a positive icon resource this returns null, so no indicator view is created.
        if (iconRes > 0) {
            ImageIndicatorView imageIndicatorView = new ImageIndicatorView(context);
            imageIndicatorView.setImageResource(iconRes);
            imageIndicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return imageIndicatorView;
        }
        return null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setRatio(float ratio) {
    }

    /**
     * The indicator is the icon image at its own size (none without iconRes), so there is no
     * height to set.
     */
    public void setIndicatorHeight(float indicatorHeight) {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
