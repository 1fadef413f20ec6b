/*
 * Custom chat message that carries one QueuingMicInfo; its first type is fixed at 30 and the
 * caller supplies the second. packData writes the info under the key queuingMicInfo and parseData
 * reads it back under the same key, so the two keys must stay identical.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.attachment;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;
import lombok.Getter;
import lombok.Setter;

/**
 * 排麦消息（first 30）
 */
@Getter
@Setter
public class QueuingMicAttachment extends CustomAttachment {

    private QueuingMicInfo queuingMicInfo;

    public QueuingMicAttachment(int second) {
        super(30, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("queuingMicInfo", queuingMicInfo);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Base parsing runs first; a message without the key leaves queuingMicInfo as it was.
        super.parseData(data);
        if (data.containsKey("queuingMicInfo")) {
            queuingMicInfo = data.getObject("queuingMicInfo", QueuingMicInfo.class);
        }
    }
}
