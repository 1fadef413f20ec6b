/*
 * Holds one row of a message list. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for the instance fields. Its generated getItemType() for itemType supplies the method
 * MultiItemEntity requires, which lets a multi-type list adapter pick the row layout.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeHallMsgInfo implements Serializable,MultiItemEntity {

    /** 文本消息 */
    public static final transient int MESSAGE_TYPE_TEXT = 1;
    /** 礼物消息 */
    public static final transient int MESSAGE_TYPE_GIFT = 2;
    /** 消息时间 */
    public static final transient int MESSAGE_TYPE_TIME = 3;

    /** item消息体 */
    public static final transient int ITEM_TYPE_LEFT = 1;
    /**
     * These ITEM_TYPE values reuse 1 to 3 like the MESSAGE_TYPE constants, so each number only has
     * meaning within its own field.
     */
    public static final transient int ITEM_TYPE_RIGHT = 2;
    // item中间部分提示语
    public static final transient int ITEM_TYPE_TIP = 3;

    public static final transient int ITEM_TYPE_RED_PACKET = 4;

    private String fromAccount;
    private String senderAvatar;
    private String nick;
    private CharSequence content;
    private String userLevelUrl;
    private String userCharmLevelUrl;
    private String nobleLevel;
    private boolean isOfficial;
    private boolean isNewUser;
    private boolean isPrettyErbanNo;
    private String targetNick;
    private String giftImage;
    private int giftCount;
    private String giftName;
    private String formatTime;
    /**
     * messageType starts as MESSAGE_TYPE_TEXT, but itemType starts at 0, which matches none of the
     * ITEM_TYPE constants.
     */
    private int messageType=MESSAGE_TYPE_TEXT;
    private int itemType;
    private String fixedWord;
    private String iconPic;
    private MsgAttachment msgAttachment;
}
