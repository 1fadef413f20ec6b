package com.dratavan.xchat_android_core.decoration.nameplate.event;

import com.dratavan.xchat_android_core.decoration.nameplate.bean.NameplateNoticeBean;

/** An all-server nameplate notice arrived: rooms queue its dialog. */
public class AllServiceNameplateEvent {
    private final NameplateNoticeBean data;

    public AllServiceNameplateEvent(NameplateNoticeBean data) {
        this.data = data;
    }

    public NameplateNoticeBean getData() {
        return data;
    }
}
