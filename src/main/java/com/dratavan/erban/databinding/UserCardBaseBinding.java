/*
 * Abstract binding that exposes a user card's views: a container frame, avatar and badge images,
 * an info layout, and name, id, age, city and data texts. It binds no data and declares no
 * variables. It only stores the views a subclass looks up and passes to its constructor, after the
 * ViewDataBinding base has been set up with the root and the local field count.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UserCardBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final TextView cityText;
    @NonNull
    public final TextView dataText;

    protected UserCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ImageView avatarView
        , ImageView badgeView
        , LinearLayout infoLayout
        , TextView nameText
        , TextView idText
        , TextView ageText
        , TextView cityText
        , TextView dataText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.container = container;
            this.avatarView = avatarView;
            this.badgeView = badgeView;
            this.infoLayout = infoLayout;
            this.nameText = nameText;
            this.idText = idText;
            this.ageText = ageText;
            this.cityText = cityText;
            this.dataText = dataText;
    }

}
