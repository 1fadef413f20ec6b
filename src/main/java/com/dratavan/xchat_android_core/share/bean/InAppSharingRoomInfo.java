/*
 * The room counterpart of the share beans, holding a RoomInfo as its info; Lombok @Data generates
 * the accessors.
 */
package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import java.io.Serializable;
import lombok.Data;

/**
 * app 内分享的卡片：分享的对象、标题、头像、按钮文字，点击按 routerType/routerValue 跳转
 */
@Data
public class InAppSharingRoomInfo implements Serializable {
    private RoomInfo info;
    private String title;
    private String avatar;
    private String actionName;
    private int routerType;
    private String routerValue;
}
