/*
 * Holds one hall permission as sent by the server; isOwnAuth turns status into a flag.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

/**
 * 厅的权限项；status 1 为开启
 */
@Data
public class AuthInfo {

    private String code;
    private String name;
    private String description;
    private int status;

    /** 当前用户是否拥有该权限（status 1） */
    public boolean isOwnAuth() {
        return status == 1;
    }

    /**
     * 本版本能处理的权限
     */
    public static List<String> canHandleAuth() {
        // Builds a new fixed-size list on each call, so it cannot be added to.
        return Arrays.asList("hall_exit", "member_join_manager", "member_exit_manager", "hall_manager_set");
    }
}
