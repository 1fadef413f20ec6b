/*
 * Abstract binding base for a page built around a TitleBar. It exposes four FrameLayout containers
 * and nine text views, five of them FontTextView, as final public fields, plus a protected click
 * listener slot. A concrete subclass finds the views, passes them in this constructor's order and
 * implements setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.utils.FontTextView;

public abstract class TitleBarPageBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final FrameLayout rightContainer;
    @NonNull
    public final FrameLayout centerContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final TextView backText;
    @NonNull
    public final FontTextView actionText;
    @NonNull
    public final FontTextView hintText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final FontTextView descText;
    @NonNull
    public final FontTextView footerText;
    /**
     * Listener slot for subclasses; this class never reads it or attaches it to any view.
     */
    protected android.view.View.OnClickListener clickListener;

    protected TitleBarPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout leftContainer
        , FrameLayout rightContainer
        , FrameLayout centerContainer
        , FrameLayout bottomContainer
        , TitleBar titleBar
        , TextView titleText
        , FontTextView subtitleText
        , TextView backText
        , FontTextView actionText
        , FontTextView hintText
        , TextView countText
        , TextView timeText
        , FontTextView descText
        , FontTextView footerText
    ) {
        // Views are stored exactly as passed, so a subclass that mixes up the argument order would
        // silently swap fields of the same type, such as the four containers.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.centerContainer = centerContainer;
        this.bottomContainer = bottomContainer;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backText = backText;
        this.actionText = actionText;
        this.hintText = hintText;
        this.countText = countText;
        this.timeText = timeText;
        this.descText = descText;
        this.footerText = footerText;
    }
    /**
     * The only setter declared at this level, so code holding the base type can supply a listener
     * without knowing which layout produced the binding.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);
}
