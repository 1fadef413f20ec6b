/*
 * Connects GloryFragment's annotated view fields and click handlers to the inflated layout. The
 * constructor looks up each view by id in source and assigns it to the fragment. For the six
 * clickable ids it also keeps the view and installs a listener that calls the matching fragment
 * method. unbind undoes all of this and may run only once: a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.dratavan.erban.ui.user.glory;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class GloryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; cleared by unbind, and a null value marks the bindings as released.
   */
  private GloryFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View headMoreView;

  private View carMoreView;

  private View bubbleMoreView;

  private View micMoreView;

  private View giftWallView;

  private View achievementMoreView;

  /**
   * findRequiredView and findRequiredViewAsType fail with the given description when the id is
   * missing or, for the typed lookups, when the view is of another type, so the layout must
   * contain every id listed here.
   */
  public GloryFragment_ViewBinding(final GloryFragment target, View source) {
    this.target = target;

    target.userTvGiftNum = Utils.findRequiredViewAsType(source, R.id.user_tv_gift_num, "field 'userTvGiftNum'", TextView.class);
    target.userTvGiftMore = Utils.findRequiredViewAsType(source, R.id.user_tv_gift_more, "field 'userTvGiftMore'", TextView.class);
    target.userTvHeadNum = Utils.findRequiredViewAsType(source, R.id.user_tv_head_num, "field 'userTvHeadNum'", TextView.class);
    // Reused for each view that carries both a field and a click handler; the view is found once,
    // then cast for the field and given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.user_tv_head_more, "field 'userTvHeadMore' and method 'onUserTvHeadMoreClicked'");
    target.userTvHeadMore = Utils.castView(view, R.id.user_tv_head_more, "field 'userTvHeadMore'", TextView.class);
    headMoreView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvHeadMoreClicked();
      }
    });
    target.userTvCarNum = Utils.findRequiredViewAsType(source, R.id.user_tv_car_num, "field 'userTvCarNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_tv_car_more, "field 'userTvCarMore' and method 'onUserTvCarMoreClicked'");
    target.userTvCarMore = Utils.castView(view, R.id.user_tv_car_more, "field 'userTvCarMore'", TextView.class);
    carMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvCarMoreClicked();
      }
    });
    target.userTvBubbleNum = Utils.findRequiredViewAsType(source, R.id.user_tv_bubble_num, "field 'userTvBubbleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_tv_bubble_more, "field 'userTvBubbleMore' and method 'onUserTvBubbleMoreClicked'");
    target.userTvBubbleMore = Utils.castView(view, R.id.user_tv_bubble_more, "field 'userTvBubbleMore'", TextView.class);
    bubbleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvBubbleMoreClicked();
      }
    });
    target.userRlBubbleLayout = Utils.findRequiredViewAsType(source, R.id.user_rl_bubble_layout, "field 'userRlBubbleLayout'", ConstraintLayout.class);
    target.userTvMicNum = Utils.findRequiredViewAsType(source, R.id.user_tv_mic_num, "field 'userTvMicNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_tv_mic_more, "field 'userTvMicMore' and method 'onUserTvMicMoreClicked'");
    target.userTvMicMore = Utils.castView(view, R.id.user_tv_mic_more, "field 'userTvMicMore'", TextView.class);
    micMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvMicMoreClicked();
      }
    });
    target.userRlMicLayout = Utils.findRequiredViewAsType(source, R.id.user_rl_mic_layout, "field 'userRlMicLayout'", ConstraintLayout.class);
    target.userGvGiftWall = Utils.findRequiredViewAsType(source, R.id.user_gv_gift_wall, "field 'userGvGiftWall'", GridView.class);
    target.userGvHead = Utils.findRequiredViewAsType(source, R.id.user_gv_head, "field 'userGvHead'", GridView.class);
    target.userGvCar = Utils.findRequiredViewAsType(source, R.id.user_gv_car, "field 'userGvCar'", GridView.class);
    target.userTvNoGift = Utils.findRequiredViewAsType(source, R.id.user_tv_gift_wall_no, "field 'userTvNoGift'", TextView.class);
    target.userTvNoHead = Utils.findRequiredViewAsType(source, R.id.user_tv_head_no, "field 'userTvNoHead'", TextView.class);
    target.userTvNoCar = Utils.findRequiredViewAsType(source, R.id.user_tv_car_no, "field 'userTvNoCar'", TextView.class);
    target.userTvAchievementWallNo = Utils.findRequiredViewAsType(source, R.id.user_tv_achievement_wall_no, "field 'userTvAchievementWallNo'", TextView.class);
    target.userGvAchievementWall = Utils.findRequiredViewAsType(source, R.id.user_gv_achievement_wall, "field 'userGvAchievementWall'", GridView.class);
    target.userTvAchievementNum = Utils.findRequiredViewAsType(source, R.id.user_tv_achievement_num, "field 'userTvAchievementNum'", TextView.class);
    // This container gets only a click handler and no field, so onUserTvGiftMoreClicked fires for
    // taps on the whole gift-wall area, while userTvGiftMore itself has no listener.
    giftWallView = Utils.findRequiredView(source, R.id.user_ll_gift_wall, "method 'onUserTvGiftMoreClicked'");
    giftWallView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvGiftMoreClicked();
      }
    });
    // Also only a handler: the achievement "more" view is not kept in a fragment field.
    view = Utils.findRequiredView(source, R.id.user_tv_achievement_more, "method 'onUserTvAchievementMoreClick'");
    achievementMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserTvAchievementMoreClick();
      }
    });
  }

  /**
   * Clears target first, so a later call hits the guard. It then nulls every bound field and
   * removes each installed listener.
   */
  @Override
  public void unbind() {
    GloryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTvGiftNum = null;
    target.userTvGiftMore = null;
    target.userTvHeadNum = null;
    target.userTvHeadMore = null;
    target.userTvCarNum = null;
    target.userTvCarMore = null;
    target.userTvBubbleNum = null;
    target.userTvBubbleMore = null;
    target.userRlBubbleLayout = null;
    target.userTvMicNum = null;
    target.userTvMicMore = null;
    target.userRlMicLayout = null;
    target.userGvGiftWall = null;
    target.userGvHead = null;
    target.userGvCar = null;
    target.userTvNoGift = null;
    target.userTvNoHead = null;
    target.userTvNoCar = null;
    target.userTvAchievementWallNo = null;
    target.userGvAchievementWall = null;
    target.userTvAchievementNum = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners that call target.
    headMoreView.setOnClickListener(null);
    headMoreView = null;
    carMoreView.setOnClickListener(null);
    carMoreView = null;
    bubbleMoreView.setOnClickListener(null);
    bubbleMoreView = null;
    micMoreView.setOnClickListener(null);
    micMoreView = null;
    giftWallView.setOnClickListener(null);
    giftWallView = null;
    achievementMoreView.setOnClickListener(null);
    achievementMoreView = null;
  }
}
