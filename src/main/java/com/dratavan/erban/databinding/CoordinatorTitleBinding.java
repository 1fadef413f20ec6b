/*
 * Holds a search input, a coordinator layout and a title bar for subclasses that bind them. The
 * constructor passes the binding component, root and observed field count to ViewDataBinding and
 * keeps each view in a public final field for direct use.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;

public abstract class CoordinatorTitleBinding extends ViewDataBinding {
    public final EditText searchInput;
    public final CoordinatorLayout coordinatorLayout;
    public final TitleBar titleBar;

    protected CoordinatorTitleBinding(Object object, View root, int localFieldCount, EditText searchInput, CoordinatorLayout coordinatorLayout, TitleBar titleBar) {
        super(object, root, localFieldCount);
        this.searchInput = searchInput;
        this.coordinatorLayout = coordinatorLayout;
        this.titleBar = titleBar;
    }
}
