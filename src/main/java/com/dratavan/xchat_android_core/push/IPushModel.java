/*
 * Declares the holder for a notification's app route: saveData stores it, and getRouterType gives
 * 0 unless the saved receiver is the current user.
 */
package com.dratavan.xchat_android_core.push;

import com.dratavan.xchat_android_core.base.IModel;

public interface IPushModel extends IModel {


    void clear();


    /**
     * App推送
     * <p>
     * 获取跳转到App类型，推送接收者不是当前用户时返回0
     */
    int getRouterType();

    /**
     * App推送
     */
    String getRouterValue();

    /**
     * 对notification 数据的赋值
     */
    void saveData(int routeType, String routeValue, String routerReceiverUid);
}
