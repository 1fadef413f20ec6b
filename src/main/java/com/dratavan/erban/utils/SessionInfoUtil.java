/*
 * Static shortcuts that read the current room, logged-in user and uid from the core singletons;
 * the room getters return 0 when no room is current.
 */
package com.dratavan.erban.utils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * session会话中的信息
 */

public class SessionInfoUtil {

    /**
     * 获取当前的房间id
     */
    public static long getCurrentRoomId() {
        // mCurrentRoomInfo is read twice, so a change between the check and the read is not
        // guarded against.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return 0;
        }
        return AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
    }

    /**
     * 获取当前房间的房主uid
     */
    public static long getCurrentRoomOwnerUid() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return 0;
        }
        return AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }

    /**
     * 获取当前的登录用户信息
     */
    public static UserInfo getCurrentLoginUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    /**
     * 获取当前的uid，登录后的uid
     */
    public static long getCurrentUid2() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * Delegates to getCurrentUid2, so both always return the same value.
     */
    public static long getCurrentUid() {
        return getCurrentUid2();
    }

    /**
     * Delegates to getCurrentRoomOwnerUid, which returns 0 when no room is current.
     */
    public static long getRoomOwnerUid() {
        return getCurrentRoomOwnerUid();
    }
}
