/*
 * Binds the views of a VoiceMatchActivity layout into its fields and later releases them. The
 * constructor resolves each view by resource id from the given root view through Butter Knife,
 * which throws if a required view is absent or of another type. unbind clears the same fields. The
 * binding holds the activity until unbind, and unbind may run only once.
 */
package com.dratavan.erban.audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.audio.view.BottleContainer;
import com.dratavan.erban.base.TitleBar;

public class VoiceMatchActivity_ViewBinding implements Unbinder {
  private VoiceMatchActivity target;

  public VoiceMatchActivity_ViewBinding(VoiceMatchActivity target, View source) {
    this.target = target;

    // Each lookup reports the field name in its error message, so a missing or mistyped view in
    // the layout fails here with the field it was meant for.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.bottleContainer = Utils.findRequiredViewAsType(source, R.id.fl_group_content, "field 'bottleContainer'", BottleContainer.class);
    target.flStatusParent = Utils.findRequiredViewAsType(source, R.id.fl_status_parent, "field 'flStatusParent'", FrameLayout.class);
    target.ivDontLike = Utils.findRequiredViewAsType(source, R.id.iv_group_dont_like, "field 'ivDontLike'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_group_like, "field 'ivLike'", ImageView.class);
    target.groupVoiceLayout = Utils.findRequiredViewAsType(source, R.id.group_voice_layout, "field 'groupVoiceLayout'", Group.class);
    target.svgaGroupVoiceLike = Utils.findRequiredViewAsType(source, R.id.svga_group_voice_like, "field 'svgaGroupVoiceLike'", SVGAImageView.class);
    target.layoutMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.layout_my_voice_entrance, "field 'layoutMyVoiceEntrance'", FrameLayout.class);
    target.tvMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.tv_my_voice_entrance, "field 'tvMyVoiceEntrance'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceMatchActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the views are nulled, so this binding no longer holds
    // the activity even though the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is nulled here; a newly bound view has to be added to
    // both lists.
    target.titleBar = null;
    target.bottleContainer = null;
    target.flStatusParent = null;
    target.ivDontLike = null;
    target.ivLike = null;
    target.groupVoiceLayout = null;
    target.svgaGroupVoiceLike = null;
    target.layoutMyVoiceEntrance = null;
    target.tvMyVoiceEntrance = null;
  }
}
