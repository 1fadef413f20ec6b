/*
 * Holds references to a screen's container, icon, header layout, SlidingTabLayout and ViewPager; a
 * concrete subclass passes all five views to the protected constructor, which stores them in
 * public final fields for callers to use directly.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

public abstract class PublicChatHallRelatedToMeBaseBinding extends ViewDataBinding {
	public final ConstraintLayout containerLayout;

	public final ImageView iconView;

	public final RelativeLayout headerLayout;

	public final SlidingTabLayout tabLayout;

	public final ViewPager viewPager;

	protected PublicChatHallRelatedToMeBaseBinding(Object bindingComponent, View root, int localFieldCount
			, ConstraintLayout containerLayout, ImageView iconView, RelativeLayout headerLayout, SlidingTabLayout tabLayout, ViewPager viewPager
	) {
		super(bindingComponent, root, localFieldCount);
		this.containerLayout = containerLayout;
		this.iconView = iconView;
		this.headerLayout = headerLayout;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}
}
