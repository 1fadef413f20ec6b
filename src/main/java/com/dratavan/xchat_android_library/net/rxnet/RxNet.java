package com.dratavan.xchat_android_library.net.rxnet;

import android.content.Context;

import com.dratavan.xchat_android_library.net.rxnet.client.builder.ClientBuilder;

import retrofit2.Retrofit;

/**
 * Entry point of the request client. {@link #init} returns a builder; its build() installs the
 * Retrofit client that {@link #create} makes service proxies from.
 */
public final class RxNet {

    private static volatile Retrofit sRetrofit;

    private RxNet() {
    }

    public static ClientBuilder init(Context context) {
        return new ClientBuilder(context);
    }

    /**
     * Called by {@link ClientBuilder#build()}.
     */
    public static void setRetrofit(Retrofit retrofit) {
        sRetrofit = retrofit;
    }

    /**
     * A Retrofit proxy of the service interface on the configured base URL.
     *
     * @throws IllegalStateException when the client has not been built yet
     */
    public static <T> T create(Class<T> service) {
        Retrofit retrofit = sRetrofit;
        if (retrofit == null) {
            throw new IllegalStateException("RxNet.init(context)...build() has not run yet");
        }
        return retrofit.create(service);
    }
}
