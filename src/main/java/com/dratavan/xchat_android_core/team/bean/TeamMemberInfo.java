package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;

/** A member of a family team: role 1 creator, 2 manager, 3 member; disabled is muted. */
public class TeamMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int role;
    private boolean disabled;

    /** The name of a team role, as the settings and member rows show it. */
    public static String getTeamMemberRoleName(int role) {
        switch (role) {
            case 1:
                return "群主";
            case 2:
                return "管理员";
            default:
                return "成员";
        }
    }

    public long getUid() {
        return uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
