/*
 * View-binding holder for a home hall screen whose root is a ConstraintLayout holding an app bar,
 * a header, a tab indicator and a ViewPager. The static bind method looks up each child by ID in a
 * fixed order and builds the holder only when all four are found; the first missing one aborts
 * with a NullPointerException naming it.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.R;
import com.dratavan.erban.home.widget.HallHeadView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public final class HomeHallBinding {

	// region field
	private final ConstraintLayout rootView;
	public final AppBarLayout appBarLayout;
	public final HallHeadView homeHallHead;
	public final MagicIndicator indicator;
	public final ViewPager viewPager;
	// endregion field

	private HomeHallBinding(ConstraintLayout rootView, AppBarLayout appBarLayout, HallHeadView homeHallHead, MagicIndicator indicator, ViewPager viewPager)
	{
		this.rootView = rootView;
		this.appBarLayout = appBarLayout;
		this.homeHallHead = homeHallHead;
		this.indicator = indicator;
		this.viewPager = viewPager;
	}

	/**
	 * Precondition: rootView must be a ConstraintLayout, since the success path casts it;
	 * otherwise a ClassCastException follows after all four lookups succeed.
	 */
	public static HomeHallBinding bind(View rootView)
	{
		String missingId;
		// The app bar ID comes from the uikit R class while the other three come from the app's R
		// class, so the inflated layout must carry IDs from both.
		AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
		if (appBarLayout == null) {
			missingId = "appBarLayout";
		} else {
			HallHeadView homeHallHead = rootView.findViewById(com.xinyue.bandianplanet.R.id.home_hall_head);
			if (homeHallHead == null) {
				missingId = "homeHallHead";
			} else {
				MagicIndicator indicator = rootView.findViewById(com.xinyue.bandianplanet.R.id.indicator);
				if (indicator == null) {
					missingId = "indicator";
				} else {
					ViewPager viewpager = rootView.findViewById(com.xinyue.bandianplanet.R.id.viewpager);
					if (viewpager == null) {
						missingId = "viewpager";
					} else {
						return new HomeHallBinding((ConstraintLayout) rootView, appBarLayout, homeHallHead, indicator, viewpager);
					}
				}
			}
		}
		// Reached only when a lookup returned null; e.g. a layout lacking the indicator yields a
		// message ending in "indicator".
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
