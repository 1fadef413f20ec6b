/*
 * Does ButterKnife view binding for HomeFragment. It stores the indicator, the pager and the
 * ranking icon in the fragment's fields, and connects the ranking, search and create-room views to
 * the fragment's single onClick. Each listener is a DebouncingOnClickListener, which suppresses
 * rapid repeated clicks. The three clickable views are kept in fields so unbind can detach their
 * listeners and drop the references. unbind works once only and throws if called again.
 */
package com.dratavan.erban.home.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View rankingListView;

  private View searchView;

  private View createRoomView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.homeMiTopIndicator = Utils.findRequiredViewAsType(source, R.id.home_mi_top_indicator, "field 'homeMiTopIndicator'", MagicIndicator.class);
    target.homeVpPager = Utils.findRequiredViewAsType(source, R.id.home_vp_main_pager, "field 'homeVpPager'", ViewPager.class);
    View view;
    // The ranking icon is both a bound field and a click target, so it is found once, then cast
    // and stored.
    view = Utils.findRequiredView(source, R.id.iv_ranking_list, "field 'ivRankingList' and method 'onClick'");
    target.ivRankingList = Utils.castView(view, R.id.iv_ranking_list, "field 'ivRankingList'", ImageView.class);
    rankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The search and create-room views are click targets only. Here, keeping the view is just so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn_create_room, "method 'onClick'");
    createRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeMiTopIndicator = null;
    target.homeVpPager = null;
    target.ivRankingList = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // listeners.
    rankingListView.setOnClickListener(null);
    rankingListView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    createRoomView.setOnClickListener(null);
    createRoomView = null;
  }
}
