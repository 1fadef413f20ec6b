/*
 * Abstract base binding that exposes a TitleBar, a confirm Button, an EditText, six
 * CircleImageViews, a RoundedImageView, a badge ImageView, four RelativeLayout rows, an
 * IOSSwitchView and a description TextView, all as public final fields. The constructor hands the
 * local field count to ViewDataBinding and stores every view once, so the references never change
 * for the life of the binding. The only variable it declares is the click listener, which
 * subclasses must accept through setClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public abstract class SettingsProfileBinding extends ViewDataBinding {
    /**
     * Nothing in this class reads this field, so which views receive the listener is left to
     * subclasses.
     */
    protected android.view.View.OnClickListener mClickListener;
    public final Button confirmButton;
    public final EditText inputField;
    public final CircleImageView avatarOne;
    public final CircleImageView avatarTwo;
    public final CircleImageView avatarThree;
    public final CircleImageView avatarFour;
    public final CircleImageView avatarFive;
    public final CircleImageView avatarSix;
    public final RoundedImageView coverImage;
    public final ImageView badgeImage;
    public final RelativeLayout itemOne;
    public final RelativeLayout itemTwo;
    public final RelativeLayout itemThree;
    public final RelativeLayout itemFour;
    public final IOSSwitchView switchView;
    public final TitleBar titleBar;
    public final TextView descText;

    /**
     * Seventeen views arrive by position. avatarOne through avatarSix share one type, as do
     * itemOne through itemFour, so passing them in the wrong order compiles but binds the wrong
     * view to each name.
     */
    protected SettingsProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton, EditText inputField, CircleImageView avatarOne, CircleImageView avatarTwo, CircleImageView avatarThree, CircleImageView avatarFour, CircleImageView avatarFive, CircleImageView avatarSix, RoundedImageView coverImage, ImageView badgeImage, RelativeLayout itemOne, RelativeLayout itemTwo, RelativeLayout itemThree, RelativeLayout itemFour, IOSSwitchView switchView, TitleBar titleBar, TextView descText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.inputField = inputField;
        this.avatarOne = avatarOne;
        this.avatarTwo = avatarTwo;
        this.avatarThree = avatarThree;
        this.avatarFour = avatarFour;
        this.avatarFive = avatarFive;
        this.avatarSix = avatarSix;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.switchView = switchView;
        this.titleBar = titleBar;
        this.descText = descText;
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

}
