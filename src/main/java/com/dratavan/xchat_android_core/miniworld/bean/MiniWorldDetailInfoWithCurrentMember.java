/*
 * The current user's uid and member number in a world, nested in MiniWorldDetailInfo.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 我在世界里的成员信息
 */
@Data
public class MiniWorldDetailInfoWithCurrentMember implements Serializable {
    private long uid;
    private int memberNo;
}
