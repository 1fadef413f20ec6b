/*
 * Keeps one session's messages, in time order, in a RecyclerView. It shows only the newest page of
 * at most LOAD_COUNT messages, taken from local history, or from the server when local history is
 * empty, and then adds each message sent or received. It never loads older pages, while the
 * UIKit's message list fetches earlier history as the user scrolls up.
 */
package com.netease.nim.uikit.business.session.module.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.Call;
import com.netease.nimlib.standin.Im;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NIM UIKit's message list of a session: the last messages from local history
 * (or, when there are none, from the server's), then each message sent or received in it.
 */
public class MessageListPanelEx {
    /** The host's choice of the messages to show. */
    public interface Filter {
        List<IMMessage> filterLoadedMessage(List<IMMessage> messages);
    }

    private static final int LOAD_COUNT = 20;

    private final Container container;
    private final RecyclerView list;
    private final Filter filter;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter(items);

    private final Observer<IMMessage> statusObserver = message -> {
        int index = getItemIndex(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            if (isMine(message)) {
                add(message);
            }
        }

        @Override
        public void onClearMessages(String account) {
            if (container.account.equals(account)) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

        public MessageListPanelEx(Container container, RecyclerView list, Filter filter) {
        this.container = container;
        this.list = list;
        this.filter = filter;
        LinearLayoutManager layout = new LinearLayoutManager(container.activity);
        layout.setStackFromEnd(true);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        MessageListPanelHelper.getInstance().registerObserver(localObserver, true);
        load();
    }

    private boolean isMine(IMMessage message) {
        return container.account.equals(message.getSessionId()) && container.sessionType == message.getSessionType();
    }

    private void load() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
        MsgService service = NIMClient.getService(MsgService.class);
        service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null && !result.isEmpty()) {
                            show(result);
                        } else {
                            service.pullMessageHistory(anchor, LOAD_COUNT, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                                @Override
                                public void onResult(int code, List<IMMessage> result, Throwable exception) {
                                    if (result != null) {
                                        List<IMMessage> ascending = new ArrayList<>(result);
                                        java.util.Collections.reverse(ascending);
                                        show(ascending);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void show(List<IMMessage> messages) {
        List<IMMessage> shown = filter.filterLoadedMessage(new ArrayList<>(messages));
        if (shown == null) {
            return;
        }
        // a message added while the history loaded (received, saved or sent meanwhile) stays, in time order
        items.removeIf(m -> shown.stream().anyMatch(s -> s.getUuid().equals(m.getUuid())));
        items.addAll(shown);
        items.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
        adapter.notifyDataSetChanged();
        scrollToBottom();
        fetchProfiles(shown);
    }

    /** Loads missing sender profiles (names, avatars), then redraws. */
    private void fetchProfiles(List<IMMessage> messages) {
        List<String> missing = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getFromAccount() != null && Im.get().users.get(m.getFromAccount()) == null && !missing.contains(m.getFromAccount())) {
                missing.add(m.getFromAccount());
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        new Call<>(() -> Im.get().users.fetch(missing)).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void add(IMMessage message) {
        if (getItemIndex(message.getUuid()) >= 0) {
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
        fetchProfiles(java.util.Collections.singletonList(message));
    }

    private void scrollToBottom() {
        if (!items.isEmpty()) {
            list.scrollToPosition(items.size() - 1);
        }
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        List<IMMessage> mine = new ArrayList<>();
        for (IMMessage m : messages) {
            if (isMine(m)) {
                mine.add(m);
            }
        }
        List<IMMessage> shown = filter.filterLoadedMessage(mine);
        if (shown != null) {
            for (IMMessage m : shown) {
                add(m);
            }
        }
    }

    public void onMsgSend(IMMessage message) {
        add(message);
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    /** The row of the message with this uuid, or -1. */
    public int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        MessageListPanelHelper.getInstance().registerObserver(localObserver, false);
    }
}
