package com.dratavan.xchat_android_library.net;

/**
 * Settings that the request client reads when it is built: the connect, read and write timeouts,
 * in seconds.
 */
public class NetConfigProvider {

    public long getConnectTimeout() {
        return 15;
    }

    public long getReadTimeout() {
        return 20;
    }

    public long getWriteTimeout() {
        return 20;
    }
}
