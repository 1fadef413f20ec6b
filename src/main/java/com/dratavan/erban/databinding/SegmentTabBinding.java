/*
 * Abstract binding for a tabbed page header with a back button, left and right icons, a
 * SegmentTabLayout, a title and a ViewPager. Subclasses must implement setClickListener, and the
 * protected clickListener field is there to hold that listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class SegmentTabBinding extends ViewDataBinding  {

    public final ImageButton backButton;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final SegmentTabLayout tabLayout;
    public final TextView titleText;
    public final ViewPager viewPager;

    protected View.OnClickListener clickListener;

    /**
     * iconLeft and iconRight share the ImageView type, so a subclass passing them in the wrong
     * order would still compile.
     */
    protected SegmentTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton backButton
        , ImageView iconLeft
        , ImageView iconRight
        , SegmentTabLayout tabLayout
        , TextView titleText
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

}
