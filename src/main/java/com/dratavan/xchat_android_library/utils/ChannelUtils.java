package com.dratavan.xchat_android_library.utils;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public final class ChannelUtils {

    private ChannelUtils() {
    }

    /**
     * The distribution channel the application set in {@link BasicConfig}.
     */
    public static String getChannel() {
        return BasicConfig.INSTANCE.getChannel();
    }
}
