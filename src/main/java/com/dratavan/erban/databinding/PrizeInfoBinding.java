package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizeInfoBinding extends ViewDataBinding {

    /**
     * This class declares no setter and never assigns this field, so only a subclass can give it a
     * value.
     */
    protected PrizeInfo mPrizeInfo;
    public final LinearLayout  layoutRoot;
    public final ImageView  tvPrizeImg;
    public final TextView  tvPrizeName;
    public final TextView  tvWinNum;
    public final TextView  tvWinTotal;

    /**
     * The three TextView parameters share a type. Swapping any two of them still compiles but
     * shows each text in the wrong view.
     */
    protected PrizeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout  layoutRoot, ImageView  tvPrizeImg, TextView  tvPrizeName, TextView  tvWinNum, TextView  tvWinTotal
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutRoot = layoutRoot;
        this.tvPrizeImg = tvPrizeImg;
        this.tvPrizeName = tvPrizeName;
        this.tvWinNum = tvWinNum;
        this.tvWinTotal = tvWinTotal;
    }

}
