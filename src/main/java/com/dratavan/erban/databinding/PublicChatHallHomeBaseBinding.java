/*
 * Abstract view holder with a ConstraintLayout root, a RelativeLayout header, two ImageViews, a
 * SlidingTabLayout and a ViewPager. It declares no bindable variables, and a concrete subclass
 * supplies the mapped views to the constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

public abstract class PublicChatHallHomeBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final SlidingTabLayout slidingTabs;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Views arrive in a different order from the field declarations. Each view is matched to its
     * field by position, so the two ImageViews could be swapped without a compile error.
     */
    protected PublicChatHallHomeBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull ConstraintLayout rootLayout
        , @NonNull ImageView leftIcon
        , @NonNull ImageView rightIcon
        , @NonNull RelativeLayout headerLayout
        , @NonNull SlidingTabLayout slidingTabs
        , @NonNull ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.headerLayout = headerLayout;
        this.slidingTabs = slidingTabs;
        this.viewPager = viewPager;
    }

}
