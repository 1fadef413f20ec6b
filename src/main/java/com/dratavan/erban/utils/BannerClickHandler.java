package com.dratavan.erban.utils;

import android.content.Context;

import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;

/**
 * Opens a banner's target: its skipType and skipUri go through RouterHelper.
 */
public class BannerClickHandler {

    public static void onBannerClick(Context context, BannerInfo bannerInfo) {
        if (bannerInfo == null) {
            return;
        }
        RouterHelper.routeTo(context, bannerInfo.getSkipType(), bannerInfo.getSkipUri());
    }
}
