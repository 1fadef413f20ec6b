/*
 * Red packet detail that adds the sender avatar, a requirement description and a
 * reached-requirement flag to the base fields.
 */
package com.dratavan.room_red_packet.bean;

public class RedPacketDetailBean extends RedPacketBaseBean {

    private String avatar;

    private String requirementDesc;

    private boolean reachRequirement;

    public String getAvatar() {
        return avatar;
    }

    public String getRequirementDesc() {
        return requirementDesc;
    }

    /**
     * Stored as given, with no link to the inherited requirement value; nothing here computes it.
     */
    public boolean isReachRequirement() {
        return reachRequirement;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setReachRequirement(boolean reachRequirement) {
        this.reachRequirement = reachRequirement;
    }

    public void setRequirementDesc(String requirementDesc) {
        this.requirementDesc = requirementDesc;
    }
}
