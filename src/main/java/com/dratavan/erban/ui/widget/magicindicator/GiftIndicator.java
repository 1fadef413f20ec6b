/*
 * Builds a horizontal row of text tabs from GiftTab data and tracks which one is selected.
 * setupTabs creates one TextView per tab, stores it back on that tab, and resets the selection to
 * none. A tap or setPosition then selects a tab, retitles and recolours every tab, and pushes the
 * selected tab's type to subscribers of tabChangeObservable. hideTab and showTab only change a
 * view's visibility, so tab indexes stay the same.
 */
package com.dratavan.erban.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_core.gift.bean.GiftTab;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The gift panel's tabs (gift, noble, backpack): a row of titles, one selected. Positions are
 * indexes in the row; the selected tab's type is what tabChangeObservable emits and
 * getCurrrentType returns.
 */
public class GiftIndicator extends LinearLayout {

    /**
     * Each GiftTab also holds the TextView built for it, which updateTitles, hideTab and showTab
     * reach through getItemView.
     */
    private final List<GiftTab> tabs = new ArrayList<>();
    private final PublishSubject<Integer> tabChanges = PublishSubject.create();
    /**
     * -1 means nothing is selected; setupTabs resets it so that selecting any index after a
     * rebuild, even the previous one, emits again.
     */
    private int position = -1;
    private int normalColor;
    private int selectedColor;

    public GiftIndicator(Context context) {
        this(context, null);
    }

    public GiftIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupTabs(List<GiftTab> dataSet, int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        removeAllViews();
        tabs.clear();
        tabs.addAll(dataSet);
        for (int i = 0; i < tabs.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 10dp turned into pixels; at a density of 3 this is 30 px on each side.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, 0, padding, 0);
            final int index = i;
            textView.setOnClickListener(v -> setPosition(index));
            tabs.get(i).setItemView(textView);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        position = -1;
        updateTitles();
    }

    /** Selects the tab at this index; a change is emitted with the tab's type. */
    public void setPosition(int index) {
        // Indexes out of range and re-selecting the current tab do nothing, so no change is
        // emitted for them.
        if (index < 0 || index >= tabs.size() || index == position) {
            return;
        }
        position = index;
        updateTitles();
        tabChanges.onNext(tabs.get(index).getType());
    }

    public int getCurrrentType() {
        // With nothing selected this reports the first tab's type, or 0 when there are no tabs at
        // all.
        return position < 0 ? tabs.isEmpty() ? 0 : tabs.get(0).getType() : tabs.get(position).getType();
    }

    public void hideTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).getItemView().setVisibility(View.GONE);
        }
    }

    public void showTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).getItemView().setVisibility(View.VISIBLE);
        }
    }

    public Observable<Integer> tabChangeObservable() {
        return tabChanges;
    }

    private void updateTitles() {
        for (int i = 0; i < tabs.size(); i++) {
            GiftTab tab = tabs.get(i);
            TextView textView = (TextView) tab.getItemView();
            boolean selected = i == position;
            // Every tab is redrawn, so the old selection loses its selected title and colour in
            // the same pass.
            textView.setText(selected ? tab.getSelectedTitle() : tab.getUnSelectedTitle());
            textView.setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
