/*
 * Payload a web page sends to the client, parsed from JSON with fastjson. Lombok generates the
 * accessors used to fill type.
 */
package com.dratavan.xchat_android_core.web.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import lombok.Data;

/**
 * 网页通知客户端的数据，type 表示通知的种类
 */
@Data
public class H5NotifyData implements Serializable {
    private int type;

    /**
     * Null when the json cannot be parsed.
     */
    public static H5NotifyData jsonToBean(String json) {
        // Any parse failure returns null, so callers must check before reading type.
        try {
            return JSON.parseObject(json, H5NotifyData.class);
        } catch (Exception e) {
            return null;
        }
    }
}
