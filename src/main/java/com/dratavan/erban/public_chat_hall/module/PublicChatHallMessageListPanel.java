package com.dratavan.erban.public_chat_hall.module;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.event.PublicChatHallAvatarClickEvent;
import com.dratavan.erban.ui.im.chat.ChatViewHolders;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The public chat hall's messages since the hall was opened (the view messageListView), newest
 * at the bottom, each drawn by the view holder of its attachment; a tap on a sender's avatar posts
 * PublicChatHallAvatarClickEvent. gameInfo is the game invitation of this side that is still open.
 */
public class PublicChatHallMessageListPanel {

    private Container container;
    private final RecyclerView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter(items);
    private ImGameInfo gameInfo;

    public PublicChatHallMessageListPanel(Container container, View rootView) {
        ChatViewHolders.register();
        this.container = container;
        listView = rootView.findViewById(R.id.messageListView);
        LinearLayoutManager layout = new LinearLayoutManager(container.activity);
        layout.setStackFromEnd(true);
        listView.setLayoutManager(layout);
        listView.setAdapter(adapter);
        NimUIKitImpl.setAvatarClickListener(container.account, this::onAvatarClick);
    }

    /** A tap on a sender's avatar: the hall opens the card of the sender of its latest message. */
    private void onAvatarClick(String account) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (account.equals(items.get(i).getFromAccount())) {
                EventBus.getDefault().post(new PublicChatHallAvatarClickEvent().setContext(container.activity).setMessage(items.get(i)));
                return;
            }
        }
    }

    public void reload(Container container) {
        this.container = container;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(message.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private void add(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    public void onMsgSend(IMMessage message) {
        add(message);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (message != null && container.account.equals(message.getSessionId())) {
                add(message);
            }
        }
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public void updateGameInfo(ImGameInfo gameInfo) {
        this.gameInfo = gameInfo;
        adapter.notifyDataSetChanged();
    }

    public void onGameStart() {
        adapter.notifyDataSetChanged();
    }

    /** The open invitation is dropped; its card is drawn again as it now stands. */
    public void cancelGame() {
        gameInfo = null;
        adapter.notifyDataSetChanged();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        NimUIKitImpl.setAvatarClickListener(container.account, null);
    }
}
