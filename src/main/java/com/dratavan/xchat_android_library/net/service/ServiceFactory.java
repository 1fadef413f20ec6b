package com.dratavan.xchat_android_library.net.service;

import com.dratavan.xchat_android_library.net.rxnet.RxNet;

/**
 * Makes the Retrofit proxy of a service interface on the client that RxNet built.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return RxNet.create(service);
    }

    public static <T> T createService(Class<T> service) {
        return RxNet.create(service);
    }
}
