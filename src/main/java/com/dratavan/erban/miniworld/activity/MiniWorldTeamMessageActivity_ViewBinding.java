/*
 * Wires MiniWorldTeamMessageActivity's view fields to views found by id in the given root, routes
 * clicks on five views to the activity's onViewClicked, and undoes both on unbind. Every clickable
 * view is also kept in its own field here so unbind can detach its listener; the back and
 * tips-close views are bound only for clicks and have no field on the activity. Clicks go through
 * ButterKnife's DebouncingOnClickListener, which drops clicks that arrive in quick succession
 * before passing one on.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class MiniWorldTeamMessageActivity_ViewBinding implements Unbinder {
  private MiniWorldTeamMessageActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the four
   * click-view fields below.
   */
  private View settingClickView;

  private View themeEditClickView;

  private View partyTipsClickView;

  private View backClickView;

  private View tipsCloseClickView;

  public MiniWorldTeamMessageActivity_ViewBinding(final MiniWorldTeamMessageActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched once and used twice: cast to ImageView for the activity field and given
    // the click listener, so both refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onViewClicked with the clicked view, so the activity
        // tells them apart by view id.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    // Bound as plain View with no cast, so any view type under these ids is accepted.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.invalidTeamTipView = Utils.findRequiredView(source, R.id.invalid_team_tip, "field 'invalidTeamTipView'");
    target.invalidTeamTipText = Utils.findRequiredViewAsType(source, R.id.invalid_team_text, "field 'invalidTeamTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit' and method 'onViewClicked'");
    target.tvThemeEdit = Utils.castView(view, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit'", TextView.class);
    themeEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tips_party, "field 'rlTipsParty' and method 'onViewClicked'");
    target.rlTipsParty = Utils.castView(view, R.id.rl_tips_party, "field 'rlTipsParty'", RelativeLayout.class);
    partyTipsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountParty = Utils.findRequiredViewAsType(source, R.id.tv_count_party, "field 'tvCountParty'", TextView.class);
    // Bound as the ViewStub itself; the field still points to the stub, not to whatever layout it
    // later inflates.
    target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_mw_team_tips, "field 'vsStartTips'", ViewStub.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_group_theme, "field 'tvTheme'", TextView.class);
    // Method-only binding: the back view gets a click listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips_close, "method 'onViewClicked'");
    tipsCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MiniWorldTeamMessageActivity target = this.target;
    // unbind works once: the first call drops the target, so any second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.ivSetting = null;
    target.tvTitle = null;
    target.rootView = null;
    target.invalidTeamTipView = null;
    target.invalidTeamTipText = null;
    target.tvThemeEdit = null;
    target.rlTipsParty = null;
    target.tvCountParty = null;
    target.vsStartTips = null;
    target.tvTheme = null;

    // Each clickable view loses its listener before its reference is dropped, so a late click
    // cannot reach the unbound activity.
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    themeEditClickView.setOnClickListener(null);
    themeEditClickView = null;
    partyTipsClickView.setOnClickListener(null);
    partyTipsClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    tipsCloseClickView.setOnClickListener(null);
    tipsCloseClickView = null;
  }
}
