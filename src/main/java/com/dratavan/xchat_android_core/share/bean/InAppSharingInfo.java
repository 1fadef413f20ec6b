/*
 * Serializable share payload with Lombok-generated accessors, pairing a generic info object with
 * display text, an avatar and routing fields.
 */
package com.dratavan.xchat_android_core.share.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InAppSharingInfo<T> implements Serializable {

    private T info;
    private String title;
    private String avatar;
    private String actionName;
    private String routerValue;
    private int routerType;

}
