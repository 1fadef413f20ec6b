/*
 * Abstract holder for a layout of a FrameLayout root, an SVGAImageView, a TitleBar and a divider
 * view. It binds no variables and only keeps the four references that a subclass passes to its
 * constructor.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.base.TitleBar;

public abstract class SvgaTitleBinding extends ViewDataBinding {
    public final FrameLayout flRoot;
    public final SVGAImageView svgaImage;
    public final TitleBar titleBar;
    public final View divider;

    protected SvgaTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flRoot, SVGAImageView svgaImage, TitleBar titleBar, View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flRoot = flRoot;
        this.svgaImage = svgaImage;
        this.titleBar = titleBar;
        this.divider = divider;
    }

}
