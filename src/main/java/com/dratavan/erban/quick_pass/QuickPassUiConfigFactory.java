/*
 * Builds the theme for the Shanyan one-click login page, shown as a dialog: a transparent nav bar
 * with a back icon, the phone number, the login button, a slogan, and a privacy line with a
 * checkbox that links the app's privacy policy and user agreement. QuickPassLoginAct calls it
 * twice in onCreate and installs the results before any login attempt.
 */
package com.dratavan.erban.quick_pass;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.UriProvider;

public final class QuickPassUiConfigFactory {

    public static com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig buildUiConfig(Context context) {
        // The SDK receives this toast through setPrivacyCustomToast; it reuses the agree-privacy
        // string that the activity's own hint shows, centred on screen.
        Toast privacyTipsToast = Toast.makeText(context.getApplicationContext(), context.getString(R.string.text_please_agree_privacy),
                Toast.LENGTH_SHORT);
        privacyTipsToast.setGravity(Gravity.CENTER, 0, 0);
        com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder builder = new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder();
        // Used only for the dialog corner radius.
        int roundCorner = 5;

        builder.setNavText("");
        builder.setNavReturnImgPath(ContextCompat.getDrawable(context,R.drawable.quick_pass_back));
        builder.setNavReturnBtnWidth(24);
        builder.setNavReturnBtnHeight(24);
        builder.setNavReturnBtnOffsetX(10);
        builder.setAuthNavHidden(false);
        builder.setAuthNavTransparent(true);
        builder.setNumberColor(0xFF333333);
        builder.setNavColor(Color.TRANSPARENT);
        builder.setNumberSize(24);
        builder.setNumberBold(true);
        builder.setNumFieldOffsetY(50);
        builder.setLogBtnWidth(255);
        builder.setLogBtnText("本机号码一键登录");
        builder.setLogBtnTextColor(0xFFFFFFFF);
        builder.setLogBtnTextSize(14);
        builder.setLogoHidden(false);
        builder.setLogBtnHeight(50);
        builder.setLogBtnImgPath(ContextCompat.getDrawable(context,R.drawable.common_btn_bg));
        // The five text pieces are laid out around the two app agreement links configured just
        // below; one piece is empty.
        builder.setPrivacyText("我已阅读并同意", "、斑点星球", "和", "", "并授权斑点星球" +
                "获取手机号");
        builder.setAppPrivacyOne("隐私政策", UriProvider.getPrivacyAgreement());
        builder.setAppPrivacyTwo("用户协议", UriProvider.getUserProtocolUrl());
        builder.setAppPrivacyColor(ContextCompat.getColor(context,R.color.color_333333),
                ContextCompat.getColor(context,com.netease.nim.uikit.R.color.color_main));
        builder.setPrivacyTextSize(11);
        // The SDK checkbox starts unchecked, like the activity's own agreement toggle, so
        // agreement must be given again on the auth page.
        builder.setPrivacyState(false);
        builder.setSloganHidden(false);

        builder.setDialogRadius(roundCorner);
        builder.setPrivacyCustomToast(privacyTipsToast);
        builder.setCheckedImgPath(ContextCompat.getDrawable(context,R.drawable.quick_pass_checked));
        builder.setUncheckedImgPath(ContextCompat.getDrawable(context,R.drawable.quick_pass_uncheck));
        builder.setCheckBoxHidden(false);
        builder.setSloganTextSize(13);
        builder.setSloganOffsetY(115);
        builder.setSloganTextColor(ContextCompat.getColor(context,R.color.color_999999));
        // The auth page is shown as a dialog, and its background comes from a white rounded-corner
        // shape drawable.
        builder.setDialogTheme(true, 335, 280, 0, 0, false);
        builder.setAuthBGImgPath(ContextCompat.getDrawable(context,R.drawable.shape_white_corner_30dp));
        return builder.build();
    }


}
