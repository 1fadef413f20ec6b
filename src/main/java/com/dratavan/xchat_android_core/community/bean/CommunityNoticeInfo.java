package com.dratavan.xchat_android_core.community.bean;

import lombok.Data;

/**
 * An interaction notice: who liked or commented on which dynamic. type 0 shows the dynamic's
 * text, 2 and 3 its picture; actionType 1 is a reply.
 */
@Data
public class CommunityNoticeInfo {

    private long id;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int age;
    private boolean showAge;
    private long dynamicId;
    private long worldId;
    private String worldName;
    private int type;
    private String content;
    private DynamicMedia dynamicRes;
    private String message;
    private int actionType;
    private long targetUid;
    private long publishTime;

    public boolean isMale() {
        return gender == 1;
    }
}
