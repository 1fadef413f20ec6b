package com.dratavan.erban.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts shown in larger units.
 */
public final class AmountFormatUtils {

    private AmountFormatUtils() {
    }

    /**
     * amount / divisor with at most two decimals, cut down and without trailing zeros, e.g.
     * 123456 / "10000" gives "12.34".
     */
    public static String divide(long amount, String divisor) {
        return BigDecimal.valueOf(amount).divide(new BigDecimal(divisor), 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }
}
