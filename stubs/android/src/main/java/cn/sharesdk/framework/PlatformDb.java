package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's PlatformDb (ShareSDK is not served): the account a platform is signed in
 * with, filled by a sign-in and emptied by removing the account.
 */
public class PlatformDb {
    static final String USER_ID = "userID";
    static final String NICKNAME = "nickname";
    static final String ICON = "icon";
    static final String GENDER = "gender";

    private final Map<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get(USER_ID);
    }

    public String getUserName() {
        return values.get(NICKNAME);
    }

    public String getUserGender() {
        return values.get(GENDER);
    }

    public String getUserIcon() {
        return values.get(ICON);
    }

    void putAll(Map<String, String> account) {
        values.putAll(account);
    }

    void clear() {
        values.clear();
    }
}
