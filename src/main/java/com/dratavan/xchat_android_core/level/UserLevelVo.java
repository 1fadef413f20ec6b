/*
 * Serializable bean with the two level sequence numbers and their URLs. The public constants are
 * the map keys toMap writes, so readers of the chat-room extension must use the same keys.
 */
package com.dratavan.xchat_android_core.level;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.Data;

/**
 * 用户的财富等级和魅力等级。toMap 把两者写进聊天室成员扩展字段。
 */
@Data
public class UserLevelVo implements Serializable {
    public static final String EXPER_URL = "experUrl";
    public static final String CHARM_URL = "charmUrl";
    public static final String EXPER_LEVEL_SEQ = "experLevelSeq";
    public static final String CHARM_LEVEL_SEQ = "charmLevelSeq";

    public int experLevelSeq;
    public int charmLevelSeq;
    private String experUrl;
    private String charmUrl;

    /**
     * Writes into the map it is given, so callers can merge these values with other extension
     * fields; a null map gets a new HashMap instead. Both seqs are always written, but the URLs
     * only when non-null. For example, experLevelSeq 3, charmLevelSeq 0 and a null charmUrl put 3
     * and 0 and leave any charmUrl already in the map unchanged.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(EXPER_LEVEL_SEQ, experLevelSeq);
        map.put(CHARM_LEVEL_SEQ, charmLevelSeq);
        if (experUrl != null) {
            map.put(EXPER_URL, experUrl);
        }
        if (charmUrl != null) {
            map.put(CHARM_URL, charmUrl);
        }
        return map;
    }
}
