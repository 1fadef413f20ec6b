package com.dratavan.erban.ui.im;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;

import java.util.List;

/**
 * The message list of the app's chat screen (MessageFragment): the UIKit's list of the session in
 * the view messageListView, plus the state of a game invite this side sent.
 */
public class MessageListPanelEx {

    /** The host: gets told when the input panel opens and picks the messages to show. */
    public interface MessagePanelCallback {
        void onInputPanelExpand();

        List<IMMessage> filterLoadedMessage(List<IMMessage> messages);
    }

    private final View rootView;
    private final RecyclerView listView;
    private final boolean recordOnly;
    private Container container;
    private com.netease.nim.uikit.business.session.module.list.MessageListPanelEx panel;
    /** A game invite was sent and nobody answered it yet. */
    private boolean gameInvitePending;

    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.rootView = rootView;
        this.recordOnly = recordOnly;
        this.listView = rootView.findViewById(R.id.messageListView);
        reload(container, anchor);
    }

    public void reload(Container container, IMMessage anchor) {
        if (panel != null) {
            panel.onDestroy();
        }
        this.container = container;
        MessagePanelCallback callback = (MessagePanelCallback) container.proxy;
        panel = new com.netease.nim.uikit.business.session.module.list.MessageListPanelEx(container, listView, callback::filterLoadedMessage);
    }

    public boolean isSessionMode() {
        return !recordOnly;
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        panel.onIncomingMessage(messages);
    }

    public void onMsgSend(IMMessage message) {
        panel.onMsgSend(message);
    }

    public void refreshMessageList() {
        panel.refreshMessageList();
    }

    /** The peer answered the invite: the game starts, nothing is pending any more. */
    public void updateGameInfo(ImGameInfo gameInfo) {
        gameInvitePending = false;
        panel.refreshMessageList();
    }

    public void onGameMessageSent() {
        gameInvitePending = true;
    }

    /** An invite this side sent whose answer time has not run out. */
    public boolean hasPendingGameInvite() {
        return gameInvitePending && ImGameMode.get().getCutTime() > 0;
    }

    public void onInputPanelExpand() {
        RecyclerView.Adapter<?> adapter = listView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** What the peer sent is read: the session's unread count goes. */
    public void sendReceipt() {
        NIMClient.getService(MsgService.class).clearUnreadCount(container.account, container.sessionType);
    }

    public void receiveReceipt() {
        panel.refreshMessageList();
    }

    public void setChattingBackground(String uriString, int color) {
        if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    public void onResume() {
        sendReceipt();
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
        panel.onDestroy();
    }
}
