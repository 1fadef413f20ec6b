package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * home/v6/user/list: one recommended user. status tells what the user is doing (-1, 0, 1, 2, 3);
 * roomVo is the room the user is in, whose fields win over the user's own on the card.
 */
@Data
public class RecommendationUserInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private String description;
    private String skillTag;
    private String distanceStr;
    private int gender;
    private int age;
    private int status;
    private Integer onlineNum;
    private HomeRoom roomVo;
    private UserLevelVo userLevelVo;
    private NobleInfo nobleUsers;
    private UserInfo.NamePlate nameplate;
}
