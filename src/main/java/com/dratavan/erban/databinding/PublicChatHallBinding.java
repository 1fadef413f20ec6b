/*
 * Abstract data-binding holder for a public chat hall screen: a title bar, a sliding tab layout
 * over a ViewPager, a hint container with a text view, and a confirm button. Subclasses implement
 * setListener, with mListener as the protected slot.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavan.erban.base.TitleBar;

public abstract class PublicChatHallBinding extends ViewDataBinding {

	// region field
	public final Button confirmButton;
	public final FrameLayout hintContainer;
	public final SlidingTabLayout tabLayout;
	public final TitleBar titleBar;
	public final TextView hintText;
	public final ViewPager viewPager;
	// endregion field

	protected PublicChatHallBinding(Object bindingComponent, View root, int localFieldCount, Button button1, FrameLayout flSearchHints, SlidingTabLayout stlPublicChatHall, TitleBar titleBar, TextView tvAit, ViewPager vpAitFriend)
	{
		// Parameter names differ from the fields: button1 becomes confirmButton, flSearchHints
		// hintContainer, stlPublicChatHall tabLayout, tvAit hintText and vpAitFriend viewPager.
		super(bindingComponent, root, localFieldCount);
		this.confirmButton = button1;
		this.hintContainer = flSearchHints;
		this.tabLayout = stlPublicChatHall;
		this.titleBar = titleBar;
		this.hintText = tvAit;
		this.viewPager = vpAitFriend;
	}

	public abstract void setListener(View.OnClickListener listener);

	protected View.OnClickListener mListener;
}
