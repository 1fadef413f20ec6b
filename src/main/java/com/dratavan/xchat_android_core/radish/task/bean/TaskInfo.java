/*
 * One task entry with Lombok accessors. Its configId and prizeType fields match the two values the
 * prize claim request takes.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import lombok.Data;

/**
 * 任务中心的一条任务
 */
@Data
public class TaskInfo {
    private long configId;
    private String name;
    private String description;
    /** 0 未完成，1 完成未领取，2 已领取 */
    private int status;
    private int prizeType;
    private String prizeName;
    private String prizeIcon;
    private int prizeNum;
    /** 1 跳转路由，2 展示引导图 */
    private int skipType;
    private int routerType;
    private String routerValue;
    private String stepPic;
    /** 本版本是否支持这个任务 */
    private boolean support;
}
