package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * @Package: com.dratavan.xchat_android_core.home.bean
 * @Description: Party最热房间
 */
@Getter
@Setter
public class  PartyHotRoom implements Serializable {


    /**
     * roomUid : 1
     * roomId : 1
     * title : 标题1
     * tagId : 标签1
     * tagPict : 标签引用
     * roomTag : 标签内容
     * avatar : 头像
     * coverImageUrl : 房间封面图
     * nick : 昵称
     * giftValue : 64
     * isRedPack : 是否有红包，0，无；1，有
     */
    private long roomUid;
    private long roomId;
    private String title;
    private int tagId;
    private String tagPict;
    private String roomTag;
    private String avatar;
    private String coverImageUrl;
    private String nick;
    private long giftValue;
    /**
     * Lombok names these accessors isRedPack() and setRedPack(). The sample above uses 0 for none
     * and 1 for present.
     */
    private boolean isRedPack;
}
