/*
 * Serializable bean of deep-link parameters, all strings except the newUser flag.
 */
package com.dratavan.xchat_android_core.linked.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 深度链接带进来的参数：渠道、分享人、要打开的房间、家族、世界或动态
 */
@Data
public class LinkedInfo implements Serializable {
    private String channel;
    private boolean newUser;
    private String roomUid;
    private String uid;
    private String type;
    private String familyId;
    private String url;
    private String worldId;
    private String dynamicId;
}
