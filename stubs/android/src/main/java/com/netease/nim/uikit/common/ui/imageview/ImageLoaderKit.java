package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.Im;

import java.util.List;

/** Stand-in for the NIM UIKit's avatar preloader: puts the friends' avatars in Glide's cache. */
public class ImageLoaderKit {
    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    public void buildImageCache() {
        List<String> friends = Im.get().getFriendAccounts();
        for (String account : friends) {
            NimUserInfo info = Im.get().users.get(account);
            if (info != null && info.getAvatar() != null && !info.getAvatar().isEmpty()) {
                Glide.with(context).load(info.getAvatar()).preload();
            }
        }
    }
}
