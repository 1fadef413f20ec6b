package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 世界详情
 */
@Data
public class MiniWorldDetailInfo implements Serializable {
    private long id;
    private String name;
    private String icon;
    private boolean inWorld;
    private boolean agreeFlag;
    private MiniWorldDetailInfoWithCurrentMember currentMember;
    private String description;
    private String notice;
    private long noticeTime;
    private long ownerUid;
    private String ownerNick;
    private String ownerAvatar;
    private int ownerGender;
    private int memberNum;
    private int onlineNum;
    private List<String> memberAvatars;
    /** The world's group chat: its id, its IM team id, and whether the user is in it. */
    private long chatId;
    private String tid;
    private boolean inChat;
    private String classifyId;
    private String classifyName;
    private boolean limited;
}
