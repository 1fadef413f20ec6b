/*
 * Abstract data-binding holder for a team settings screen: a title bar, header images and avatar,
 * a name text, a container of settings rows, two switches, detail text views, five dividers and a
 * dissolve button. The constructor stores each view in a public field after the base
 * ViewDataBinding is built. Subclasses implement setListener and setTeamInfo; getTeamInfo reads
 * mTeamInfo, so it returns whatever a subclass setter stored there, or null before any value is
 * set.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public abstract class TeamSettingsBinding extends ViewDataBinding {

	// region field
	public final Button dissolveButton;
	public final ImageView backgroundImage;
	public final ImageView iconImage;
	public final ImageView arrowImage;
	public final RoundedImageView teamAvatar;
	public final ImageView lockImage;
	public final ImageView nextImage;
	public final ImageView moreImage;
	public final LinearLayout itemsContainer;
	public final TextView nameText;
	public final RelativeLayout nameRow;
	public final RelativeLayout introRow;
	public final RelativeLayout announceRow;
	public final RelativeLayout muteRow;
	public final RelativeLayout pinRow;
	public final RelativeLayout inviteRow;
	public final RelativeLayout reportRow;
	public final RelativeLayout exitRow;
	public final RelativeLayout transferRow;
	public final RelativeLayout otherRow;
	public final RelativeLayout tagRow;
	public final IOSSwitchView muteSwitch;
	public final IOSSwitchView pinSwitch;
	public final TitleBar titleBar;
	public final TextView idText;
	public final TextView countText;
	public final TextView typeText;
	public final TextView levelText;
	public final TextView ownerText;
	public final TextView dateText;
	public final TextView tagText;
	public final TextView sizeText;
	public final View divider1;
	public final View divider2;
	public final View divider3;
	public final View divider4;
	public final View divider5;
	// endregion field

	protected TeamSettingsBinding(Object bindingComponent, View root, int localFieldCount, Button bt, ImageView ivBackground, ImageView ivIcon, ImageView ivArrow, RoundedImageView ivAvatar, ImageView ivLock, ImageView ivNext, ImageView ivMore, LinearLayout llItems, TextView tvName, RelativeLayout rlName, RelativeLayout rlIntro, RelativeLayout rlAnnounce, RelativeLayout rlMute, RelativeLayout rlPin, RelativeLayout rlInvite, RelativeLayout rlReport, RelativeLayout rlExit, RelativeLayout rlTransfer, RelativeLayout rlOther, RelativeLayout rlTag, IOSSwitchView sbMute, IOSSwitchView sbPin, TitleBar titleBar, TextView tvId, TextView tvCount, TextView tvType, TextView tvLevel, TextView tvOwner, TextView tvDate, TextView tvTag, TextView tvSize, View vDividerName, View vDividerMute, View vDividerTransfer, View vDividerExit, View vDividerTag)
	{
		// Parameters arrive in field order but under layout-style names; most map by prefix, e.g.
		// rlMute to muteRow and sbMute to muteSwitch, while bt becomes dissolveButton.
		super(bindingComponent, root, localFieldCount);
		this.dissolveButton = bt;
		this.backgroundImage = ivBackground;
		this.iconImage = ivIcon;
		this.arrowImage = ivArrow;
		this.teamAvatar = ivAvatar;
		this.lockImage = ivLock;
		this.nextImage = ivNext;
		this.moreImage = ivMore;
		this.itemsContainer = llItems;
		this.nameText = tvName;
		this.nameRow = rlName;
		this.introRow = rlIntro;
		this.announceRow = rlAnnounce;
		this.muteRow = rlMute;
		this.pinRow = rlPin;
		this.inviteRow = rlInvite;
		this.reportRow = rlReport;
		this.exitRow = rlExit;
		this.transferRow = rlTransfer;
		this.otherRow = rlOther;
		this.tagRow = rlTag;
		this.muteSwitch = sbMute;
		this.pinSwitch = sbPin;
		this.titleBar = titleBar;
		this.idText = tvId;
		this.countText = tvCount;
		this.typeText = tvType;
		this.levelText = tvLevel;
		this.ownerText = tvOwner;
		this.dateText = tvDate;
		this.tagText = tvTag;
		this.sizeText = tvSize;
		// divider1 to divider5 take vDividerName, vDividerMute, vDividerTransfer, vDividerExit and
		// vDividerTag in that order.
		this.divider1 = vDividerName;
		this.divider2 = vDividerMute;
		this.divider3 = vDividerTransfer;
		this.divider4 = vDividerExit;
		this.divider5 = vDividerTag;
	}

	/**
	 * Returns null until a subclass stores a value in mTeamInfo; no matching getter exists for the
	 * listener.
	 */
	public TeamInfo getTeamInfo() { return this.mTeamInfo; }
	public abstract void setListener(View.OnClickListener listener);

	public abstract void setTeamInfo(TeamInfo TeamInfo);

	/**
	 * The listener slot here is named mClickListener rather than mListener as in the sibling
	 * bindings, so a subclass storing the setListener argument would use this name.
	 */
	protected View.OnClickListener mClickListener;

	protected TeamInfo mTeamInfo;
}
