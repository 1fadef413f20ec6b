/*
 * Binds and clears the two fields of GiftValueRankIconInfoWidget. The constructor finds each view
 * by id in source and throws when a view is missing or of the wrong type; unbind nulls the fields,
 * and a second unbind throws because the target has already been cleared.
 */
package com.dratavan.erban.avroom.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.CommonGenderAgeWidget;

public class GiftValueRankIconInfoWidget_ViewBinding implements Unbinder {
    private GiftValueRankIconInfoWidget target;

    public GiftValueRankIconInfoWidget_ViewBinding(GiftValueRankIconInfoWidget target, View source) {
        this.target = target;

        target.widget = Utils.findRequiredViewAsType(source, R.id.widget, "field 'widget'", CommonGenderAgeWidget.class);
        target.ivUserVip = Utils.findRequiredViewAsType(source, R.id.iv_user_vip, "field 'ivUserVip'", ImageView.class);
    }

    @Override
    public void unbind() {
        GiftValueRankIconInfoWidget target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.widget = null;
        target.ivUserVip = null;
    }
}
