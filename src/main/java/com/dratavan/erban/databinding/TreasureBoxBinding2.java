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

/**
 * Base for the generated treasure-box binding. A subclass fills every view field through the
 * constructor and supplies setClickListener.
 */
public abstract class TreasureBoxBinding2 extends ViewDataBinding {
    public final CheckBox checkBox;
    public final ImageButton closeButton;
    public final View headerView;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * Held for the subclass; it is written by setClickListener and read when bindings execute.
     */
    protected View.OnClickListener mClickListener;
    public final ImageView mPrizeImg2;
    public final ImageView mPrizeImg3;
    public final ImageView mPrizeImg4;
    public final ImageView mPrizeImg5;
    public final Placeholder placeholder;
    public final PrizeCover prizeCover;
    public final RadioButton radioFour;
    public final RadioGroup radioGroup;
    public final RadioButton radioOne;
    public final RadioButton radioThree;
    public final RadioButton radioTwo;
    public final ConstraintLayout rootLayout;
    public final SuperTextView superText;
    public final TextView textFive;
    public final TextView textFour;
    public final TextView textOne;
    public final TextView textThree;
    public final TextView textTwo;

    /**
     * Views are matched by position, not by name. The radio buttons arrive as four, two, one,
     * three, and the image and text views interleave, so a subclass must pass them in exactly this
     * order. Swapping two arguments of the same type still compiles but binds the wrong view. i is
     * the local field count handed to ViewDataBinding.
     */
    protected TreasureBoxBinding2(Object obj, View view, int i, View view2, CheckBox checkBox, ImageButton imageButton, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, Placeholder placeholder, PrizeCover prizeCover, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioGroup radioGroup, ConstraintLayout constraintLayout, SuperTextView superTextView, ImageView imageView5, ImageView imageView6, TextView textView, ImageView imageView7, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(obj, view, i);
        this.headerView = view2;
        this.checkBox = checkBox;
        this.closeButton = imageButton;
        this.mPrizeImg2 = imageView;
        this.mPrizeImg3 = imageView2;
        this.mPrizeImg4 = imageView3;
        this.mPrizeImg5 = imageView4;
        this.placeholder = placeholder;
        this.prizeCover = prizeCover;
        this.radioFour = radioButton;
        this.radioTwo = radioButton2;
        this.radioOne = radioButton3;
        this.radioThree = radioButton4;
        this.radioGroup = radioGroup;
        this.rootLayout = constraintLayout;
        this.superText = superTextView;
        this.imageOne = imageView5;
        this.imageTwo = imageView6;
        this.textFive = textView;
        this.imageThree = imageView7;
        this.textFour = textView2;
        this.textOne = textView3;
        this.textThree = textView4;
        this.textTwo = textView5;
    }

    /**
     * Declared abstract so each generated subclass decides how the listener reaches its views.
     */
    public abstract void setClickListener(View.OnClickListener onClickListener);
}
