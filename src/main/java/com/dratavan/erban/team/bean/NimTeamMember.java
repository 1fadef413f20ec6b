/*
 * Serializable team member record of team id, account and team nickname, with Lombok-generated
 * accessors.
 */
package com.dratavan.erban.team.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 选中的群成员（作为结果传回）
 */
@Data
public class NimTeamMember implements Serializable {
    private String tid;
    private String account;
    private String teamNick;
}
