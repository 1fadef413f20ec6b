/*
 * List adapter for chat messages that also decides which messages show a timestamp and tracks a
 * progress value per message. Timestamp visibility is kept as a set of uuids. addMessages only
 * marks timestamps and does not insert anything into the data list. removeMessage moves a deleted
 * message's timestamp onto a neighbor. lastMessage holds the latest message with a visible
 * timestamp, so later batches continue the five-minute chain. onBindItem hands each bound message
 * to its registered event handler and stores the read status once the message is handled.
 */
package com.qiyukf.nim.uikit.session.module.list;

import android.content.Context;

import com.qiyukf.nim.uikit.adapter.base.BaseListAdapter;
import com.qiyukf.nim.uikit.adapter.base.ImageLoader;
import com.qiyukf.nim.uikit.session.helper.ItemActionHelper;
import com.qiyukf.nim.uikit.session.viewholder.MessageHandlerRegistry;
import com.qiyukf.nimlib.message.IMMessageImpl;
import com.qiyukf.nimlib.message.MessageStore;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.event.handler.MessageEventHandler;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于消息项展示的ListView Adapter
 */
public final class MessageAdapter extends BaseListAdapter<IMMessage> {

    /**
     * Notification messages never show a timestamp and never take one over from a deleted message.
     */
    private static boolean isNotification(final IMMessage item) {
        switch (item.getMsgType()) {
        case notification:
            return true;
        default:
            return false;
        }
    }

    private AdapterListener listener;

    /**
     * Progress is keyed by uuid; getProgress returns 0 for any message that has no entry.
     */
    private Map<String, Float> progressMap = new HashMap<>();

    private Set<String> timeVisibleUuids = new HashSet<>();

    // 上一条显示时间的消息
    private IMMessage lastMessage;

    public MessageAdapter(Context context, List<IMMessage> data, ImageLoader loader) {
        super(context, data, loader);
    }



    // 交给消息的事件处理器，处理成功后标记为已读
    @Override
    protected void onBindItem(int position) {
        super.onBindItem(position);
        IMMessage message = getItem(position);
        MessageEventHandler eventHandler = MessageHandlerRegistry.getEventHandler(message);
        if (eventHandler != null) {
            // hasReadEvent tells the handler whether the message was already read. Only a true
            // result for an unread message marks it read and stores it. The cast requires the
            // message to be an IMMessageImpl.
            boolean hasReadEvent = message.getStatus() == MsgStatusEnum.read;
            boolean result = eventHandler.handle(context, message, hasReadEvent);
            if (!hasReadEvent && result) {
                message.setStatus(MsgStatusEnum.read);
                MessageStore.updateStatus((IMMessageImpl) message);
            }
        }
    }

    public interface AdapterListener {

        void onItemAction(ItemActionHelper.Action action);

        void onDataChanged();

        boolean hasMoreHistory();

        void onLoadHistory();

        void onMessageResend(IMMessage message);

        void onMessageDeleted(IMMessage message);

        boolean isRecallable(IMMessage message);

    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void removeMessage(IMMessage message) {
        if (message == null) {
            return;
        }

        // N ends as the index of the first item matching message, or equals the count when there
        // is none, in which case nothing is removed.
        int N = 0;
        List<IMMessage> items = getItems();
        for (IMMessage item : items) {
            if (item.isTheSame(message)) {
                break;
            } else {
                N += 1;
            }
        }

        if (N < getCount()) {
            items.remove(N);

            if (isTimeVisible(message)) {
                setTimeVisible(message, false);
                if (getCount() > 0) {
                    IMMessage newTimeVisibleMessage = null;
                    // After the removal, index N holds the message that followed the deleted one.
                    // If the deleted message was last, the previous one is used instead. With 5
                    // items, deleting index 4 leaves 4 items and picks index 3; deleting index 2
                    // picks the new index 2, formerly index 3.
                    int index = N == getCount() ? N - 1 : N; // 移动到前一条

                    IMMessage item = getItem(index);
                    // A notification neighbor does not take the timestamp. If the deleted message
                    // was lastMessage, lastMessage becomes the latest remaining message with a
                    // visible timestamp, or null if there is none.
                    if (isNotification(item)) { // 如果是系统通知，则仍然移动到前一条
                        setTimeVisible(item, false);

                        // 从最后一条开始，向前查找第一条显示时间的消息
                        if (lastMessage != null && lastMessage.isTheSame(message)) {
                            lastMessage = null;
                            for (int i = getCount() - 1; i >= 0; i--) {
                                item = getItem(i);
                                if (isTimeVisible(item)) {
                                    newTimeVisibleMessage = item;
                                    break;
                                }
                            }
                        }
                    } else {
                        setTimeVisible(item, true);
                        newTimeVisibleMessage = item;
                    }

                    // 如果删除的是“上一条显示时间的消息”，需要重新指向
                    if (lastMessage == null || lastMessage.isTheSame(message)) {
                        lastMessage = newTimeVisibleMessage;
                    }
                } else {
                    // The list is now empty, so no message can anchor the timestamp chain.
                    lastMessage = null;
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setProgress(IMMessage message, float value) {
        progressMap.put(message.getUuid(), value);
    }

    private void setTimeVisible(final IMMessage message, final boolean visible) {
        if (visible) {
            timeVisibleUuids.add(message.getUuid());
        } else {
            timeVisibleUuids.remove(message.getUuid());
        }
    }

    public void addMessages(List<IMMessage> imessages, boolean after, boolean clearDeleteStatus) {
        // With after set, the chain starts fresh and the first non-notification message always
        // shows its time. Otherwise the chain continues from lastMessage. For example, with
        // lastMessage at 10:00, a message at 10:03 is hidden (3 min later) and one at 10:06 is
        // shown (6 min after 10:00).
        IMMessage latestVisibleMsg = after ? null : lastMessage;
        for (IMMessage imMessage : imessages) {
            boolean visible = true;
            if (isNotification(imMessage)) {
                visible = false;
            } else if (latestVisibleMsg != null) {
                long thisMsgTime = imMessage.getTime();
                long previousMsgTime = latestVisibleMsg.getTime();
                // The gap is measured in milliseconds. A negative gap (an older message) also
                // counts as under five minutes, so that message is hidden.
                if (thisMsgTime - previousMsgTime < 5 * 60 * 1000L) {
                    visible = false;
                }
            }
            setTimeVisible(imMessage, visible);
            if (visible) {
                latestVisibleMsg = imMessage;
            }
        }
        // lastMessage moves forward only when clearDeleteStatus is true; otherwise it keeps its
        // previous value.
        if (clearDeleteStatus) {
            lastMessage = latestVisibleMsg;
        }
    }

    public float getProgress(IMMessage message) {
        Float value = progressMap.get(message.getUuid());
        return value == null ? 0 : value.floatValue();
    }

    public AdapterListener getListener() {
        return listener;
    }

    public boolean isTimeVisible(IMMessage message) {
        return timeVisibleUuids.contains(message.getUuid());
    }

}
