/*
 * Holds a mini-world, a user and a joined flag for a custom message; it overrides neither packData
 * nor parseData, so its payload handling comes entirely from CustomAttachment.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class JoinMiniWorldAttachment extends CustomAttachment {

    private MiniWorldInWorldInfo miniWorldInfo;
    private UserInfo userInfo;
    private boolean joined;

    public JoinMiniWorldAttachment() {
        // Passes the fixed type pair 46 and 464 to the superclass, so callers need not supply it.
        this(46, 464);
    }

    public JoinMiniWorldAttachment(int first, int second) {
        super(first, second);
    }

    public MiniWorldInWorldInfo getMiniWorldInfo() {
        return miniWorldInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setMiniWorldInfo(MiniWorldInWorldInfo miniWorldInfo) {
        this.miniWorldInfo = miniWorldInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
