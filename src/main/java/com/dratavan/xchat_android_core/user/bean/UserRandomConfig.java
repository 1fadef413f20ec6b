/*
 * Two flags: whether sign-up hands out a random avatar and a random nick.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 注册补资料时是否随机分配头像、昵称
 */
@Data
public class UserRandomConfig implements Serializable {
    private boolean avatar;
    private boolean nick;
}
