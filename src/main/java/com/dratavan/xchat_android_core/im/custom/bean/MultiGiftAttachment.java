/*
 * Carries a gift sent to several receivers, held in a MultiGiftReceiveInfo, as a custom message
 * payload. packData writes each field under its own key and copies targetUids into a JSONArray,
 * and parseData rebuilds a new MultiGiftReceiveInfo from the same keys. Receivers are carried
 * twice, as targetUsers objects and as the targetUids id list. Nested gift and giftValueVos values
 * go through Gson, targetUsers through fastjson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.ArrayList;
import java.util.List;

public class MultiGiftAttachment extends CustomAttachment {
    private MultiGiftReceiveInfo multiGiftReceiveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    @Override
    protected JSONObject packData() {
        // Expects multiGiftReceiveInfo and its targetUids list to be non-null, since the loop
        // below calls size() on the list.
        JSONObject dataJson = new JSONObject();
        dataJson.put("uid", multiGiftReceiveInfo.getUid());
        dataJson.put("giftId", multiGiftReceiveInfo.getGiftId());
        dataJson.put("avatar", multiGiftReceiveInfo.getAvatar());
        dataJson.put("nick", multiGiftReceiveInfo.getNick());
        dataJson.put("giftNum", multiGiftReceiveInfo.getGiftNum());
        // Written under "gift", the only key parseData reads the gift from.
        dataJson.put("gift", multiGiftReceiveInfo.getGift());
        dataJson.put("targetUsers", multiGiftReceiveInfo.getTargetUsers());
        dataJson.put("msg", multiGiftReceiveInfo.getMsg());
        JSONArray jsonArray = new JSONArray();
        // Copies ids in order, so [7, 9] becomes the JSON array [7,9].
        for (int i = 0; i < multiGiftReceiveInfo.getTargetUids().size(); i++) {
            jsonArray.add(multiGiftReceiveInfo.getTargetUids().get(i));
        }
        dataJson.put("targetUids", jsonArray);
        // Omitted when null, so parseData leaves giftValueVos unset in that case.
        if (multiGiftReceiveInfo.getGiftValueVos() != null) {
            dataJson.put("giftValueVos", multiGiftReceiveInfo.getGiftValueVos());
        }
        dataJson.put("currentTime", multiGiftReceiveInfo.getCurrentTime());
        return dataJson;
    }

    @Override
    protected void parseData(JSONObject data) {
        MultiGiftReceiveInfo multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        // The field points at the new object before it is filled, so an earlier value is dropped
        // at once.
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
        multiGiftReceiveInfo.setUid(data.getLong("uid"));
        multiGiftReceiveInfo.setGiftId(data.getInteger("giftId"));
        multiGiftReceiveInfo.setAvatar(data.getString("avatar"));
        multiGiftReceiveInfo.setNick(data.getString("nick"));

        multiGiftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));

        if (data.containsKey("msg")) {
            multiGiftReceiveInfo.setMsg(data.getString("msg"));
        }
        //接受人List集合
        if (data.containsKey("targetUsers")) {
            List<GiftReceiver> targetUsers = data.getJSONArray("targetUsers").toJavaList(GiftReceiver.class);
            multiGiftReceiveInfo.setTargetUsers(targetUsers);
        }
        // Unlike targetUsers, targetUids is read without a containsKey check, so the payload must
        // include it.
        JSONArray array = data.getJSONArray("targetUids");
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Each element is read as a Long, e.g. [7, 9] gives a list of 7L and 9L.
            targetUids.add(array.getLong(i));
        }
        multiGiftReceiveInfo.setTargetUids(targetUids);

        data.getJSONObject("gift").toJSONString();
        // The "gift" object is required here; it is mapped with Gson into a GiftInfo.
        GiftInfo info = new Gson().fromJson(data.getJSONObject("gift").toJSONString(), GiftInfo.class);
        multiGiftReceiveInfo.setGift(info);
        if (data.containsKey("giftValueVos")) {
            JSONArray giftValueVosJson = data.getJSONArray("giftValueVos");
            String giftValueVosJsonString = giftValueVosJson != null ? giftValueVosJson.toJSONString() : null;
            // A null array is skipped; "[]" still parses to an empty list.
            if (!TextUtils.isEmpty(giftValueVosJsonString)) {
                List<IndexGiftValue> giftValueVos = new Gson().fromJson(giftValueVosJsonString, new TypeToken<List<IndexGiftValue>>(){}.getType());
                multiGiftReceiveInfo.setGiftValueVos(giftValueVos);
            }
        }
        multiGiftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }

    /**
     * Sets the MultiGiftReceiveInfo that packData reads from; it must be set before packing.
     */
    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }


}
