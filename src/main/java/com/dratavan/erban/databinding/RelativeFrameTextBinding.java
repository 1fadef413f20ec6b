/*
 * Abstract binding for a screen with an action bar, a fragment container, a finish icon and three
 * text views, exposed as public final fields. It declares no variables, so it only keeps the view
 * references a subclass finds and passes in.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeFrameTextBinding extends ViewDataBinding {

    public final RelativeLayout  actionBar;
    /**
     * The container that fragments are placed into; this class never touches it after storing the
     * reference.
     */
    public final FrameLayout  fragmentContainer;
    public final ImageView  ivFinish;
    public final TextView  tvAction;
    public final TextView  tvTitle;
    public final TextView  tvTitleEnd;

    /**
     * tvAction, tvTitle and tvTitleEnd share a type, so a subclass must pass them in exactly this
     * order to land in the right fields.
     */
    protected RelativeFrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout  actionBar, FrameLayout  fragmentContainer, ImageView  ivFinish, TextView  tvAction, TextView 
        tvTitle, TextView  tvTitleEnd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.fragmentContainer = fragmentContainer;
        this.ivFinish = ivFinish;
        this.tvAction = tvAction;
        this.tvTitle = tvTitle;
        this.tvTitleEnd = tvTitleEnd;
    }

}
