/*
 * Collects where a conversation request comes from, for command 1. It covers the entry, group,
 * bundle, staff and robot ids, the from* page details, level, qtype and the robot shunt switch.
 * Each of these fields has a setter that stores the value unchanged, and any field left unset
 * keeps its Java default. version has no setter; it stays 0 unless setDefaultVersion fixes it at
 * 52.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(1)
public class SourceInfoPayload extends BasePayload {
    @Field("entryid")
    private long entryId;

    @Field("groupid")
    private long groupId;

    @Field("bundleid")
    private String bundleId;

    @Field("stafftype")
    private int staffType;

    @Field("staffid")
    private long staffId;

    @Field("robotId")
    private long robotId;

    @Field("fromCustom")
    private String fromCustom;

    @Field("fromType")
    private String fromType;

    @Field("fromPage")
    private String fromPage;

    @Field("fromSubType")
    private String fromSubType;

    @Field("level")
    private int level;

    @Field("fromIp")
    private String fromIp;

    @Field("fromTitle")
    private String fromTitle;

    @Field("qtype")
    private long qType;

    @Field("robotShuntSwitch")
    private int robotShuntSwitch;

    @Field("version")
    private int version;

    /**
     * Callers that never call this leave version at 0.
     */
    public final void setDefaultVersion() {
        version = 52;
    }

    public final void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public final void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public final void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public final void setRobotShuntSwitch(int robotShuntSwitch) {
        this.robotShuntSwitch = robotShuntSwitch;
    }

    public final void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public final void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public final void setFromCustom(String fromCustom) {
        this.fromCustom = fromCustom;
    }

    public final void setQType(long qType) {
        this.qType = qType;
    }

    /**
     * The parameter is named type, but it fills the fromType key.
     */
    public final void setFromType(String type) {
        this.fromType = type;
    }

    public final void setRobotId(long robotId) {
        this.robotId = robotId;
    }

    public final void setFromSubType(String fromSubType) {
        this.fromSubType = fromSubType;
    }

    public final void setFromIp(String ip) {
        this.fromIp = ip;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }
}
