/*
 * Abstract data-binding holder for a screen with a title bar, an ImageView and a FrameLayout, all
 * assigned in the constructor after the base binding is built. It declares no variables, setters
 * or protected fields.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class TitleFrameBinding extends ViewDataBinding {

	// region field
	public final FrameLayout frameLayout;
	public final ImageView imageView;
	public final TitleBar titleBar;
	// endregion field

	protected TitleFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout cntFrameLayout, ImageView ivBackground, TitleBar titleBar)
	{
		super(bindingComponent, root, localFieldCount);
		this.frameLayout = cntFrameLayout;
		this.imageView = ivBackground;
		this.titleBar = titleBar;
	}

}
