/*
 * OkHttp interceptor that adds common parameters and a signature to requests sent to the host of
 * the configured base URL. It gathers the request's own parameters from the query and, for POST or
 * DELETE, from form or url-encoded bodies. It then adds a timestamp and signs that map with
 * APIEncryptUtil. Finally it appends the common parameters, timestamp and signature to the query
 * and adds the auth ticket as a pub_ticket header. PathFilter picks the bodies that stay unparsed;
 * requests to other hosts, or made with no common parameters, are only rebuilt.
 */
package com.dratavan.xchat_android_core.interceptor;

import android.net.Uri;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 *
 *  参数的拦截器
 */

public class ParamsInterceptor implements Interceptor {

    private String baseUrl = "";
    /**
     * Held by reference from the constructor, so later changes to this map by its owner show up in
     * later requests.
     */
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> mHttpParams, String baseUrl) {
        this.mHttpParams = mHttpParams;
        this.baseUrl = baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Map<String, String> mHttpParams = this.mHttpParams;
        // With no common parameters there is nothing to add; newBuilder().build() produces an
        // equivalent request.
        if (mHttpParams == null || mHttpParams.isEmpty()) {
            return chain.proceed(originalRequest.newBuilder().build());
        }
        // 只处理 baseUrl 对应域名的请求
        String host = Uri.parse(baseUrl).getHost();
        if (!("" + host).equals(originalRequest.url().uri().getHost())) {
            return chain.proceed(originalRequest.newBuilder().build());
        }
        // 获取请求中的参数
        Map<String, String> filedMap = new HashMap<>();
        if ("GET".equals(originalRequest.method())) {
            //拿到原来请求的所有参数
            for (int i = 0; i < originalRequest.url().querySize(); i++) {
                filedMap.put(originalRequest.url().queryParameterName(i), originalRequest.url().queryParameterValue(i));
            }
        } else if ("POST".equals(originalRequest.method()) || "DELETE".equals(originalRequest.method())) {
            for (int i = 0; i < originalRequest.url().querySize(); i++) {
                filedMap.put(originalRequest.url().queryParameterName(i), originalRequest.url().queryParameterValue(i));
            }
            if (originalRequest.body() != null) {
                // Three body shapes are handled: FormBody fields are read directly, multipart
                // bodies add nothing to the signature, and any other body is read as url-encoded
                // text.
                if (originalRequest.body() instanceof FormBody) {
                    FormBody originBody = (FormBody) originalRequest.body();
                    for (int i = 0; i < originBody.size(); i++) {
                        filedMap.put(originBody.name(i), originBody.value(i));
                    }
                } else if (originalRequest.body() instanceof MultipartBody) {
                    // 不处理文件
                } else {
                    try {
                        // Paths listed in PathFilter skip body parsing, so their body fields are
                        // left out of the signature.
                        if (!PathFilter.isNeedFilter(originalRequest)) {
                            // 解析 form 并添加到可编辑参数列表中
                            Buffer buffer = new Buffer();
                            // writeTo copies the body into a buffer; the original body object is
                            // what the rebuilt request carries below.
                            originalRequest.body().writeTo(buffer);
                            Map<String, String> originFileds = APIEncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8")));
                            filedMap.putAll(originFileds);
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; signing continues with the fields
                        // gathered so far.
                        e.printStackTrace();
                    }
                }
            }
        }
        //处理公共参数
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String timeStr = String.valueOf(System.currentTimeMillis());
        // The same timeStr goes into the signed map and into the query below, so both carry one
        // instant.
        filedMap.put("pub_timestamp", timeStr);
        // ticket is removed from the signed set; the ticket travels in the pub_ticket header
        // instead.
        filedMap.remove("ticket");

        String requestSign = "";
        try {
            // If signing throws, requestSign stays empty and the request is still sent.
            requestSign = APIEncryptUtil.paramsToSign(filedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();
        // Headers.Builder.add appends, so any pub_ticket header already present is kept next to
        // the new one.
        headerBuilder.add("pub_ticket", ticket);
        Headers headers = headerBuilder.build();

        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // Scheme and host are set to their current values, so only the query changes.
        urlBuilder.scheme(originalRequest.url().scheme());
        urlBuilder.host(originalRequest.url().host());
        //添加公共参数
        for (Map.Entry<String, String> entry : this.mHttpParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        urlBuilder.addQueryParameter("pub_timestamp", timeStr);//添加时间戳
        urlBuilder.addQueryParameter("", requestSign);//添加签名
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // The method is set again with the original body, so POST and DELETE bodies pass through
        // unmodified.
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        requestBuilder.headers(headers);
        requestBuilder.url(urlBuilder.build());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Variant of intercept that sends the common parameters as one encrypted param query value
     * instead of separate query parameters. Gathering and signing work as in intercept, but there
     * is no empty-map or host check first.
     */
    private Response encryptUserInfo(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // 获取请求中的参数
        Map<String, String> filedMap = new HashMap<>();
        if ("GET".equals(originalRequest.method())) {
            //拿到原来请求的所有参数
            for (int i = 0; i < originalRequest.url().querySize(); i++) {
                filedMap.put(originalRequest.url().queryParameterName(i), originalRequest.url().queryParameterValue(i));
            }
        } else if ("POST".equals(originalRequest.method()) || "DELETE".equals(originalRequest.method())) {
            for (int i = 0; i < originalRequest.url().querySize(); i++) {
                filedMap.put(originalRequest.url().queryParameterName(i), originalRequest.url().queryParameterValue(i));
            }
            if(originalRequest.body()!=null) {
                if (originalRequest.body() instanceof FormBody) {
                    FormBody originBody = (FormBody) originalRequest.body();
                    for (int i = 0; i < originBody.size(); i++) {
                        filedMap.put(originBody.name(i), originBody.value(i));
                    }
                }else if (originalRequest.body() instanceof MultipartBody) {
                    // 不处理文件
                } else {
                    try {
                        if (!PathFilter.isNeedFilter(originalRequest)) {
                            // 解析 form 并添加到可编辑参数列表中
                            Buffer buffer = new Buffer();
                            originalRequest.body().writeTo(buffer);
                            Map<String, String> originFileds = APIEncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8")));
                            filedMap.putAll(originFileds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //处理公共参数
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String timeStr = String.valueOf(System.currentTimeMillis());
        filedMap.put("pub_timestamp", timeStr);
        filedMap.remove("ticket");

        String paramString = "";
        String requestSign = "";
        try {
            String key = "";

            // 公共参数加密后作为 param 传递
            String urlParams = APIEncryptUtil.formatUrlMap(new HashMap<>(mHttpParams), false, false);
            paramString = CryptoUtils.encrypt(key + urlParams, "");
            // The signature again covers filedMap only, not the encrypted param.
            requestSign = APIEncryptUtil.paramsToSign(filedMap);
        } catch (Exception e) {
            // On failure, whichever of paramString and requestSign was not yet computed stays an
            // empty string.
            e.printStackTrace();
        }
        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();
        headerBuilder.add("pub_ticket", ticket);
        Headers headers = headerBuilder.build();

        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        urlBuilder.scheme(originalRequest.url().scheme());
        urlBuilder.host(originalRequest.url().host());
        urlBuilder.addQueryParameter("param", paramString);//添加以param字段加密后的参数
        urlBuilder.addQueryParameter("pub_timestamp", timeStr);//添加时间戳
        urlBuilder.addQueryParameter("", requestSign);//添加签名
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        requestBuilder.headers(headers);
        requestBuilder.url(urlBuilder.build());
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
