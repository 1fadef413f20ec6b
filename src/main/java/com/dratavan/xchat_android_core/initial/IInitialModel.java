/*
 * Declares how the app fetches its start-up configuration, reads back the cached copy, and exposes
 * the switches and values taken from it.
 */
package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;

import io.reactivex.Single;

public interface IInitialModel extends IModel {

    InitInfo getCacheInitInfo();

    InitInfo getCacheInitInfoOnly();

    SplashComponent getLocalSplashVo();

    String getPublicChatHallUid();

    int getTeenagerMode();

    long getTimeDiff();

    /**
     * With false, a repeat is refused once a fetch has succeeded; true always allows a refetch.
     */
    Single<InitInfo> init(boolean hasLocalCacheData);

    boolean isCaptchaSwitch();

    boolean isGraySwitch();

    boolean isReportSwitch();

    Single<InitInfo> loadInitInfo();

    /**
     * 百度转化率上报
     */
    Single<ServiceResult> reportBaiduAdv();
}
