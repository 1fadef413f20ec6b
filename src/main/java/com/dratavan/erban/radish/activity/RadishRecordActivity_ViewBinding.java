/*
 * ButterKnife binding for RadishRecordActivity. The constructor looks up three required views in
 * source and assigns them to the target's fields. unbind clears those fields and the target
 * reference.
 */
package com.dratavan.erban.radish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class RadishRecordActivity_ViewBinding implements Unbinder {
    private RadishRecordActivity target;

    public RadishRecordActivity_ViewBinding(RadishRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has the wrong type, and the
        // message names the field.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_radish_record, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mVpRadishRecord = Utils.findRequiredViewAsType(source, R.id.vp_radish_record, "field 'mVpRadishRecord'", ViewPager.class);
        target.tvTotalRadish = Utils.findRequiredViewAsType(source, R.id.tv_total_radish, "field 'tvTotalRadish'", TextView.class);
    }

    @Override
    public void unbind() {
        RadishRecordActivity target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mVpRadishRecord = null;
        target.tvTotalRadish = null;
    }
}
