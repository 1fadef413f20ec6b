/*
 * Serializable data about a user's hall, its public chat ids and details, and whether the viewer
 * belongs to it.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 某个用户所在的厅，以及当前用户与这个厅的关系
 */
@Data
public class OwnerHallInfo implements Serializable {
    private long hallId;
    private String hallName;
    /** 当前用户是否在这个厅 */
    private boolean inHall;
    private boolean hasPublicChat;
    private long publicChatId;
    private String publicTeamId;
    private HTeamInfo publicChat;
}
