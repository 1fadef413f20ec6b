/*
 * Carries a list of matched users as a custom attachment. packData turns the nested bean into
 * fastjson JSON through a Gson string, parseData does the reverse, and getUsers exposes the list.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.custom.data.BlindDateUserInfo;

import java.util.List;

import lombok.Data;

public class BlindDateSuccessAttachment extends CustomAttachment{

    private BlindDateSuccessBean bean;

    public BlindDateSuccessAttachment() {
        // Uses second value 734. The other blind-date attachments here use 731, 732, 733 and 735
        // with the same 73.
        super(73, 734);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (bean != null) {
                data = JSON.parseObject(new Gson().toJson(bean));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty object stands in when there is no bean or the conversion fails.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            if(null != data) {
                bean = new Gson().fromJson(data.toJSONString(), BlindDateSuccessBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until parseData has filled the bean. After that it returns the bean's own list, which
     * is itself null if the JSON had no users.
     */
    public List<BlindDateUserInfo> getUsers() {
        if (bean != null) {
            return bean.getUsers();
        }

        return null;
    }

    /**
     *  交友
     */
    @Data
    public static class BlindDateSuccessBean{

        /**  users : [{"uid":123,"avatar":"xxx","name":"xxx","gender":1},{"uid":456,"avatar":"xxx","name":"xxx","gender":2}] */
        private List<BlindDateUserInfo> users;
    }
}
