/*
 * Holds direct references to the views of a layout with two frame containers, three circular
 * avatar images, an icon and three text labels, so callers can reach each view through a public
 * final field instead of looking it up; a concrete subclass passes the inflated views to the
 * protected constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.common.widget.CircleImageView;

public abstract class AvatarGridBinding extends ViewDataBinding {
	public final FrameLayout topLayout;

	public final FrameLayout bottomLayout;

	public final CircleImageView avatarOne;

	public final CircleImageView avatarTwo;

	public final CircleImageView avatarThree;

	public final ImageView crownIcon;

	public final TextView nameText;

	public final TextView levelText;

	public final TextView countText;

	protected AvatarGridBinding(Object bindingComponent, View root, int localFieldCount
			, FrameLayout topLayout, FrameLayout bottomLayout, CircleImageView avatarOne, CircleImageView avatarTwo
			, CircleImageView avatarThree, ImageView crownIcon, TextView nameText, TextView levelText, TextView countText
	) {
		// The superclass receives the binding component, the root view and the number of
		// observable slots before the view references are stored.
		super(bindingComponent, root, localFieldCount);
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
		this.avatarOne = avatarOne;
		this.avatarTwo = avatarTwo;
		this.avatarThree = avatarThree;
		this.crownIcon = crownIcon;
		this.nameText = nameText;
		this.levelText = levelText;
		this.countText = countText;
	}
}
