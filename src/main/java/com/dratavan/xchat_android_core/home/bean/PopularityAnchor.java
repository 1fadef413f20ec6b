/*
 * Holds one user's uid, erbanNo, nick and avatar, with accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class PopularityAnchor implements Serializable {

    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
}
