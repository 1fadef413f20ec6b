/*
 * Connects MiniWorldNoticeFrg's six view fields to the views in a given root and clears them again
 * on unbind. The constructor looks up each id under source and checks its type, then assigns the
 * result to the matching field. unbind nulls all of them. It can run only once per binding,
 * because it drops its target.
 */
package com.dratavan.erban.miniworld.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class MiniWorldNoticeFrg_ViewBinding implements Unbinder {
  private MiniWorldNoticeFrg target;

  public MiniWorldNoticeFrg_ViewBinding(MiniWorldNoticeFrg target, View source) {
    this.target = target;

    // Each lookup must find the id with the stated type; the quoted field name is what the failure
    // message reports.
    target.layoutWorldNotice = Utils.findRequiredViewAsType(source, R.id.layout_world_notice, "field 'layoutWorldNotice'", ScrollView.class);
    target.ivWorldNoticeOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_notice_originator_avatar, "field 'ivWorldNoticeOriginatorAvatar'", CircleImageView.class);
    target.tvWorldNoticeOriginatorNick = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_originator_nick, "field 'tvWorldNoticeOriginatorNick'", TextView.class);
    target.tvWorldNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_time, "field 'tvWorldNoticeTime'", TextView.class);
    target.tvWorldNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_content, "field 'tvWorldNoticeContent'", TextView.class);
    target.layoutWorldNoticeNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_notice_no_data, "field 'layoutWorldNoticeNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniWorldNoticeFrg target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a later unbind call is detected by the check
    // above.
    this.target = null;

    target.layoutWorldNotice = null;
    target.ivWorldNoticeOriginatorAvatar = null;
    target.tvWorldNoticeOriginatorNick = null;
    target.tvWorldNoticeTime = null;
    target.tvWorldNoticeContent = null;
    target.layoutWorldNoticeNoData = null;
  }
}
