/*
 * Supplies fallback values for IRecyclerListener: a fixed empty-list tip string and the common
 * failure drawable as the empty-page icon.
 */
package com.dratavan.erban.base.list;

import com.xinyue.bandianplanet.R;

public final class RecyclerListenerDefaults {
    public static String $default$getEmptyTips(IRecyclerListener _this) {
        return "暂无数据";
    }
    public static int $default$getEmptyResId(IRecyclerListener _this) {
        return R.drawable.icon_common_failure;
    }
}
