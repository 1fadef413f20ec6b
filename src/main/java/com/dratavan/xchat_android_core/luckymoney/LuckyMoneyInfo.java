/*
 * Serializable red-packet bean. convertToMap turns it into a map so it can ride on an IM message.
 */
package com.dratavan.xchat_android_core.luckymoney;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.Map;
import lombok.Data;

/**
 * 家族群里的红包：发的人、领的人、金额和领取状态
 */
@Data
public class LuckyMoneyInfo implements Serializable {
    private long id;
    private String tId;
    private long uid;
    private long senderUid;
    private String nick;
    private String avatar;
    private String receiveUid;
    private String receiveNick;
    private double amount;
    private int claimStatus;

    /**
     * 作为 IM 消息的本地扩展保存，领取后用它更新消息
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        // Serializes the bean to a JSON string and parses it again, so the result is a fastjson
        // JSONObject (a Map) keyed by the bean's property names.
        return JSON.parseObject(JSON.toJSONString(info));
    }
}
