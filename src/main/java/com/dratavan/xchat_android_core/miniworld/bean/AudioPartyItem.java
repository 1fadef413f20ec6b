package com.dratavan.xchat_android_core.miniworld.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the audio party list: type 1 holds a party, type 2 is the empty placeholder.
 */
public class AudioPartyItem<T> implements MultiItemEntity {
    private final int itemType;
    private T data;

    public AudioPartyItem(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
