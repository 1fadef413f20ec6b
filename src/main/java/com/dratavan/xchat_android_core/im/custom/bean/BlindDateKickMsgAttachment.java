/*
 * Carries a kick notice, made of a message text and the target uids, as a custom attachment.
 * packData and parseData convert the nested bean to and from fastjson JSON by way of a Gson
 * string.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BlindDateKickMsgAttachment extends CustomAttachment{

    /**
     * msg : test
     * toUids : [245,164]
     */
    private BlindDateKickMsg blindDateKickMsg;

    public BlindDateKickMsgAttachment() {
        // Passes 73 and 733 to CustomAttachment. The other blind-date attachments here share 73
        // and differ only in the second value.
        super(73, 733);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if(blindDateKickMsg != null){
                // Gson writes the bean to text and fastjson parses that text. Any failure is
                // printed and leaves data null.
                data = JSON.parseObject(new Gson().toJson(blindDateKickMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never returns null: a missing bean or a failed conversion yields an empty object.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            if (null != data) {
                // A null payload or a parse error keeps the earlier bean.
                blindDateKickMsg = new Gson().fromJson(data.toJSONString(), BlindDateKickMsg.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  交友
     */
    @Data
    public static class BlindDateKickMsg{

        /**  msg : 踢出xxx */
        private String msg = "";
        /**  toUids : [ 123, 456 ] */
        private List<Long> toUids;
    }
}
