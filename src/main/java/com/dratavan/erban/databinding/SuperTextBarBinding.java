/*
 * Abstract data-binding holder for a bar with two SuperTextView buttons and two TextViews,
 * assigned in the constructor once the base binding is built. Subclasses implement setListener,
 * with mListener as the protected field for the click listener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;

public abstract class SuperTextBarBinding extends ViewDataBinding {

	// region field
	public final SuperTextView firstButton;
	public final SuperTextView secondButton;
	public final TextView firstText;
	public final TextView secondText;
	// endregion field

	protected SuperTextBarBinding(Object bindingComponent, View root, int localFieldCount, SuperTextView btnFirst, SuperTextView btnSecond, TextView tvFirst, TextView tvSecond)
	{
		super(bindingComponent, root, localFieldCount);
		this.firstButton = btnFirst;
		this.secondButton = btnSecond;
		this.firstText = tvFirst;
		this.secondText = tvSecond;
	}

	public abstract void setListener(View.OnClickListener listener);

	protected View.OnClickListener mListener;
}
