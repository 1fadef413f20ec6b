/*
 * A row for a multi-type list adapter. getItemType picks the row layout, and data carries that
 * row's payload. The three image URLs are set only through the longer constructor and stay null
 * for rows built with the shorter one.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 礼物成就列表的一行：1 标题（data 为标题文字），2 礼物（data 为 GiftAchievementInfoSub，带所在组的
 * 背景、遮罩和灰色背景图），3 分隔
 */
public class GiftAchievementItem implements MultiItemEntity {
    private final int itemType;
    /**
     * Typed as Object, so readers cast it by item type: a String for titles and a
     * GiftAchievementInfoSub for gifts.
     */
    private final Object data;
    private String mBgUrl;
    private String mMaskUrl;
    private String mGrayBgUrl;

    /**
     * itemType arrives as a byte and widens to int for getItemType, so callers pass small
     * constants such as 1, 2 or 3.
     */
    public GiftAchievementItem(byte itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public GiftAchievementItem(byte itemType, Object data, String bgUrl, String maskUrl, String grayBgUrl) {
        this(itemType, data);
        this.mBgUrl = bgUrl;
        this.mMaskUrl = maskUrl;
        this.mGrayBgUrl = grayBgUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }

    public String getmBgUrl() {
        return mBgUrl;
    }

    public String getmMaskUrl() {
        return mMaskUrl;
    }

    public String getmGrayBgUrl() {
        return mGrayBgUrl;
    }
}
