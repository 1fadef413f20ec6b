/*
 * Data holder for one entry point in the discover section; Lombok's @Data generates the accessors,
 * equals, hashCode and toString for the instance fields.
 */
package com.dratavan.xchat_android_core.home.bean;

import lombok.Data;

/**
 * Class: FindEntranceInfo
 * Description: 发现->入口信息
 */
@Data
public class FindEntranceInfo {

    /**
     * id
     */
    private int id;
    /**
     * 封面
     */
    private String pic;
    /**
     * 类型 1:h5;2:房间;3:游戏;4: 装饰
     */
    private int type;
    /**
     * 类型1参数为h5url ; 2:房间id ; 3:游戏id ; 4: 装饰id ;
     */
    private String param;
    /**
     * 跳转类型
     */
    private int routerType;

    /**
     * 链接地址
     */
    private String routerValue;
    /**
     * 任务完成数量
     */
    private int missionNum;
    /**
     * 1:签到入口,签到类任务入口;2:任务活动类入口
     */
    private int activityType;
    /**
     * 是否签到
     */
    private boolean signStatus;
    /**
     * 小图
     */
    private String minPic;
    /**
     * 名称
     */
    private String name;

    /**
     * Codes 1 to 4 match the values listed for the type field, but 5 is not in that list. Because
     * they are static, these constants get no Lombok accessors.
     */
    public static final int TYPE_H5 = 1;
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_GAME = 3;
    public static final int TYPE_DECORATION = 4;
    public static final int TYPE_TO_ROUTERTYPE = 5;

    /**
     * Codes for activityType, matching the values 1 and 2 described on that field.
     */
    public static final int ACTIVITYTYPE_SIGN_IN = 1;
    public static final int ACTIVITYTYPE_TASK = 2;

}
