package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of a room list: itemType picks the view (1 room, 2 banner, 3 star rooms, 4 header) and
 * data holds what that view shows. bannerInTop marks a banner that is the only item of the list.
 */
@Data
public class HomeRoomItem<T> implements MultiItemEntity {

    private int itemType;
    private T data;
    private boolean bannerInTop;

    public HomeRoomItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }
}
