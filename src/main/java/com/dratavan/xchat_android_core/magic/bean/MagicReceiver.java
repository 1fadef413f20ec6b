/*
 * Serializable bean for one batch target, with its uid and nick.
 */
package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 批量魔法的一个接收人
 */
@Data
public class MagicReceiver implements Serializable {
    private long uid;
    private String nick;
}
