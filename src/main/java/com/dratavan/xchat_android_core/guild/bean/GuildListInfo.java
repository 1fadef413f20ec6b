/*
 * Serializable data holder for one guild in the paged list that GuildModel.searchGuildList
 * returns, with plain getters and setters for each field.
 */
package com.dratavan.xchat_android_core.guild.bean;

import java.io.Serializable;

public class GuildListInfo implements Serializable {

    private long guildUid;
    private long guildErbanNo;
    /**
     * guildUid and guildErbanNo are longs, while guildId is an int like the guildId parameter of
     * the apply and cancel-apply requests.
     */
    private int guildId;
    private String guildName;
    private String guildAvatar;
    private int memberNum;

    public String getGuildAvatar() {
        return guildAvatar;
    }

    public long getGuildErbanNo() {
        return guildErbanNo;
    }

    public int getGuildId() {
        return guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public long getGuildUid() {
        return guildUid;
    }

    public int getMemberNum() {
        return memberNum;
    }

    /**
     * Setters do no validation: each field holds whatever was last assigned, and the String fields
     * stay null until set.
     */
    public void setGuildAvatar(String guildAvatar) {
        this.guildAvatar = guildAvatar;
    }

    public void setGuildErbanNo(long guildErbanNo) {
        this.guildErbanNo = guildErbanNo;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildUid(long guildUid) {
        this.guildUid = guildUid;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
