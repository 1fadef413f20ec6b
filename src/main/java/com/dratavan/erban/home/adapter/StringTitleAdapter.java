/*
 * Supplies text titles to a CommonNavigator tab strip from a list of strings. getTitleView builds
 * one ColorTransitionTitleView per title, gray when not selected and white when selected, with
 * text size 13 and 10dp side padding, and forwards its clicks to the OnTitleSelectListener by
 * position. No indicator is drawn, because getIndicator returns null. The inner title view marks
 * selection by its background: the selected title has none, and deselected titles carry the
 * shape_bg_add_attention drawable.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

public class StringTitleAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private OnTitleSelectListener titleSelectListener;

    /**
     * The context argument is not kept; getTitleView uses the context passed to it instead.
     */
    public StringTitleAdapter(Context context, List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list yields no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionTitleView titleView = new ColorTransitionTitleView(context);
        titleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        titleView.setSelectedColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
        titleView.setTextSize(13);
        int padding = UIUtil.dip2px(context, 10);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(titles.get(position));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the titles are built
                // still receives clicks.
                if (titleSelectListener != null) {
                    titleSelectListener.onTitleSelected(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    public void setOnTitleSelectListener(OnTitleSelectListener onTitleSelectListener) {
        this.titleSelectListener = onTitleSelectListener;
    }

    public interface OnTitleSelectListener {
        void onTitleSelected(int position);
    }

    class ColorTransitionTitleView extends com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {

        public ColorTransitionTitleView(Context context) {
            super(context);
        }

        // 滚动时调用
        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            super.onEnter(index, totalCount, enterPercent, leftToRight);
        }

        // 离开时调用
        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            super.onLeave(index, totalCount, leavePercent, leftToRight);
        }

        // 选中时调用
        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            // Removes the background once the superclass has handled selection.
            setBackgroundResource(0);
        }

        // 未选中时调用
        @Override
        public void onDeselected(int index, int totalCount) {
            // Sets only the background and does not delegate to the superclass, so deselection
            // here adds the shape background without any superclass handling.
            setBackgroundResource(R.drawable.shape_bg_add_attention);
        }
    }
}
