package com.dratavan.erban.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * The current room's mic seats for a party game page: a JSON array of {position, uid} for each
 * seat with someone on it.
 */
public class RoomMicInfoUtils {

    public static String getMicNumberInfo() {
        JSONArray mics = new JSONArray();
        android.util.SparseArray<RoomQueueInfo> map = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < map.size(); i++) {
            RoomQueueInfo info = map.valueAt(i);
            if (info != null && info.mChatRoomMember != null) {
                JSONObject mic = new JSONObject();
                mic.put("position", map.keyAt(i));
                mic.put("uid", info.mChatRoomMember.getAccount());
                mics.add(mic);
            }
        }
        return mics.toJSONString();
    }
}
