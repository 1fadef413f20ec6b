/*
 * Same shape as ErbanSysMsgInfo, for the second message version; convertToMap writes fastjson JSON
 * and reads it back as a JSONObject map.
 */
package com.dratavan.xchat_android_core.msg.sysv2;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Map;
import lombok.Data;

/**
 * 第二版系统消息（first 57）
 */
@Data
public class ErbanSysMsgV2Info implements Serializable {
    private String layout;
    private Map<String, String> params;

    /**
     * 作为 IM 消息的本地扩展保存
     */
    public static Map<String, Object> convertToMap(ErbanSysMsgV2Info info) {
        return JSON.parseObject(JSON.toJSONString(info));
    }
}
