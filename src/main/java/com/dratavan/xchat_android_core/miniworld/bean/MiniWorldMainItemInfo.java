package com.dratavan.xchat_android_core.miniworld.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the mini world home list; its data depends on the row type.
 */
public class MiniWorldMainItemInfo implements MultiItemEntity {
    private final int itemType;
    private final Object data;

    public MiniWorldMainItemInfo(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
