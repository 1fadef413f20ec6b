/*
 * Simple record of a uid, nick and group type, with a constructor that parses the uid from an
 * account string.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.text.TextUtils;

public class BaseInfo {
    /** 用户uid */
    private long uid;
    private String nick;
    private int groupType;

    public BaseInfo() {
        this(0, "");
    }

    public BaseInfo(long uid) {
        this(uid, "");
    }

    public BaseInfo(String account, String nick) {
        this(accountToUid(account), nick);
    }

    public BaseInfo(long uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    private static long accountToUid(String account) {
        long result = 0;
        // Null or empty accounts skip parsing. Non-numeric or out-of-range text such as "abc" is
        // caught and leaves 0, while "10086" gives 10086.
        if (!TextUtils.isEmpty(account)) {
            try {
                result = Long.parseLong(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getNick() {
        // A null nick, from construction or setNick(null), is replaced with "" and stored, so this
        // getter never returns null.
        if (nick == null) {
            nick = "";
        }
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
