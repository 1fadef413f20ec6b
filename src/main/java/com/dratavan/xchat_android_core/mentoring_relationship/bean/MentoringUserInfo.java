/*
 * Holds one row of the my master and apprentices list: the user's uid, nick, avatar, gender and
 * type, plus a nested UserLevelVoBean with two level URLs. The class only exposes getters.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

/** A row of "my master and apprentices": type tells whether the user is the master or an apprentice. */
public class MentoringUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int type;
    private UserLevelVoBean userLevelVo;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getType() {
        return type;
    }

    public UserLevelVoBean getUserLevelVo() {
        return userLevelVo;
    }

    /**
     * Nested level info; each URL stays null when the response omits it.
     */
    public static class UserLevelVoBean {
        private String experUrl;
        private String charmUrl;

        public String getExperUrl() {
            return experUrl;
        }

        public String getCharmUrl() {
            return charmUrl;
        }
    }
}
