/*
 * Binder that assigns UserInfoView's four annotated fields from views found in source and clears
 * them again on unbind.
 */
package com.dratavan.erban.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;

public class UserInfoView_ViewBinding implements Unbinder {
    private UserInfoView target;

    public UserInfoView_ViewBinding(UserInfoView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type,
        // and the quoted field name is used in that message.
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", AppCompatImageView.class);
        target.ivUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivUserLevel'", AppCompatImageView.class);
        target.ivCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_charm_level, "field 'ivCharmLevel'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        UserInfoView target = this.target;
        // unbind can run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNick = null;
        target.ivGender = null;
        target.ivUserLevel = null;
        target.ivCharmLevel = null;
    }
}
