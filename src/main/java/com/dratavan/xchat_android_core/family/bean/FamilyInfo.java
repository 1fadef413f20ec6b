/*
 * Serializable Lombok bean describing a family, with nested group, game and member lists whose
 * element types are serializable too.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 家族
 */
@Data
public class FamilyInfo implements Serializable {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private String background;
    private int memberCount;
    private String moneyName;
    private double familyMoney;
    private int verifyType;
    private boolean openGame;
    private boolean openMoney;
    private int enterStatus;
    private int position;
    /**
     * The nested lists may be null; nothing in this class creates them.
     */
    private List<FamilyGroupInfo> groups;
    private List<FamilyGameInfo> games;
    private List<FamilyMemberInfo> members;
    /** 族长 */
    private FamilyMemberInfo leader;
}
