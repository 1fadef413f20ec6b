/*
 * Wraps a SendLoveBean as a custom attachment. It converts between the bean and fastjson JSON
 * through a Gson string, in packData and parseData.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.data.SendLoveBean;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class BlindDateSendLoveAttachment extends CustomAttachment{


    private SendLoveBean sendLoveBean;

    public BlindDateSendLoveAttachment() {
        super(73, 735);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (sendLoveBean != null) {
                data = JSON.parseObject(new Gson().toJson(sendLoveBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no bean, or after a failed conversion, the result is an empty object, never null.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }


    @Override
    protected void parseData(JSONObject data) {
            // Replaces sendLoveBean with the Gson-parsed contents of the JSON text of data.
            sendLoveBean = new Gson().fromJson(data.toJSONString(), SendLoveBean.class);
    }
}
