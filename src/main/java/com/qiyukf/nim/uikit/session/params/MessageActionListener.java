/*
 * Callbacks a session screen supplies for message actions, input panel toggling and whether
 * long-press is allowed; they are carried in SessionParams.
 */
package com.qiyukf.nim.uikit.session.params;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface MessageActionListener {

    boolean onMessageAction(IMMessage message, boolean sendSuccess);

    boolean onInputPanelToggle(boolean show);

    /**
     * 是否允许长按消息列表
     */
    boolean isLongClickEnabled();

    void shouldCollapseInputPanel();

}
