/*
 * Supplies plain text titles to a CommonNavigator tab strip, with all styling fixed at
 * construction: selected and normal colors, minimum scale, text size and boldness. getTitleView
 * builds a ScalePagerTitleView per title with no padding and forwards clicks to the
 * OnTitleClickListener by index. getIndicator returns null, so no indicator is drawn.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.scaletitle.ScalePagerTitleView;

import java.util.List;

public class TextTitleNavAdapter extends CommonNavigatorAdapter{
    private List<String> titles;
    private OnTitleClickListener tabClickListener;
    private int selectedColor;
    private int normalColor;
    private float  minScale;
    private int textSize;
    private boolean bold;

    /**
     * The context argument is not stored; the title views use the context passed to getTitleView.
     */
    public TextTitleNavAdapter(Context context,List<String> titles,int selectedColor,int normalColor,float  minScale, int textSize,boolean bold){
        this.titles = titles;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.minScale = minScale;
        this.textSize = textSize;
        this.bold = bold;
    }

    @Override
    public int getCount() {
        // A null title list yields no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScalePagerTitleView titleView = new ScalePagerTitleView(context, bold,4);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setMinScale(minScale);
        titleView.setTextSize(textSize);
        titleView.setPadding(0,0,0,0);
        titleView.setText(titles.get(index));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the titles are built
                // still gets clicks.
                if(tabClickListener!=null){
                    tabClickListener.onTabSelected(index);
                }
            }
        });

        return titleView;
    }

    public void setOnTabClickListener(OnTitleClickListener tabClickListener){
        this.tabClickListener = tabClickListener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    public interface OnTitleClickListener{
       void  onTabSelected(int position);
    }

}
