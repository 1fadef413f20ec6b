/*
 * Carries no fields; only its codes 46/462 set this world chat topic message apart.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 世界群聊主题（46/462）
 */
public class MWChatTopicAttachment extends CustomAttachment {

    public MWChatTopicAttachment() {
        super(46, 462);
    }

}
