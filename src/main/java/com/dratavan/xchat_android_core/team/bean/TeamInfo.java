/*
 * One team inside a family, kept as a serializable bean: its ids, owning family, name, icon,
 * flags, counts of members, managers and disabled members, and a total amount. Lombok's @Data
 * writes the accessors, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 家族里的群
 */
@Data
public class TeamInfo implements Serializable {
    private String id;
    private String tid;
    private long uid;
    private String familyId;
    private String name;
    private String icon;
    private int role;
    private boolean promt;
    private boolean verify;
    private int memberCount;
    private int managerCount;
    private int disabledCount;
    private double totalAmount;
}
