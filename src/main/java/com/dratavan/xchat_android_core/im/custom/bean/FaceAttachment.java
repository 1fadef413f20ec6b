/*
 * Carries a sender uid and a list of FaceReceiveInfo entries for caller-chosen codes. It packs
 * both into a JSONObject and parses them back.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 发送表情（first 9，随机表情 first 25）
 */
@Getter
@Setter
public class FaceAttachment extends CustomAttachment {

    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("faceReceiveInfos", faceReceiveInfos);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // An absent uid reads as 0.
        uid = data.getLongValue("uid");
        if (data.containsKey("faceReceiveInfos")) {
            // The list is read back as a JSON string and then parsed as an array, which converts
            // each element to FaceReceiveInfo; without the key, the previous list stays.
            faceReceiveInfos = JSON.parseArray(data.getString("faceReceiveInfos"), FaceReceiveInfo.class);
        }
    }
}
