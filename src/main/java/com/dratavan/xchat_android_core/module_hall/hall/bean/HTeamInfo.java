package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 厅的群聊；chatId 为服务端的群 id，tid 为 IM 的群 id；role 为当前用户在群里的角色（1 群主，2 管理员，3 成员）
 */
@Data
public class HTeamInfo implements Serializable {
    private long chatId;
    private String tid;
    private String name;
    private String icon;
    private String notice;
    /** 1 公开群，2 内部群 */
    private int type;
    private int role;
    private int memberCount;
    private boolean inChat;
    /** 是否开启消息提醒 */
    private boolean promptStatus;
    private List<String> managerAvatars;
    private List<String> memberAvatars;
}
