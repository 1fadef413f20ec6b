/*
 * Holds direct references to a dialog's input field, four SuperTextView buttons and four text
 * labels, together with a click handler that subclasses can reach; a concrete subclass supplies
 * all nine views through the protected constructor, which only stores them.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;

public abstract class BuyKeyHonourDialogBinding extends ViewDataBinding {
	public final SuperTextView topButton;

	public final SuperTextView bottomButton;

	public final EditText input;

	public final SuperTextView saveButton;

	public final SuperTextView cancelButton;

	public final TextView titleText;

	public final TextView labelText;

	public final TextView hintText;

	public final TextView countText;

	/**
	 * This class never assigns it, so it stays null until a subclass writes a handler into it.
	 */
	protected OnClickListener clickListener;

	protected BuyKeyHonourDialogBinding(Object bindingComponent, View root, int localFieldCount
			, SuperTextView topButton, SuperTextView bottomButton, EditText input, SuperTextView saveButton
			, SuperTextView cancelButton, TextView titleText, TextView labelText, TextView hintText, TextView countText
	) {
		super(bindingComponent, root, localFieldCount);
		this.topButton = topButton;
		this.bottomButton = bottomButton;
		this.input = input;
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.titleText = titleText;
		this.labelText = labelText;
		this.hintText = hintText;
		this.countText = countText;
	}
}
