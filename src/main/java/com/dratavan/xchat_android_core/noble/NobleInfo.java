/*
 * Serializable bean whose @Data accessors serve normal code, plus a codec to and from a chat room
 * extension map. The map constructor reverses toMap: level and enterHide travel as text and are
 * parsed back, while name, badge and headWear stay strings.
 */
package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.Data;

/**
 * 用户的贵族信息。toMap 把等级、名称、勋章、头饰和进房隐身写进聊天室成员扩展字段，NobleUtil 用同样的 key 读出。
 */
@Data
public class NobleInfo implements Serializable {
    /**
     * Map keys shared with NobleUtil; NAME is "nobleName" while the field is name, so map keys and
     * bean property names differ.
     */
    public static final String LEVEL = "level";
    public static final String NAME = "nobleName";
    public static final String BADGE = "badge";
    public static final String HEAD_WEAR = "headWear";
    public static final String ENTER_HIDE = "enterHide";

    private int level;
    private String name;
    private String badge;
    private String headWear;
    private boolean nobleEnterHide;

    public NobleInfo() {
    }

    /**
     * 从扩展字段（toMap 写出的 map）读回。
     */
    public NobleInfo(Map<String, Object> map) {
        // A null map leaves every field at its default: level 0, null texts, false.
        if (map == null) {
            return;
        }
        Object level = map.get(LEVEL);
        if (level != null) {
            try {
                // A stored "5" gives 5; text that is not a whole number, such as "5.0" or "abc",
                // sets level to 0, and a missing key also leaves 0.
                this.level = Integer.parseInt(String.valueOf(level));
            } catch (NumberFormatException e) {
                this.level = 0;
            }
        }
        Object name = map.get(NAME);
        this.name = name == null ? null : String.valueOf(name);
        Object badge = map.get(BADGE);
        this.badge = badge == null ? null : String.valueOf(badge);
        Object headWear = map.get(HEAD_WEAR);
        this.headWear = headWear == null ? null : String.valueOf(headWear);
        Object enterHide = map.get(ENTER_HIDE);
        // Only the text "true", in any case, gives true; a missing key or any other value gives
        // false.
        this.nobleEnterHide = enterHide != null && Boolean.parseBoolean(String.valueOf(enterHide));
    }

    public Map<String, Object> toMap(Map<String, Object> map) {
        // A null map gets a new HashMap; otherwise the caller's map is filled in and returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // level and enterHide are always written, as strings, so level 5 goes out as "5" and the
        // map constructor parses it back to 5.
        map.put(LEVEL, String.valueOf(level));
        // Null fields are skipped, so a key already present in a passed-in map keeps its old value
        // rather than being removed.
        if (name != null) {
            map.put(NAME, name);
        }
        if (badge != null) {
            map.put(BADGE, badge);
        }
        if (headWear != null) {
            map.put(HEAD_WEAR, headWear);
        }
        map.put(ENTER_HIDE, String.valueOf(nobleEnterHide));
        return map;
    }
}
