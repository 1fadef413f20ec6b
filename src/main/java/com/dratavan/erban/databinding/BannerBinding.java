/*
 * Abstract data binding base that carries a BannerInfo variable; generated subclasses bind it to
 * the layout's views.
 */
package com.dratavan.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;

public abstract class BannerBinding extends ViewDataBinding {
    protected BannerInfo bannerInfo;

    protected BannerBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
