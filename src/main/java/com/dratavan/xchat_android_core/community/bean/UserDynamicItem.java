package com.dratavan.xchat_android_core.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a user's dynamics: type 1 holds a dynamic, the other types (2, 3) are header rows
 * without data.
 */
public class UserDynamicItem implements MultiItemEntity {

    private final byte type;
    private Object data;

    public UserDynamicItem(byte type) {
        this.type = type;
    }

    public UserDynamicItem(byte type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
