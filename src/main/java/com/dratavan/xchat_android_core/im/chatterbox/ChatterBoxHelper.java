package com.dratavan.xchat_android_core.im.chatterbox;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxInitAttachment;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The chatter box of a P2P chat: the chat open now (sessionId), its opening tip, and sending a
 * topic to the peer.
 */
public class ChatterBoxHelper {

    /** The peer of the chat on screen; null when none is open. */
    public static String sessionId;

    public static void reset() {
        sessionId = null;
    }

    /** Puts the chatter box's opening tip into the chat with account (this side only). */
    public static void sendInitTips(String account) {
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, new ChatterBoxInitAttachment());
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /** Sends a topic to the chat on screen; false when no chat is open. */
    public static boolean topicBoxCanSend() {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, new ChatterBoxAttachment());
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
        return true;
    }
}
