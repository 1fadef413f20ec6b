/*
 * Wraps any object with a view-type code, so a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library can pick a layout per row through getItemType.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomRankMultiItem implements MultiItemEntity{

    public static final int TYPE_LINEAR = 0x02;
    public static final int TYPE_EMPTY = 0x03;
    public static final int TYPE_BOTTOM = 0x04;

    /**
     * Stays 0 until setItemType is called, and 0 matches none of the constants above.
     */
    private int itemType;
    private Object data;

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
