/*
 * Abstract data-binding holder for a layout with a back ImageButton and three ImageViews, stored
 * as public fields once the base binding is built. Subclasses implement setListener, with
 * mListener as the protected slot for the click listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageActionsBinding extends ViewDataBinding {

	// region field
	public final ImageButton backButton;
	public final ImageView firstImage;
	public final ImageView secondImage;
	public final ImageView thirdImage;
	// endregion field

	protected ImageActionsBinding(Object bindingComponent, View root, int localFieldCount, ImageButton ibBack, ImageView ivFirst, ImageView ivSecond, ImageView ivThird)
	{
		super(bindingComponent, root, localFieldCount);
		this.backButton = ibBack;
		this.firstImage = ivFirst;
		this.secondImage = ivSecond;
		this.thirdImage = ivThird;
	}

	public abstract void setListener(View.OnClickListener listener);

	protected View.OnClickListener mListener;
}
