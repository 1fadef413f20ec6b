package com.dratavan.xchat_android_library.net.http;

import com.dratavan.xchat_android_library.net.rxnet.RxNet;

/**
 * Makes the Retrofit proxy of an API interface on the client that RxNet built.
 */
public final class ApiFactory {

    private ApiFactory() {
    }

    public static <T> T create(Class<T> api) {
        return RxNet.create(api);
    }
}
