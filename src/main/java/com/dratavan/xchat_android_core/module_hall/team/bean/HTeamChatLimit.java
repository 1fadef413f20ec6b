/*
 * Lombok data holder for the limits that getHTeamLimitInfo returns.
 */
package com.dratavan.xchat_android_core.module_hall.team.bean;

import lombok.Data;

/**
 * 厅建群的上限
 */
@Data
public class HTeamChatLimit {
    private int publicMax;
    private int privateMax;
    private int memberMax;
}
