/*
 * Holds one user's uid, nickname, avatar and erbanNo, with accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MicMemberInfo implements Serializable {

    private long uid;
    private String nickname;
    private String avatar;
    private long erbanNo;
}
