/*
 * Holds a search screen's two icons, input field, clear button, result list and empty-state label,
 * and declares an abstract setter for a click handler that subclasses can keep in the protected
 * field.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchListBinding extends ViewDataBinding {
	public final ImageView leftIcon;

	public final ImageView rightIcon;

	public final RecyclerView recyclerView;

	public final EditText searchInput;

	public final ImageView clearButton;

	public final TextView emptyText;

	protected OnClickListener clickListener;

	protected SearchListBinding(Object bindingComponent, View root, int localFieldCount
			, ImageView leftIcon, ImageView rightIcon, RecyclerView recyclerView, EditText searchInput, ImageView clearButton, TextView emptyText
	) {
		super(bindingComponent, root, localFieldCount);
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.recyclerView = recyclerView;
		this.searchInput = searchInput;
		this.clearButton = clearButton;
		this.emptyText = emptyText;
	}

	/**
	 * Callers supply the click handler here; each concrete binding provides the body.
	 */
	public abstract void setClickListener(OnClickListener clickListener);
}
