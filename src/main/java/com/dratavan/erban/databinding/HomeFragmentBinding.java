/*
 * Holds the home screen's views as public final fields for code that drives the banners, tab
 * indicator, list and pager directly. A generated subclass locates the views and passes them to
 * the constructor in the declared order; this class only stores them. It declares no abstract
 * setters, and the two protected fields are left for subclasses to assign.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jude.rollviewpager.RollPagerView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class HomeFragmentBinding extends ViewDataBinding {
    // views
    public final DragLayout dragLayout;
    public final RollPagerView topBanner;
    public final AppBarLayout appBarLayout;
    public final Group contentGroup;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final LinearLayout tabContainer;
    public final MagicIndicator indicator;
    public final ImageView imageFour;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final RollPagerView bottomBanner;
    public final LinearLayout footerContainer;
    public final TextView footerText;
    public final androidx.viewpager.widget.ViewPager viewPager;
    // listeners
    protected android.view.View.OnClickListener mClickListener;
    /**
     * Has no setter here and stays null unless a subclass writes it, so unboxing it without a null
     * check would throw NullPointerException.
     */
    protected Boolean mShowTabs;

    /**
     * Parameter order must match what the subclass passes, since several parameters share a type
     * (four ImageViews, two RollPagerViews, two LinearLayouts, two TextViews) and a swap would
     * still compile.
     */
    protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , DragLayout dragLayout
        , RollPagerView topBanner
        , AppBarLayout appBarLayout
        , Group contentGroup
        , ImageView imageOne
        , ImageView imageTwo
        , ImageView imageThree
        , LinearLayout tabContainer
        , MagicIndicator indicator
        , ImageView imageFour
        , TextView titleText
        , RecyclerView recyclerView
        , RollPagerView bottomBanner
        , LinearLayout footerContainer
        , TextView footerText
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.dragLayout = dragLayout;
        this.topBanner = topBanner;
        this.appBarLayout = appBarLayout;
        this.contentGroup = contentGroup;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.tabContainer = tabContainer;
        this.indicator = indicator;
        this.imageFour = imageFour;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.bottomBanner = bottomBanner;
        this.footerContainer = footerContainer;
        this.footerText = footerText;
        this.viewPager = viewPager;
    }
}
