/*
 * Binds PhotoView's banner and placeholder fields to views found by id, failing with the field
 * name if either view is missing; the banner must also be a Banner. unbind clears both fields and
 * throws if it is called twice.
 */
package com.dratavan.erban.ui.user.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.Banner;

public class PhotoView_ViewBinding implements Unbinder {
    private PhotoView target;

    public PhotoView_ViewBinding(PhotoView target, View source) {
        this.target = target;

        target.userMainBanner = Utils.findRequiredViewAsType(source, R.id.user_main_banner, "field 'userMainBanner'", Banner.class);
        target.userViewBg = Utils.findRequiredView(source, R.id.user_view_info_bg, "field 'userViewBg'");
    }

    @Override
    public void unbind() {
        PhotoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userMainBanner = null;
        target.userViewBg = null;
    }
}
