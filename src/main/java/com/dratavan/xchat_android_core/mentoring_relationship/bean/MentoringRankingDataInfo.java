/*
 * Holds one page of the masters' ranking as read-only beans, each with a master's uid, nick and
 * avatar. Nothing in the class sets its fields.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.util.List;

/** The masters' ranking on the mentoring page. */
public class MentoringRankingDataInfo {
    private List<MasterVosBean> masterVos;

    public List<MasterVosBean> getMasterVos() {
        return masterVos;
    }

    public static class MasterVosBean {
        private long uid;
        private String nick;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
