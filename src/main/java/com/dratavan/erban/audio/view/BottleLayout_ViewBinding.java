/*
 * Connects a BottleLayout to the views of its inflated layout. The constructor looks up each view
 * by resource id inside source and stores it in the matching BottleLayout field, and unbind later
 * clears those fields. ButterKnife's findRequiredViewAsType throws an exception naming the field
 * when an id is absent or the view has another type, so the layout must contain all eleven ids.
 * The binder keeps its own reference to the target, so unbind works only once.
 */
package com.dratavan.erban.audio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class BottleLayout_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private BottleLayout target;

    public BottleLayout_ViewBinding(BottleLayout target, View source) {
        this.target = target;

        target.civAvatarBg = Utils.findRequiredViewAsType(source, R.id.civ_avatar_bg, "field 'civAvatarBg'", CircleImageView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.svgaVoiceBubble = Utils.findRequiredViewAsType(source, R.id.svga_voice_bubble, "field 'svgaVoiceBubble'", SVGAImageView.class);
        target.svgaVoiceBottle = Utils.findRequiredViewAsType(source, R.id.svga_voice_bottle, "field 'svgaVoiceBottle'", SVGAImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.stvConstellation = Utils.findRequiredViewAsType(source, R.id.stv_constellation, "field 'stvConstellation'", SuperTextView.class);
        target.stvLocation = Utils.findRequiredViewAsType(source, R.id.stv_location, "field 'stvLocation'", SuperTextView.class);
        target.plivPlay = Utils.findRequiredViewAsType(source, R.id.pliv_play, "field 'plivPlay'", PlayLoadingImageView.class);
        target.tvLikeValue = Utils.findRequiredViewAsType(source, R.id.tv_like_value, "field 'tvLikeValue'", TextView.class);
        target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local before the field is cleared so its views can still be
        // nulled; a second unbind call finds null and throws.
        BottleLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civAvatarBg = null;
        target.civAvatar = null;
        target.svgaVoiceBubble = null;
        target.svgaVoiceBottle = null;
        target.tvNick = null;
        target.ivGender = null;
        target.stvConstellation = null;
        target.stvLocation = null;
        target.plivPlay = null;
        target.tvLikeValue = null;
        target.ivReport = null;
    }
}
