/*
 * Shows the app's about page: the version name from BasicConfig is formatted into the
 * setting_version string, and links open each agreement or policy page in the in-app web view.
 * Clicks from the layout reach onClick through the binding's click listener and are dispatched by
 * view id. The copy entry puts the coin text on the clipboard and confirms with a toast.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.databinding.TitleBarBinding;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        // Makes this activity the layout's click handler, so each clickable entry arrives in
        // onClick.
        binding.setClickListener(this);
        initTitleBar("关于斑点");
        binding.greetingText.setText(getString(R.string.setting_version,
                BasicConfig.getLocalVersionName(getApplicationContext())));
    }

    @Override
    public void onClick(View v) {
        // Each case ends with a break after its block, so one click opens one page; unknown ids do
        // nothing.
        switch (v.getId()){
            case R.id.tv_user_protocol:{
                CommonWebViewActivity.start(this, UriProvider.getUserProtocolUrl());
            }
        break;
            case R.id.tv_live_protocol:{
                CommonWebViewActivity.start(this, UriProvider.getLiveProtocol());
            }
        break;
            case R.id.tv_charge_protocol:{
                CommonWebViewActivity.start(this, UriProvider.getChargeProtocol());
            }
        break;
            case R.id.tv_community_regulations:{
                CommonWebViewActivity.start(this, UriProvider.getCommnunityNorms());
            }
        break;
            case R.id.tv_privacy_policy:{
                CommonWebViewActivity.start(this,UriProvider.getPrivacyAgreement());
            }
            break;
            case R.id.tv_copy:{
                // Copies whatever the coin text view shows at the moment of the click.
                TextUtils.copyTextToClipboard(this, binding.coinText.getText().toString());
                ToastUtils.showToast(getString(R.string.copy_success));
            }
            break;
        }
    }
}
