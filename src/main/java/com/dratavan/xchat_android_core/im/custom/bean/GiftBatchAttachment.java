/*
 * Carries a gift sent to several receivers, held in a GiftMultiReceiverInfo, as a custom message
 * payload. packData flattens its fields into a JSONObject, and parseData rebuilds a new
 * GiftMultiReceiverInfo from one, reading optional keys only when present. Receivers travel only
 * as the targetUsers list; no separate id array is written or read.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.List;

public class GiftBatchAttachment extends CustomAttachment {

    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    public GiftBatchAttachment(int first, int second) {
        super(first, second);
    }

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    @Override
    protected JSONObject packData() {
        // Expects giftMultiReceiverInfo to be set before packing, since every key is read from it.
        JSONObject dataJson = new JSONObject();
        dataJson.put("uid", giftMultiReceiverInfo.getUid());
        dataJson.put("giftId", giftMultiReceiverInfo.getGiftId());
        dataJson.put("avatar", giftMultiReceiverInfo.getAvatar());
        dataJson.put("nick", giftMultiReceiverInfo.getNick());
        dataJson.put("targetUsers", giftMultiReceiverInfo.getTargetUsers());
        dataJson.put("giftNum", giftMultiReceiverInfo.getGiftNum());
        // Written under "gift"; parseData also accepts "giftInfo" for payloads that use that key.
        dataJson.put("gift", giftMultiReceiverInfo.getGift());
        dataJson.put("msg", giftMultiReceiverInfo.getMsg());
        // Left out when null, and parseData then leaves giftValueVos unset.
        if (giftMultiReceiverInfo.getGiftValueVos() != null) {
            dataJson.put("giftValueVos", giftMultiReceiverInfo.getGiftValueVos());
        }
        dataJson.put("currentTime", giftMultiReceiverInfo.getCurrentTime());
        return dataJson;
    }

    @Override
    protected void parseData(JSONObject data) {
        GiftMultiReceiverInfo giftMultiReceiverInfo = new GiftMultiReceiverInfo();
        // The field is replaced by the new object at once, so it is already swapped even while the
        // setters below are still filling it.
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
        giftMultiReceiverInfo.setUid(data.getLong("uid"));
        giftMultiReceiverInfo.setGiftId(data.getInteger("giftId"));
        giftMultiReceiverInfo.setAvatar(data.getString("avatar"));
        giftMultiReceiverInfo.setNick(data.getString("nick"));
        //接受人List集合
        if (data.containsKey("targetUsers")) {
            List<GiftReceiver> targetUsers = data.getJSONArray("targetUsers").toJavaList(GiftReceiver.class);
            giftMultiReceiverInfo.setTargetUsers(targetUsers);
        }
        // An absent giftNum becomes 0 through getIntValue rather than null.
        giftMultiReceiverInfo.setGiftNum(data.getIntValue("giftNum"));
        JSONObject giftJson = null;
        // "gift" is preferred over "giftInfo" when both are present.
        if (data.containsKey("gift")) {
            giftJson = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            giftJson = data.getJSONObject("giftInfo");
        }
        if (data.containsKey("msg")) {
            giftMultiReceiverInfo.setMsg(data.getString("msg"));
        }
        // Relies on the payload carrying "gift" or "giftInfo"; here the gift is parsed by
        // fastjson, not Gson.
        GiftInfo giftInfo = JSON.parseObject(giftJson.toJSONString(), GiftInfo.class);
        giftMultiReceiverInfo.setGift(giftInfo);
        if (data.containsKey("giftValueVos")) {
            JSONArray giftValueVosJson = data.getJSONArray("giftValueVos");
            String giftValueVosJsonString = giftValueVosJson != null ? giftValueVosJson.toJSONString() : null;
            // A null array is skipped; an empty array still yields an empty list.
            if (!TextUtils.isEmpty(giftValueVosJsonString)) {
                List<IndexGiftValue> giftValueVos = new Gson().fromJson(giftValueVosJsonString, new TypeToken<List<IndexGiftValue>>(){}.getType());
                giftMultiReceiverInfo.setGiftValueVos(giftValueVos);
            }
        }
        // getLong returns null when currentTime is missing.
        giftMultiReceiverInfo.setCurrentTime(data.getLong("currentTime"));
    }

    public void setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
    }
}
