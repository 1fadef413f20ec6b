/*
 * Abstract data-binding holder for a KTV room entry: a cover image plus name, count and ID text
 * views, assigned once in the constructor. It declares no setter; mKtvRoomInfo is a protected slot
 * subclasses can fill.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;

public abstract class KtvRoomBinding extends ViewDataBinding {

	// region field
	public final ImageView coverImage;
	public final TextView nameText;
	public final TextView countText;
	public final TextView idText;
	// endregion field

	protected KtvRoomBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivCover, TextView tvName, TextView tvCount, TextView tvId)
	{
		super(bindingComponent, root, localFieldCount);
		this.coverImage = ivCover;
		this.nameText = tvName;
		this.countText = tvCount;
		this.idText = tvId;
	}

	protected KtvRoomInfo mKtvRoomInfo;
}
