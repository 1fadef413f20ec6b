package com.netease.nimlib.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Part of the NIM SDK stand-in: IM profiles (name, avatar, gender) from the backend's accounts, cached. */
public final class UserCache {
    static final class User implements NimUserInfo {
        final String account;
        final String name;
        final String avatar;
        final GenderEnum gender;

        User(JSONObject o) {
            account = o.getString("accid");
            name = o.getString("name");
            avatar = o.getString("avatar");
            int g = o.getIntValue("gender");
            gender = g == 1 ? GenderEnum.MALE : g == 2 ? GenderEnum.FEMALE : GenderEnum.UNKNOWN;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public GenderEnum getGenderEnum() {
            return gender;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Accounts whose profile was asked for once by fetchLater. */
    private final Set<String> requested = ConcurrentHashMap.newKeySet();

    public NimUserInfo get(String account) {
        return account == null ? null : users.get(account);
    }

    /**
     * Fetches the profiles from the server (on a worker thread) and caches them; the UIKit hears
     * of the profiles that arrived, as the SDK's user service reports an update.
     */
    public List<NimUserInfo> fetch(List<String> accounts) throws Exception {
        JSONArray array = (JSONArray) Im.get().post("users", "accids", String.join(",", accounts));
        List<NimUserInfo> list = new ArrayList<>();
        List<String> arrived = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            User u = new User(array.getJSONObject(i));
            users.put(u.account, u);
            list.add(u);
            arrived.add(u.account);
        }
        UiHooks hooks = Im.get().hooks;
        if (hooks != null && !arrived.isEmpty()) {
            Im.get().main.post(() -> hooks.usersChanged(arrived));
        }
        return list;
    }

    /** Fetches the profile of an account not cached, once, in the background (a failure is not retried). */
    public void fetchLater(String account) {
        if (account == null || Im.get().account == null || users.containsKey(account) || !requested.add(account)) {
            return;
        }
        new Call<>(() -> fetch(Collections.singletonList(account)));
    }

    void changed(JSONObject o) {
        User u = new User(o);
        users.put(u.account, u);
        UiHooks hooks = Im.get().hooks;
        if (hooks != null) {
            Im.get().main.post(() -> hooks.usersChanged(Collections.singletonList(u.account)));
        }
    }

    void clear() {
        users.clear();
        requested.clear();
    }
}
