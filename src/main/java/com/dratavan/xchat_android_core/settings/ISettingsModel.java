/*
 * Declares the user settings calls: reading the system account, switching interaction and system
 * message alerts, and turning profile age, location, random matching and personalised
 * recommendation on or off. Every call returns an RxJava Single.
 */
package com.dratavan.xchat_android_core.settings;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;

import io.reactivex.Single;

public interface ISettingsModel extends IModel {
    Single<SysAccount> getSysAccount();

    /**
     * These two alert switches take no user id, while the four show calls below take the uid
     * explicitly.
     */
    Single<String> interactiveMsgNotify(boolean isNotify);
    Single<String> setSysMsgNotify(boolean isNotify);

    //展示年龄
    Single<ServiceResult<String>> showAge(long uid, boolean isShowAge);

    //展示位置
    Single<ServiceResult<String>> showLocation(long uid, boolean isShowLocation);

    // 随机匹配
    Single<ServiceResult<String>> showMatchChat(long uid, boolean isMatchChat);

    //个性化推荐
    Single<ServiceResult<String>> showTuijian(long uid, boolean isTuijian);
}
