/*
 * Abstract view holder for a list screen with a LinearLayout container, a RecyclerView, a
 * SwipeRefreshLayout, a TitleBar and a TextView. It also holds a bindable click listener that is
 * set through the subclass's setListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratavan.erban.base.TitleBar;

public abstract class TeamMemberListBaseBinding extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener mListener;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvText;
    @NonNull
    public final TitleBar titleBar;

    /**
     * The parameter order puts titleBar before tvText, while the fields declare tvText first; a
     * subclass must follow the parameter order.
     */
    protected TeamMemberListBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull LinearLayout container
        , @NonNull RecyclerView recyclerView
        , @NonNull SwipeRefreshLayout refreshLayout
        , @NonNull TitleBar titleBar
        , @NonNull TextView tvText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.tvText = tvText;
    }
    /**
     * Abstract so that each concrete layout binding decides how the listener reaches its views;
     * null is accepted.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);

}
