/*
 * Wraps one GlobalAnnouncementInfo in a public mutable field so it travels as one event object.
 */
package com.dratavan.xchat_android_core.activity.bean;

import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;

public class GlobalAnnouncementEvent {
    public GlobalAnnouncementInfo info;

    public GlobalAnnouncementEvent(GlobalAnnouncementInfo info) {
        this.info = info;
    }
}
