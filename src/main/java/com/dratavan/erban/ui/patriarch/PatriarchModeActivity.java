/*
 * Screen that shows whether parent mode is on for the cached login user. It links to the teen
 * protocol page and has a button that opens PatriarchPwdActivity to set the password and switch
 * the mode. The status text, button label and icon are refreshed from the cached UserInfo on every
 * resume, so a switch made in PatriarchPwdActivity shows once the user comes back.
 */
package com.dratavan.erban.ui.patriarch;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.PatriarchModeBinding;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(R.layout.activity_patriarch_mode)
public class PatriarchModeActivity extends BaseBindingActivity<PatriarchModeBinding> {

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void init() {
        initTitleBarFullScreen("");
        // The protocol address comes from UriProvider and opens in the shared web view screen.
        mBinding.tvProtocol.setOnClickListener(view -> CommonWebViewActivity.start(PatriarchModeActivity.this, UriProvider.getTeenProtocol()));
        mBinding.tvSwitch.setOnClickListener(view ->
                start(PatriarchModeActivity.this, PatriarchPwdActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // A missing cached user is shown the same way as mode off.
        if (userInfo != null && userInfo.isParentMode()) {
            mBinding.tvSwitch.setText("关闭青少年模式");
            mBinding.tvModeStatus.setText("青少年模式已开启");
            mBinding.ivModeIcon.setImageResource(R.drawable.icon_pm_top);
        } else {
            mBinding.tvSwitch.setText("开启青少年模式");
            mBinding.tvModeStatus.setText("青少年模式已关闭");
            mBinding.ivModeIcon.setImageResource(R.drawable.icon_pm_top_grey);
        }
    }
}
