/*
 * Wraps a BlindDateEffect as a custom attachment. packData serialises it with Gson and reparses
 * the text as fastjson, and parseData does the reverse.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import lombok.Getter;
import lombok.Setter;

/**
 *     特效
 */
@Getter
@Setter
public class BlindDateRoomDynamicEffectAttachment extends CustomAttachment {

    private BlindDateEffect blindDateEffect;

    public BlindDateRoomDynamicEffectAttachment() {
        super(73, 732);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if(blindDateEffect != null){
                data = JSON.parseObject(new Gson().toJson(blindDateEffect));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns an empty object rather than null when there is no effect or the conversion
        // fails.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            if (null != data) {
                // Exceptions are printed and swallowed, so blindDateEffect keeps its earlier
                // value, or null.
                blindDateEffect = new Gson().fromJson(data.toJSONString(), BlindDateEffect.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
