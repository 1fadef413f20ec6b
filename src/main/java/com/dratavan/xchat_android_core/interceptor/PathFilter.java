/*
 * Decides whether a request's body should be left unparsed, by matching its URL path exactly
 * against a fixed list that holds the dynamic square publish path with and without a leading
 * slash. ParamsInterceptor consults it before reading url-encoded bodies.
 */
package com.dratavan.xchat_android_core.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

/**
 * 判断请求路径是否需要过滤，
 *  被过滤的动态发布请求不解析其 form 参数
 */
public class PathFilter {

    private static List<String> filterList() {
        List<String> list = new ArrayList<>();
        list.add("/dynamic/square/publish");
        list.add("dynamic/square/publish");
        return list;
    }

    /**
     * Any exception while reading the path is logged and treated as no match, so the body is
     * parsed as usual.
     */
    public static boolean isNeedFilter(Request request) {
        try {
            String path = request.url().uri().getPath();
            for (String v : filterList()) {
                if (Objects.equals(v, path)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
