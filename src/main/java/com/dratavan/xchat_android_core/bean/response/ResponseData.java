/*
 * Decodes the body as UTF-8 and keeps the raw text, then lets Gson fill code and message from it.
 */
package com.dratavan.xchat_android_core.bean.response;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * HTTP 错误响应体，按 ServiceResult 的 JSON 结构解析出 code 和 message
 */
public class ResponseData {

    private int code;

    private String message;

    private String body;

    public ResponseData(byte[] bytes) {
        body = new String(bytes, Charset.forName("UTF-8"));
        try {
            // If the body is not valid JSON, Gson throws and message becomes the raw body with
            // code 0. Valid JSON without those keys leaves code 0 and message null.
            ServiceResult result = new Gson().fromJson(body, ServiceResult.class);
            if (result != null) {
                code = result.getCode();
                message = result.getMessage();
            }
        } catch (Exception e) {
            message = body;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
