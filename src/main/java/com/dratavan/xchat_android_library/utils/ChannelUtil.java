package com.dratavan.xchat_android_library.utils;

/**
 * The distribution channel, read through {@link ChannelUtils}.
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel() {
        return ChannelUtils.getChannel();
    }
}
