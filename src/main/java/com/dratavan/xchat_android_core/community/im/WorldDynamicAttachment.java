/*
 * Wraps a DynamicImMsg as a NIM custom attachment tagged with the pair 52/524. createShareMsg
 * builds a P2P custom message around it. packData turns the payload into JSON by serializing and
 * re-parsing it, and parseData restores it from received JSON. isShareMsg recognizes the same pair
 * on any CustomAttachment.
 */
package com.dratavan.xchat_android_core.community.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class WorldDynamicAttachment extends CustomAttachment {

    public WorldDynamicAttachment(int first, int second) {
        super(first, second);
    }

    /// 发送分享世界消息
    private DynamicImMsg dynamicImMsg;

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (dynamicImMsg != null) {
                String dataStr = JSON.toJSONString(dynamicImMsg);
                data = JSON.parseObject(dataStr);
            }
        } catch (Exception e) {

        }
        // A missing payload or a failed conversion yields an empty JSON object, so packData never
        // returns null.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If parsing throws, the exception is printed and dynamicImMsg keeps its previous
            // value.
            dynamicImMsg = JSON.parseObject(data.toJSONString(), DynamicImMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用DynamicImMsg构成Attachment并创建P2P自定义消息
    public static IMMessage createShareMsg(DynamicImMsg msg, String sessionId) {
        WorldDynamicAttachment shareWorldDynamic = new WorldDynamicAttachment(52, 524);
        shareWorldDynamic.setDynamicImMsg(msg);
        return MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, shareWorldDynamic);
    }

    public static boolean isShareMsg(CustomAttachment customAttachment) {
        if (customAttachment == null)
            return false;
        // Both numbers must equal the pair passed to the constructor in createShareMsg for an
        // attachment to count as a share.
        return customAttachment.getFirst() == 52 && customAttachment.getSecond() == 524;
    }

    public void setDynamicImMsg(DynamicImMsg dynamicImMsg) {
        this.dynamicImMsg = dynamicImMsg;
    }

    public DynamicImMsg getDynamicImMsg() {
        return dynamicImMsg;
    }
}
