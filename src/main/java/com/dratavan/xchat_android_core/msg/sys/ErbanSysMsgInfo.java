/*
 * Lombok holder of a system message's layout text and string parameters; convertToMap serializes
 * it with fastjson and parses that back into a JSONObject, which is a Map.
 */
package com.dratavan.xchat_android_core.msg.sys;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Map;
import lombok.Data;

/**
 * 系统消息（first 23 / 51）：展示用的 layout 和业务参数
 */
@Data
public class ErbanSysMsgInfo implements Serializable {
    private String layout;
    private Map<String, String> params;

    /**
     * 作为 IM 消息的本地扩展保存
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgInfo info) {
        return JSON.parseObject(JSON.toJSONString(info));
    }
}
