/*
 * Puts the world guest page's views into fields of a MiniWorldGuestPageActivity, and later clears
 * them. The constructor stores the target first. It then looks up each id in the source view,
 * checks the view against the field's declared type, and assigns it. unbind clears the stored
 * target and nulls the same fields, so each binding can be unbound only once.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import com.google.android.material.appbar.AppBarLayout;
import com.dratavan.erban.common.widget.CircleImageView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

/**
 * Every lookup is required, so a layout missing any of these ids throws during binding.
 */
public class MiniWorldGuestPageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and a second unbind uses that null to detect
   * the repeat.
   */
  private MiniWorldGuestPageActivity target;

  /**
   * source is the view tree searched for every id. The lookups do not depend on each other, so
   * their order does not matter.
   */
  public MiniWorldGuestPageActivity_ViewBinding(MiniWorldGuestPageActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when the id is absent or the
    // view has a different type.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layoutPage'", ViewGroup.class);
    target.ablMWInfo = Utils.findRequiredViewAsType(source, R.id.abl_mw_info, "field 'ablMWInfo'", AppBarLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivWorldAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_avatar, "field 'ivWorldAvatar'", ImageView.class);
    target.tvWorldNick = Utils.findRequiredViewAsType(source, R.id.tv_world_nick, "field 'tvWorldNick'", TextView.class);
    target.llAudioParty = Utils.findRequiredViewAsType(source, R.id.ll_audio_party, "field 'llAudioParty'", LinearLayout.class);
    target.rvAudioParty = Utils.findRequiredViewAsType(source, R.id.rv_audio_party, "field 'rvAudioParty'", RecyclerView.class);
    target.layoutWorldHaveData = Utils.findRequiredViewAsType(source, R.id.layout_world_have_data, "field 'layoutWorldHaveData'", LinearLayout.class);
    target.tvOnLineNum = Utils.findRequiredViewAsType(source, R.id.tv_on_line_num, "field 'tvOnLineNum'", TextView.class);
    // The originator avatar and the two member avatars must be CircleImageView in the layout, not
    // a plain ImageView, or the type check fails.
    target.ivWorldOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_originator_avatar, "field 'ivWorldOriginatorAvatar'", CircleImageView.class);
    target.ivWorldMemberAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_1, "field 'ivWorldMemberAvatar1'", CircleImageView.class);
    target.ivWorldMemberAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_2, "field 'ivWorldMemberAvatar2'", CircleImageView.class);
    target.tvWorldMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_world_member_count, "field 'tvWorldMemberCount'", TextView.class);
    target.tvWorldDescription = Utils.findRequiredViewAsType(source, R.id.tv_world_description, "field 'tvWorldDescription'", TextView.class);
    target.layoutWorldBottom = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom, "field 'layoutWorldBottom'", FrameLayout.class);
    target.miMiniWorld = Utils.findRequiredViewAsType(source, R.id.mi_mini_world, "field 'miMiniWorld'", MagicIndicator.class);
    target.vpMiniWorld = Utils.findRequiredViewAsType(source, R.id.vp_mini_world, "field 'vpMiniWorld'", ViewPager.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    target.layoutWorldNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_no_data, "field 'layoutWorldNoData'", FrameLayout.class);
    target.layoutWorldBottomJoined = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_joined, "field 'layoutWorldBottomJoined'", LinearLayout.class);
    target.layoutWorldBottomChat = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_chat, "field 'layoutWorldBottomChat'", FrameLayout.class);
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_un_read_count, "field 'tvUnReadCount'", TextView.class);
    target.layoutWorldBottomMember = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_member, "field 'layoutWorldBottomMember'", FrameLayout.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvWorldBottomAdd = Utils.findRequiredViewAsType(source, R.id.tv_world_bottom_add, "field 'tvWorldBottomAdd'", TextView.class);
  }

  /**
   * Releases every view reference held by the activity, so the views can be collected even if the
   * activity object is still referenced.
   */
  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before the activity's fields are
    // nulled.
    MiniWorldGuestPageActivity target = this.target;
    // A second call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so even a failure below leaves the binding marked as
    // unbound.
    this.target = null;

    // Code that reads these fields after unbind gets null.
    target.layoutPage = null;
    target.ablMWInfo = null;
    target.ivBg = null;
    target.ivWorldAvatar = null;
    target.tvWorldNick = null;
    target.llAudioParty = null;
    target.rvAudioParty = null;
    target.layoutWorldHaveData = null;
    target.tvOnLineNum = null;
    target.ivWorldOriginatorAvatar = null;
    target.ivWorldMemberAvatar1 = null;
    target.ivWorldMemberAvatar2 = null;
    target.tvWorldMemberCount = null;
    target.tvWorldDescription = null;
    target.layoutWorldBottom = null;
    target.miMiniWorld = null;
    target.vpMiniWorld = null;
    target.ivPublish = null;
    target.layoutWorldNoData = null;
    target.layoutWorldBottomJoined = null;
    target.layoutWorldBottomChat = null;
    target.tvUnReadCount = null;
    target.layoutWorldBottomMember = null;
    target.tvInvite = null;
    target.tvWorldBottomAdd = null;
  }
}
