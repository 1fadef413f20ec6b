/*
 * Lazy singleton with no state or behaviour of its own beyond BaseModel; get() returns the one
 * instance held by Helper.
 */
package com.dratavan.xchat_android_core.channel;

import com.dratavan.xchat_android_core.base.BaseModel;

/**
 * 渠道：XChatApplication 启动时创建
 */
public class ChannelModel extends BaseModel {

    private static final class Helper {
        public static final ChannelModel INSTANCE = new ChannelModel();
    }

    public static ChannelModel get() {
        return Helper.INSTANCE;
    }

    private ChannelModel() {
    }
}
