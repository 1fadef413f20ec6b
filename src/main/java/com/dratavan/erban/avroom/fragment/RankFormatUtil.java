/*
 * Static helpers that turn counts into short display strings by dividing by ten thousand once a
 * value reaches 10000, and that map ranks 1 to 20 onto drawable resources.
 */
package com.dratavan.erban.avroom.fragment;

import com.xinyue.bandianplanet.R;

import java.math.BigDecimal;

public class RankFormatUtil {

    /**
     * BigDecimal.valueOf(count, 4) divides exactly by 10^4, and half-up rounding to two places
     * keeps trailing zeros. So 123456 gives 12.3456, then "12.35w", and 10000 gives "1.00w".
     * Values below 10000, negatives included, are printed unchanged.
     */
    public static String formatLongCount(long count) {
        return count >= 10000
                ? BigDecimal.valueOf(count, 4)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString() + "w" : String.valueOf(count);
    }

    /**
     * Uses the same scaling, but rounds to one place and passes through double, which prints at
     * least one decimal. So 15550 gives 1.555, then 1.6 and "1.6万", while 20000 gives "2.0万".
     * Counts below 10000 stay plain digits.
     */
    public static String formatWanCount(int count) {
        return count >= 10000
                ? String.valueOf(BigDecimal.valueOf(count, 4)
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .doubleValue()) + "万"
                : String.valueOf(count);
    }

    /**
     * Any rank outside 1 to 20, such as 0 or 21, falls through the switch with rankIcon still 0.
     * Android treats 0 as no resource, so callers get no icon for those ranks.
     */
    public static int getRankIconRes(int rank) {
        int rankIcon = 0;
        switch (rank) {
            case 1:
                rankIcon = R.drawable.ic_rank_1;
                break;
            case 2:
                rankIcon = R.drawable.ic_rank_2;
                break;
            case 3:
                rankIcon = R.drawable.ic_rank_3;
                break;
            case 4:
                rankIcon = R.drawable.ic_rank_4;
                break;
            case 5:
                rankIcon = R.drawable.ic_rank_5;
                break;
            case 6:
                rankIcon = R.drawable.ic_rank_6;
                break;
            case 7:
                rankIcon = R.drawable.ic_rank_7;
                break;
            case 8:
                rankIcon = R.drawable.ic_rank_8;
                break;
            case 9:
                rankIcon = R.drawable.ic_rank_9;
                break;
            case 10:
                rankIcon = R.drawable.ic_rank_10;
                break;
            case 11:
                rankIcon = R.drawable.ic_rank_11;
                break;
            case 12:
                rankIcon = R.drawable.ic_rank_12;
                break;
            case 13:
                rankIcon = R.drawable.ic_rank_13;
                break;
            case 14:
                rankIcon = R.drawable.ic_rank_14;
                break;
            case 15:
                rankIcon = R.drawable.ic_rank_15;
                break;
            case 16:
                rankIcon = R.drawable.ic_rank_16;
                break;
            case 17:
                rankIcon = R.drawable.ic_rank_17;
                break;
            case 18:
                rankIcon = R.drawable.ic_rank_18;
                break;
            case 19:
                rankIcon = R.drawable.ic_rank_19;
                break;
            case 20:
                rankIcon = R.drawable.ic_rank_20;
                break;
        }
        return rankIcon;
    }
}
