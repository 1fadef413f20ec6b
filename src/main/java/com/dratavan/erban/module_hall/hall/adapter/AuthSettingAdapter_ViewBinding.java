/*
 * Fills the three view fields of AuthSettingAdapter from an inflated row by resource id, and
 * clears them again on unbind. The fields are usable only between construction of this binding and
 * unbind, and unbind works once.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

/**
 * View binding of auth setting item
 */

public class AuthSettingAdapter_ViewBinding implements Unbinder {

    private AuthSettingAdapter target;

    public AuthSettingAdapter_ViewBinding(AuthSettingAdapter target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view has
        // another type, so a layout lacking any of these views fails at bind time.
        target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
        target.tvAuthDesc = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc, "field 'tvAuthDesc'", TextView.class);
        target.isvCheck = Utils.findRequiredViewAsType(source, R.id.isv_check, "field 'isvCheck'", IOSSwitchView.class);
    }

    @Override
    public void unbind() {
        AuthSettingAdapter caller = this.target;
        // A null target means unbind already ran, so a second call is rejected instead of silently
        // passing.
        if (caller == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so the adapter no longer holds references to
        // the row's views.
        this.target = null;
        caller.tvAuthName = null;
        caller.tvAuthDesc = null;
        caller.isvCheck = null;
    }
}
