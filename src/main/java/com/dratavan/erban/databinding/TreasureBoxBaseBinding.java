/*
 * Abstract data binding base for a treasure box screen. It holds the header, close button, check
 * box, prize cover, a four-button radio group, images and text views as public final fields. The
 * one variable is a click listener: subclasses implement setClickListener, and mClickListener is
 * kept here for them.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.treasure_box.widget.PrizeCover;

public abstract class TreasureBoxBaseBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final ImageButton closeButton;
    public final View headerView;
    public final ImageView menuImage;
    public final ImageView headerImage;
    public final ImageView titleImage;
    /**
     * Protected so that subclasses can store the listener passed to setClickListener. No view is
     * wired to it here.
     */
    protected View.OnClickListener mClickListener;
    public final ImageView leftImage;
    public final ImageView mPrizeImg3;
    public final ImageView mPrizeImg4;
    public final ImageView bottomImage;
    public final Placeholder placeholder;
    public final PrizeCover prizeCover;
    public final RadioButton radioOne;
    public final RadioGroup radioGroup;
    public final RadioButton radioFour;
    public final RadioButton radioThree;
    public final RadioButton radioTwo;
    public final ConstraintLayout rootLayout;
    public final SuperTextView superText;
    public final TextView hintText;
    public final TextView textFour;
    public final TextView textThree;
    public final TextView textOne;
    public final TextView textFive;

    /**
     * Views are matched by position, not by name. The radio buttons arrive as one, two, four,
     * three, and the image and text views interleave, so a subclass must pass them in exactly this
     * order. Swapping two arguments of the same type still compiles but binds the wrong view. i is
     * the local field count handed to ViewDataBinding.
     */
    protected TreasureBoxBaseBinding(Object obj, View view, int i, View view2, CheckBox checkBox, ImageButton imageButton, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, Placeholder placeholder, PrizeCover prizeCover, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioGroup radioGroup, ConstraintLayout constraintLayout, SuperTextView superTextView, ImageView imageView5, ImageView imageView6, TextView textView, ImageView imageView7, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        // After i come a plain header View, the check box and the close button. Then four
        // ImageViews go to leftImage, mPrizeImg3, mPrizeImg4 and bottomImage.
        this.headerView = view2;
        this.checkBox = checkBox;
        this.closeButton = imageButton;
        this.leftImage = imageView;
        this.mPrizeImg3 = imageView2;
        this.mPrizeImg4 = imageView3;
        this.bottomImage = imageView4;
        this.placeholder = placeholder;
        // The placeholder and prizeCover come before the radio buttons.
        this.prizeCover = prizeCover;
        this.radioOne = radioButton;
        this.radioTwo = radioButton2;
        this.radioFour = radioButton3;
        this.radioThree = radioButton4;
        this.radioGroup = radioGroup;
        // rootLayout, the ConstraintLayout, follows the RadioGroup.
        this.rootLayout = constraintLayout;
        this.superText = superTextView;
        // After the SuperTextView come menuImage and titleImage, then hintText before headerImage,
        // so a TextView splits the fifth to seventh ImageViews.
        this.menuImage = imageView5;
        this.titleImage = imageView6;
        this.hintText = textView;
        this.headerImage = imageView7;
        // The last four TextViews go to textFour, textThree, textOne and textFive in that order,
        // not in numbered order.
        this.textFour = textView2;
        this.textThree = textView3;
        this.textOne = textView4;
        this.textFive = textView5;
    }

    /**
     * Abstract, so each concrete binding decides how the listener is stored and when its views
     * pick it up.
     */
    public abstract void setClickListener(View.OnClickListener onClickListener);
}
