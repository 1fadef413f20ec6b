/*
 * ButterKnife binding for MyRecommendCardActivity. The constructor looks up view_pager and
 * indicator in the given view and assigns them to the activity's fields, failing if either is
 * missing or of the wrong type. unbind clears those fields.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class MyRecommendCardActivity_ViewBinding implements Unbinder {
  private MyRecommendCardActivity target;

  public MyRecommendCardActivity_ViewBinding(MyRecommendCardActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MyRecommendCardActivity target = this.target;
    // target is cleared before the fields, so a second call to unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
