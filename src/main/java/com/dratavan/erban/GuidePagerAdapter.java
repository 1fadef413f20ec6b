/*
 * Supplies a ViewPager with three empty ImageView pages for the guide screen. The views are built
 * once in the constructor, and each page reuses the same view, adding it to the container when
 * shown and removing it when dropped.
 */
package com.dratavan.erban;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的ViewPager适配器
 */

public class GuidePagerAdapter extends PagerAdapter {
    private List<ImageView> views;

    public GuidePagerAdapter(Context context) {
        views = new ArrayList<>();
        addViews(context);
    }

    /**
     * No image is set on these views here, so each page shows whatever is set on it later.
     */
    private void addViews(Context context) {
        ImageView imageView1 = new ImageView(context);
        views.add(imageView1);
        ImageView imageView2 = new ImageView(context);
        views.add(imageView2);
        ImageView imageView3 = new ImageView(context);
        views.add(imageView3);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must leave the container here, since instantiateItem adds the same instance
        // again and a view can have only one parent.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The returned key is the view itself, which is what isViewFromObject compares against.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
