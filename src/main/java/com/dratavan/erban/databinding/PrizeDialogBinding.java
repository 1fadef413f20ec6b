/*
 * Abstract holder for a layout's views. A subclass passes in 24 views, among them a close button,
 * a check box, a radio group with four radio buttons, a PrizeCover, a Placeholder, a SuperTextView
 * and several image and text views. Each is kept in a public final field. The only variable is the
 * click listener, which subclasses assign through setClickListener and store in mClickListener.
 * This class never reads that listener or touches any view.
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

public abstract class PrizeDialogBinding extends ViewDataBinding {
    public final View divider;
    public final CheckBox cbSelect;
    public final ImageButton btnClose;
    public final ImageView ivCover;
    public final ImageView ivBg;
    public final ImageView ivPrize;
    public final ImageView ivMask;
    /**
     * Placeholder is the ConstraintLayout widget that can take over another view's position in the
     * layout.
     */
    public final Placeholder placeholder;
    public final PrizeCover prizeCover;
    public final RadioButton rbOne;
    public final RadioButton rbTwo;
    public final RadioButton rbThree;
    public final RadioButton rbFour;
    public final RadioGroup rgOptions;
    public final ConstraintLayout layoutRoot;
    public final SuperTextView stvAction;
    /**
     * tvLeft, tvRight and tvSend are typed ImageView, so code that treats them as TextView will
     * not compile.
     */
    public final ImageView tvLeft;
    public final ImageView tvRight;
    public final TextView tvName;
    public final ImageView tvSend;
    public final TextView tvPrizeNum;
    public final TextView tvTime;
    public final TextView tvDesc;
    public final TextView tvCount;
    protected View.OnClickListener mClickListener;

    protected PrizeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, CheckBox cbSelect, ImageButton btnClose, ImageView ivCover
        , ImageView ivBg, ImageView ivPrize, ImageView ivMask, Placeholder placeholder
        , PrizeCover prizeCover, RadioButton rbOne, RadioButton rbTwo, RadioButton rbThree
        , RadioButton rbFour, RadioGroup rgOptions, ConstraintLayout layoutRoot
        , SuperTextView stvAction, ImageView tvLeft, ImageView tvRight, TextView tvName
        , ImageView tvSend, TextView tvPrizeNum, TextView tvTime, TextView tvDesc
        , TextView tvCount
    ) {
        // Only stores the references; no listener is attached and no view is changed here.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.cbSelect = cbSelect;
        this.btnClose = btnClose;
        this.ivCover = ivCover;
        this.ivBg = ivBg;
        this.ivPrize = ivPrize;
        this.ivMask = ivMask;
        this.placeholder = placeholder;
        this.prizeCover = prizeCover;
        this.rbOne = rbOne;
        this.rbTwo = rbTwo;
        this.rbThree = rbThree;
        this.rbFour = rbFour;
        this.rgOptions = rgOptions;
        this.layoutRoot = layoutRoot;
        this.stvAction = stvAction;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvName = tvName;
        this.tvSend = tvSend;
        this.tvPrizeNum = tvPrizeNum;
        this.tvTime = tvTime;
        this.tvDesc = tvDesc;
        this.tvCount = tvCount;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

}
