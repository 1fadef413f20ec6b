/*
 * OkHttp interceptor that redirects requests to a stored alternative host. Outside the Staging
 * environment it reads the "AvailableHost" preference and, when one is set, rewrites the request's
 * scheme, port and host using DomainModel, unless the host already matches. Staging requests, and
 * requests that opt out through the need_update_url header, pass through unchanged.
 */
package com.dratavan.xchat_android_core.interceptor;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.domain.model.DomainModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DomainInterceptor implements Interceptor {
    private final static String TAG = "DomainInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        // In Staging, requests are never rewritten, whatever host is stored.
        if (Env.getCurrentEnv() == Env.EnvType.Staging) {
            return chain.proceed(chain.request());
        } else {
            // domain is the stored host string; when it is absent or empty, the request is not
            // rewritten.
            String domain = (String) SharedPreferenceUtils.get(
                    "AvailableHost", "");
            Request originalRequest = chain.request();
            String host = originalRequest.url().host();
            AbsNimLog.e(TAG, String.format("intercept: host: %s, domain: %s", host, domain));
            // Opt-out rule: only a non-empty header value that does not parse as true, such as
            // "false" or "no", skips rewriting. A missing header or "TRUE" in any case leaves the
            // request eligible.
            String config = originalRequest.header("need_update_url");
            if (!TextUtils.isEmpty(config) && !Boolean.parseBoolean(config)) {
                return chain.proceed(originalRequest);
            }
            if (!TextUtils.isEmpty(domain)) {
                String scheme = DomainModel.getInstance().getScheme(domain);
                int port = DomainModel.getInstance().getPort(domain);
                String tmpDomain = DomainModel.getInstance().getHostString(domain, false);
                // Both hosts go through the same getHostString(..., false) call, so they are
                // compared in the same form.
                String tmpHost = DomainModel.getInstance().getHostString(host, false);
                AbsNimLog.e(TAG, String.format("intercept: scheme: %s, port: %s, domain: %s, tempHost: %s, host: %s", scheme,
                        port, tmpDomain, tmpHost, host));
                // The request is rewritten only when the hosts differ; newBuilder keeps the path,
                // query, headers and body of the original.
                if (!Objects.equals(tmpDomain, tmpHost)) {
                    AbsNimLog.e(TAG, String.format("intercept: change domain, previous: %s, now: %s",
                            host, tmpDomain));
                    HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
                    urlBuilder.scheme(scheme);
                    urlBuilder.port(port);
                    urlBuilder.host(tmpDomain);
                    Request.Builder requestBuilder = originalRequest.newBuilder();
                    Request request = requestBuilder.url(urlBuilder.build()).build();
                    return chain.proceed(request);
                }
            }
        }
        // Reached when no host is stored or the stored host already matches, so the request
        // proceeds as it was.
        return chain.proceed(chain.request());
    }
}
