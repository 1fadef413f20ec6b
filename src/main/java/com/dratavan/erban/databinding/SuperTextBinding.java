/*
 * Abstract view holder for a LinearLayout container and a SuperTextView named report, plus a
 * bindable click listener that only the subclass's setListener writes.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;

public abstract class SuperTextBinding extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener mListener;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SuperTextView report;

    protected SuperTextBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull LinearLayout container
        , @NonNull SuperTextView report
    ) {
        // localFieldCount sizes the observable slots in the ViewDataBinding base; the views are
        // stored as given.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.report = report;
    }
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

}
