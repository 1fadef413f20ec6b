package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A world in a list: name, cover, member count with a few member avatars, and its tags.
 */
@Data
public class MiniWorldInfo implements Serializable {
    private long id;
    private String name;
    private String icon;
    private String description;
    private String typePict;
    private int memberNum;
    private List<UserInfo> members;
    private boolean hotTag;
    private boolean newTag;
    private boolean officialTag;
    private boolean partyingTag;
}
