package com.dratavan.xchat_android_core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.Data;

/**
 * 头饰。status 为 1 时是正在佩戴的；toMap 把佩戴中的头饰写进聊天室成员扩展字段。
 */
@Data
public class HeadWearInfo implements Serializable {
    public static final String HEADWEAR = "headwear";
    public static final String PIC = "pic";

    private int headwearId;
    private String headwearName;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private String priceStr;
    private int days;
    private int expireDays;
    private int status;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private int comeFrom;
    private boolean used;
    private boolean enableStatus;
    public boolean selected;

    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (effect != null) {
            map.put(HEADWEAR, effect);
        }
        if (pic != null) {
            map.put(PIC, pic);
        }
        return map;
    }
}
