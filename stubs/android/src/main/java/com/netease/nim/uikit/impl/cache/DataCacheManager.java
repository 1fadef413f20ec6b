package com.netease.nim.uikit.impl.cache;

import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.Im;

/** Stand-in for the NIM UIKit's warm-up of its caches after login: friends' profiles and this account's teams. */
public class DataCacheManager {
    public static void buildDataCacheAsync() {
        new Call<>(() -> {
            Im.get().teams.fetchMine();
            java.util.List<String> friends = Im.get().service(FriendService.class).getFriendAccounts();
            if (!friends.isEmpty()) {
                Im.get().users.fetch(friends);
            }
            return null;
        });
    }
}
