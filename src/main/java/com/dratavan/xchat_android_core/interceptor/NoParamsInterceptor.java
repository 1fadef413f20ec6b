/*
 * OkHttp interceptor that drops the query string from any request carrying the _NO_PARAMS_HEADER_
 * header. It rebuilds the URL from scheme, host, port and encoded path only, keeps the method,
 * body and all headers, including the marker itself, and passes other requests through untouched.
 */
package com.dratavan.xchat_android_core.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带有 _NO_PARAMS_HEADER_ 头的请求不追加公共参数的拦截器
 */

public final class NoParamsInterceptor implements Interceptor {

    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";
    /**
     * Only the header's presence is checked, so any value triggers the rewrite, not just 1.
     */
    public static final String NO_PARAMS_HEADER = NO_PARAMS_HEADER_KEY + ":1";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String noParams = originalRequest.headers().get(NO_PARAMS_HEADER_KEY);
        if (noParams != null) {
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            //不加公共参数
            urlBuilder.scheme(originalRequest.url().scheme());
            urlBuilder.host(originalRequest.url().host());
            urlBuilder.port(originalRequest.url().port());
            urlBuilder.encodedPath(originalRequest.url().encodedPath());

            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.url(urlBuilder.build());
            requestBuilder.headers(originalRequest.headers());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
