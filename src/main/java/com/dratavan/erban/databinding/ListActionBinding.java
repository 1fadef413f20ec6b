/*
 * Holds the views of a list with two action texts, clear and collection, above a recycler view. It
 * also keeps a protected click listener that subclasses can bind.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListActionBinding extends ViewDataBinding {
    public final TextView clearText;
    public final TextView collectionText;
    public final RecyclerView recyclerView;

    /**
     * The recycler view is passed first, then the clear text, then the collection text.
     */
    protected ListActionBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, TextView clearText, TextView collectionText) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView;
        this.clearText = clearText;
        this.collectionText = collectionText;

    }

    /**
     * The click listener variable is kept protected so a concrete subclass can set it and apply it
     * in its binding pass.
     */
    protected android.view.View.OnClickListener listener;
}
