/*
 * Renders a hall message row with the default message view holder's behaviour and adds nothing of
 * its own.
 */
package com.dratavan.erban.module_hall.im.msgholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderDefault;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 会话中公会消息（HallAttachment）的一行
 */
public class HallMsgViewHolder extends MsgViewHolderDefault {

    public HallMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
