/*
 * Abstract binding for the item_home_popular_anchor layout with a single avatar view.
 * getPopularityAnchor returns mPopularityAnchor, which only a subclass's setPopularityAnchor
 * fills, and the static bind methods attach an existing view to this binding type.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.home.bean.PopularityAnchor;

public abstract class PopularAnchorBaseBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;

    protected PopularityAnchor mPopularityAnchor;

    protected PopularAnchorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
    }

    public abstract void setPopularityAnchor(@Nullable PopularityAnchor popularityAnchor);

    @Nullable
    public PopularityAnchor getPopularityAnchor() {
        return mPopularityAnchor;
    }

    @Deprecated
    @NonNull
    public static PopularAnchorBaseBinding bind(@NonNull View root, @Nullable Object component) {
        // Casts what ViewDataBinding.bind returns when root is bound as item_home_popular_anchor.
        return (PopularAnchorBaseBinding) ViewDataBinding.bind(component, root, R.layout.item_home_popular_anchor);
    }
    @NonNull
    public static PopularAnchorBaseBinding bind(View view) {
        // Uses the default component held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
