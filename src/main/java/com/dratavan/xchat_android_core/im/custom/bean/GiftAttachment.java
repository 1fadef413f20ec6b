/*
 * Carries one gift-sending event, held in a GiftReceiveInfo, as a custom message payload. packData
 * copies its fields key by key into a JSONObject, and parseData builds a fresh GiftReceiveInfo
 * from such an object, so keys written on one side must match the keys read on the other. Nested
 * values take different routes: the gift and giftValueVos go through Gson, targetUsers through
 * fastjson's toJavaList, and targetUids through a manual copy.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.ArrayList;
import java.util.List;

public class GiftAttachment extends CustomAttachment {
    /**
     * 礼物接收Info
     */
    private GiftReceiveInfo giftReceiveInfo;
    /**
     * Neither written by packData nor read by parseData; it changes only through setUid and is
     * separate from giftReceiveInfo's uid.
     */
    private String uid;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }


    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // Expects giftReceiveInfo to be non-null, since every key is read from it.
        JSONObject data = new JSONObject();
        data.put("uid", giftReceiveInfo.getUid());
        data.put("giftId", giftReceiveInfo.getGiftId());
        data.put("avatar", giftReceiveInfo.getAvatar());
        data.put("nick", giftReceiveInfo.getNick());
        data.put("receiveGiftId", giftReceiveInfo.getReceiveGiftId());
        data.put("targetUid", giftReceiveInfo.getTargetUid());
        data.put("giftNum", giftReceiveInfo.getGiftNum());
        data.put("targetNick", giftReceiveInfo.getTargetNick());
        data.put("targetAvatar", giftReceiveInfo.getTargetAvatar());
        // The gift goes under "giftInfo", which parseData accepts as the fallback after "gift".
        data.put("giftInfo", giftReceiveInfo.getGift());
        data.put("msg",giftReceiveInfo.getMsg());
        // giftValueVos and targetUids are left out when null, so parseData's containsKey checks
        // then leave those fields unset.
        if (giftReceiveInfo.getGiftValueVos() != null){
            data.put("giftValueVos",giftReceiveInfo.getGiftValueVos());
        }
        data.put("currentTime",giftReceiveInfo.getCurrentTime());
        if (giftReceiveInfo.getTargetUids() != null){
            JSONArray jsonArray = new JSONArray();
            for (int i =0 ;i< giftReceiveInfo.getTargetUids().size() ; i++){
                jsonArray.add(giftReceiveInfo.getTargetUids().get(i));
            }
            data.put("targetUids",jsonArray);
        }
        data.put("targetUsers",giftReceiveInfo.getTargetUsers());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Always starts from a new GiftReceiveInfo, so nothing from an earlier parse survives.
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(data.getLong("uid"));
        giftReceiveInfo.setGiftId(data.getInteger("giftId"));
        giftReceiveInfo.setAvatar(data.getString("avatar"));
        giftReceiveInfo.setNick(data.getString("nick"));
        giftReceiveInfo.setTargetUid(data.getLong("targetUid"));
        // getIntValue yields 0 when giftNum is absent, while getLong and getInteger above yield
        // null for missing keys.
        giftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        giftReceiveInfo.setTargetNick(data.getString("targetNick"));
        giftReceiveInfo.setTargetAvatar(data.getString("targetAvatar"));
        if (data.containsKey("msg")) giftReceiveInfo.setMsg(data.getString("msg"));
        JSONObject giftJson;
        // "gift" wins when both keys exist; with neither, the gift stays unset.
        if (data.containsKey("gift")) {
            giftJson = data.getJSONObject("gift");
        } else if (data.containsKey("giftInfo")) {
            giftJson = data.getJSONObject("giftInfo");
        } else {
            giftJson = null;
        }
        if (giftJson != null) {
            GiftInfo giftInfo = new Gson().fromJson(giftJson.toJSONString(), GiftInfo.class);
            giftReceiveInfo.setGift(giftInfo);
        }
        if (data.containsKey("giftValueVos")) {
            JSONArray giftValueVosJson = data.getJSONArray("giftValueVos");
            String giftValueVosJsonString = giftValueVosJson != null ? giftValueVosJson.toJSONString() : null;
            // A null array is skipped; an empty array "[]" still yields an empty list.
            if (!TextUtils.isEmpty(giftValueVosJsonString)) {
                // The TypeToken keeps the element type, so Gson builds IndexGiftValue objects
                // rather than generic maps.
                List<IndexGiftValue> giftValueVos = new Gson().fromJson(giftValueVosJsonString, new TypeToken<List<IndexGiftValue>>(){}.getType());
                giftReceiveInfo.setGiftValueVos(giftValueVos);
            }
        }
        giftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
        if (data.containsKey("receiveGiftId")){
            giftReceiveInfo.setReceiveGiftId(data.getInteger("receiveGiftId"));
        }
        if (data.containsKey("targetUids")) {
            JSONArray array = data.getJSONArray("targetUids");
            List<Long> targetUids = new ArrayList<>();
            // Each element is read with getLong, so [101, 202] becomes a List<Long> of 101 and
            // 202.
            for (int i = 0; i < array.size(); i++) {
                targetUids.add(array.getLong(i));
            }
            giftReceiveInfo.setTargetUids(targetUids);
        }
        if (data.containsKey("targetUsers")){
            // fastjson maps each element to a GiftReceiver by its own naming rules, unlike the
            // Gson-read gift above.
            List<GiftReceiver> users = data.getJSONArray("targetUsers").toJavaList(GiftReceiver.class);
            giftReceiveInfo.setTargetUsers(users);
        }
    }


    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
