package com.dratavan.erban.utils;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The mp4 animations of the gifts the user can send (room gift list, backpack), each kept once,
 * ahead of their use.
 */
public final class GiftMp4Cache {

    private static final GiftMp4Cache INSTANCE = new GiftMp4Cache();

    private final Set<String> urls = new LinkedHashSet<>();

    public static GiftMp4Cache getInstance() {
        return INSTANCE;
    }

    private GiftMp4Cache() {
    }

    public synchronized void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }

    public void addGifts(GiftListInfo giftListInfo) {
        if (giftListInfo == null || giftListInfo.getGift() == null) {
            return;
        }
        for (GiftInfo gift : giftListInfo.getGift()) {
            addUrl(gift.getMp4Url());
        }
    }
}
