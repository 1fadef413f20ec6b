/*
 * Reads and writes blind-date guest info inside a chat room member's extension map. Reading looks
 * up the member's own account key, then the blindDate entry, and returns a BlindDate. Writing puts
 * a fastjson copy of the info into the caller's map.
 */
package com.dratavan.xchat_android_core.room.util;

import com.alibaba.fastjson.JSON;
import com.dratavan.xchat_android_core.user.bean.BlindDate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import java.util.Map;

/**
 * 相亲房的嘉宾信息，放在聊天室成员扩展字段（按账号存的资料）的 blindDate 下
 */
public final class ChatRoomExtUtil {
    private static final String KEY_BLIND_DATE = "blindDate";

    private ChatRoomExtUtil() {
    }

    /**
     * 成员扩展里的相亲信息，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public static BlindDate getBlindDateGuestInfo(ChatRoomMember member) {
        if (member == null || member.getExtension() == null) {
            return null;
        }
        // Only the entry under the member's own account is read.
        Object ext = member.getExtension().get(member.getAccount());
        if (!(ext instanceof Map)) {
            return null;
        }
        Object blindDate = ((Map<String, Object>) ext).get(KEY_BLIND_DATE);
        if (blindDate == null) {
            return null;
        }
        // An entry already of type BlindDate is returned as is; anything else, such as a parsed
        // map, is round-tripped through fastjson into a new BlindDate.
        if (blindDate instanceof BlindDate) {
            return (BlindDate) blindDate;
        }
        return JSON.parseObject(JSON.toJSONString(blindDate), BlindDate.class);
    }

    /**
     * 把相亲信息放进资料 map（更新自己的成员扩展前调用），info 为 null 时不放
     */
    public static void saveBlindDateToMap(Map<String, Object> map, BlindDate info) {
        if (map == null || info == null) {
            return;
        }
        // Stored as a JSONObject rather than as the bean itself.
        map.put(KEY_BLIND_DATE, JSON.parseObject(JSON.toJSONString(info)));
    }
}
