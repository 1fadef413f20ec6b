package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.Im;

import java.util.Collections;
import java.util.List;

/** Stand-in for the NIM UIKit's cache of IM profiles (kept by the SDK stand-in's engine). */
public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        return Im.get().users.get(account);
    }

    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        new Call<>(() -> {
            List<NimUserInfo> list = Im.get().users.fetch(Collections.singletonList(account));
            return list.isEmpty() ? null : list.get(0);
        }).setCallback(callback);
    }
}
