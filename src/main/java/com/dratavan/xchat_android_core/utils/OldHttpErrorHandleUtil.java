/*
 * Turns a failure into a display message. For a Retrofit HttpException with a non-empty error
 * body, it parses the body as a ServiceResult JSON and returns its message. Every other case,
 * including any exception while reading or parsing, falls back to the throwable's own message.
 */
package com.dratavan.xchat_android_core.utils;

import com.google.gson.Gson;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import java.nio.charset.Charset;

import retrofit2.HttpException;
import retrofit2.Response;

public class OldHttpErrorHandleUtil {
    public static String handle(Throwable t) {
        try {
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                Response<?> response = httpException.response();
                if (response.errorBody() == null) {
                    return t.getMessage();
                }
                byte[] errorBytes = response.errorBody().bytes();
                if (errorBytes.length <= 0) {
                    return t.getMessage();
                }
                // The body is decoded as UTF-8. If fromJson returns null or the JSON is malformed,
                // the resulting exception is caught below.
                return new Gson().fromJson(new String(errorBytes, Charset.forName("UTF-8")), ServiceResult.class).getMessage();
            }
            return t.getMessage();
        } catch (Exception e) {
            return t.getMessage();
        }
    }
}
