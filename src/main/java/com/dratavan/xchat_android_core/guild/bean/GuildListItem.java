/*
 * Generic row for a multi-type list adapter: each row has an item type, exposed through
 * MultiItemEntity.getItemType, and an optional Serializable payload.
 */
package com.dratavan.xchat_android_core.guild.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GuildListItem<T extends Serializable> implements MultiItemEntity,Serializable {


    /**
     * Row kinds returned by getItemType; a no-data or title row can be built with the one-argument
     * constructor and then has null data.
     */
    public static final transient int TYPE_NO_DATA = 0;

    public static final transient int TYPE_ITEM = 1;
    public static final transient int TYPE_TITLE = 2;

    private T data;

    private int itemType;

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Leaves data null, so code calling getData on such rows must handle null.
     */
    public GuildListItem(int itemType) {
        this(itemType, null);
    }

    public GuildListItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }


}
