/*
 * Builds one settings row for a single AuthInfo. The row shows the permission name, an optional
 * description and a switch that starts on when the permission is already owned. The caller places
 * getItemView in its own layout. It later reads the switch through getCheckedAuthCode or
 * getSwitchValue to collect what was chosen.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class AuthSettingAdapter {

    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_auth_desc)
    TextView tvAuthDesc;
    @BindView(R.id.isv_check)
    IOSSwitchView isvCheck;

    private View itemView;
    private AuthInfo authInfo;

    public AuthSettingAdapter(Context context, ViewGroup parent, AuthInfo info) {
        // Passing false for attachToRoot means parent only supplies layout params, so the row is
        // not added to it here.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_auth_setting, parent, false);
        ButterKnife.bind(this, itemView);
        this.authInfo = info;
        // With a null info the views keep their layout defaults and no listener is set.
        if (authInfo != null) {
            tvAuthName.setText(authInfo.getName());
            String desc = authInfo.getDescription();
            // A null or empty description hides the view with GONE, so it leaves no gap in the
            // row.
            if (!TextUtils.isEmpty(desc)) {
                tvAuthDesc.setText(desc);
                tvAuthDesc.setVisibility(View.VISIBLE);
            } else {
                tvAuthDesc.setVisibility(View.GONE);
            }

            isvCheck.setOn(authInfo.isOwnAuth());
            isvCheck.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            });
        }
    }

    /**
     * Both code getters read authInfo directly, so they need the adapter to have been built with a
     * non-null info.
     */
    public String getAuthCode() {
        return authInfo.getCode();
    }

    public String getCheckedAuthCode() {
        // An unchecked row yields an empty string rather than null, so callers can concatenate
        // results without null checks.
        return isvCheck.isOn() ? authInfo.getCode() : "";
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The switch is encoded as 1 for on and 0 for off.
     */
    public int getSwitchValue() {
        return isvCheck.isOn() ? 1 : 0;
    }

}
