/*
 * Carries no fields; only its codes 46/461 set this world chat member-count message apart.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 世界群聊人数（46/461）
 */
public class MWChatMemberCountAttachment extends CustomAttachment {

    public MWChatMemberCountAttachment() {
        super(46, 461);
    }

}
