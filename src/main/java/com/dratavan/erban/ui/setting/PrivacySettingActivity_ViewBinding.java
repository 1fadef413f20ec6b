/*
 * Connects the four switch fields of PrivacySettingActivity to their views by id and clears them
 * again on unbind. findRequiredViewAsType fails when a view is missing from the layout or has a
 * different type.
 */
package com.dratavan.erban.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.TutuSwitchView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    private PrivacySettingActivity target;

    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
        this.target = target;

        target.switchLocation = Utils.findRequiredViewAsType(source,R.id.switch_location , "field 'switchLocation'", TutuSwitchView.class);
        target.switchAge = Utils.findRequiredViewAsType(source,R.id.switch_age , "field 'switchAge'", TutuSwitchView.class);
        target.switchMatchChat = Utils.findRequiredViewAsType(source,R.id.switch_match_chat , "field 'switchMatchChat'", TutuSwitchView.class);
        target.switchTuijian = Utils.findRequiredViewAsType(source,R.id.switch_tuijian , "field 'switchTuijian'", TutuSwitchView.class);
    }

    @Override
    public void unbind() {
        PrivacySettingActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so a second unbind call hits the check above and throws.
        this.target = null;

        target.switchLocation = null;
        target.switchAge = null;
        target.switchMatchChat = null;
        target.switchTuijian = null;
    }
}
