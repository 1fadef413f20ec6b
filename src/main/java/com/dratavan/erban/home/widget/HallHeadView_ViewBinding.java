/*
 * ButterKnife binding for HallHeadView. The constructor sets the banner and pager fields from the
 * source view by id and fails if either view is missing or has the wrong type. unbind clears both
 * fields once.
 */
package com.dratavan.erban.home.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.Banner;

public class HallHeadView_ViewBinding implements Unbinder {
  private HallHeadView target;

  public HallHeadView_ViewBinding(HallHeadView target, View source) {
    this.target = target;

    target.homeBannerTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.home_banner_top, "field 'homeBannerTop'", Banner.class);
    target.vpHot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_main_hot, "field 'vpHot'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HallHeadView target = this.target;
    // target is set to null on the first unbind, so any second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBannerTop = null;
    target.vpHot = null;
  }
}
