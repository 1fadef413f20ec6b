package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.Im;

/** Stand-in for the NIM UIKit's display names of accounts and sessions. */
public class UserInfoHelper {
    /**
     * The cached IM name of the account, or the account itself while its profile is fetched (the
     * UIKit's user info observers hear when it arrives).
     */
    public static String getUserDisplayName(String account) {
        NimUserInfo info = Im.get().users.get(account);
        if (info == null) {
            Im.get().users.fetchLater(account);
        }
        return info != null && info.getName() != null && !info.getName().isEmpty() ? info.getName() : account;
    }

    /** The title of a session: the team's name, or the user's display name. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            return getUserDisplayName(id);
        }
        if (sessionType == SessionTypeEnum.Team) {
            Team team = Im.get().teams.get(id);
            return team == null ? id : team.getName();
        }
        return id;
    }
}
