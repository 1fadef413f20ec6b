/*
 * Headwear decoration that plugs its own fields into BaseDecoration: the id is headwearId widened
 * to long, and renew pricing applies while expireDays is positive. toMap copies effect and pic
 * into a caller's map under fixed keys.
 */
package com.dratavan.xchat_android_core.decoration.headwear.bean;

import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 头饰。status 为 1 时是正在佩戴的；toMap 把佩戴中的头饰写进聊天室成员扩展字段。
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HeadWearInfo extends BaseDecoration implements Serializable {
    public static final String HEADWEAR = "headwear";
    public static final String PIC = "pic";

    private int headwearId;
    private String headwearName;
    private int days;
    private String pic;
    private String effect;
    private int expireDays;
    private int status;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private int comeFrom;
    private boolean used;
    private boolean enableStatus;
    public boolean selected;

    @Override
    public long getDecorationId() {
        return headwearId;
    }

    /**
     * 还有剩余天数时为续费
     */
    @Override
    public boolean isRenew() {
        // Example: expireDays 3 picks the renew prices; 0 or a negative value picks the normal
        // ones.
        return expireDays > 0;
    }

    @Override
    public int getRealPrice() {
        return isRenew() ? getRenewPrice() : getPrice();
    }

    @Override
    public int getRealRadishPrice() {
        return isRenew() ? getRadishRenewPrice() : getRadishPrice();
    }

    /**
     * A null map yields a new HashMap; otherwise the given map is filled and returned, and a null
     * effect or pic leaves any existing key alone.
     */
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
