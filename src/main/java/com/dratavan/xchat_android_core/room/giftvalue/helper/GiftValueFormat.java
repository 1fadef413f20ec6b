/*
 * Static formatter for mic charm values; the class cannot be instantiated.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import java.math.BigDecimal;

/**
 * 麦上魅力值的显示：一万以下原样，一万起以“万”为单位保留一位小数，如 12345 为 "1.2万"。
 */
public final class GiftValueFormat {

    private GiftValueFormat() {
    }

    public static String longToString(Long value) {
        // A null value is shown as 0.
        long count = value == null ? 0 : value;
        if (count < 10000) {
            return String.valueOf(count);
        }
        // valueOf(count, 4) divides by 10000, then rounds half-up to one decimal place: 12345
        // becomes 1.2345 and shows as "1.2万"; 15500 becomes 1.55 and shows as "1.6万".
        return BigDecimal.valueOf(count, 4).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "万";
    }
}
