/*
 * Holds direct references to a profile header's back button, divider, avatar, name and id labels
 * and seven badge images. A concrete subclass passes every view to the protected constructor,
 * which stores each one in a public final field for callers to reach directly.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
	public final ImageButton backButton;

	public final View divider;

	public final HeadImageView avatar;

	public final ImageView vipBadge;

	public final AppCompatImageView levelBadge;

	public final AppCompatImageView charmBadge;

	public final AppCompatImageView wealthBadge;

	public final AppCompatImageView genderBadge;

	public final AppCompatImageView rankBadge;

	public final AppCompatImageView decorBadge;

	public final TextView nameText;

	public final TextView idText;

	/**
	 * The argument order must match the subclass's super call; six parameters share the
	 * AppCompatImageView type, so a swapped pair would still compile and put a badge in the wrong
	 * field.
	 */
	protected ProfileHeaderBinding(Object bindingComponent, View root, int localFieldCount
			, ImageButton backButton, View divider, HeadImageView avatar, ImageView vipBadge
			, AppCompatImageView levelBadge, AppCompatImageView charmBadge, AppCompatImageView wealthBadge, AppCompatImageView genderBadge
			, AppCompatImageView rankBadge, AppCompatImageView decorBadge, TextView nameText, TextView idText
	) {
		super(bindingComponent, root, localFieldCount);
		this.backButton = backButton;
		this.divider = divider;
		this.avatar = avatar;
		this.vipBadge = vipBadge;
		this.levelBadge = levelBadge;
		this.charmBadge = charmBadge;
		this.wealthBadge = wealthBadge;
		this.genderBadge = genderBadge;
		this.rankBadge = rankBadge;
		this.decorBadge = decorBadge;
		this.nameText = nameText;
		this.idText = idText;
	}
}
