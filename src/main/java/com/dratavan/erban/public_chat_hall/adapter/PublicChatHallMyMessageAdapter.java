/*
 * Extends the UIKit MsgAdapter over a list of chat room messages that the class builds itself.
 * setNewData and addFrontData edit that list and then notify. Alongside the drawn messages it
 * keeps the message centre records in a separate list through updateMessages, and getMessageMap
 * returns the live uuid-to-record map rather than a copy.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hall's message centre list: the chat room messages built from the centre's records, drawn
 * by their view holders; messageMap finds the record of a row by the message's uuid.
 */
public class PublicChatHallMyMessageAdapter extends MsgAdapter {

    private final List<IMMessage> items;
    private final Map<String, PublicChatHallMessage> messageMap = new HashMap<>();
    private final List<PublicChatHallMessage> records = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final Container container;
    private boolean loadMoreEnabled = true;

    public PublicChatHallMyMessageAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data, Container container) {
        // Builds the list once, so the private constructor can pass the same instance both to
        // super and to items.
        this(container, recyclerView, new ArrayList<IMMessage>(data));
    }

    private PublicChatHallMyMessageAdapter(Container container, RecyclerView recyclerView, ArrayList<IMMessage> items) {
        super(items);
        this.items = items;
        this.recyclerView = recyclerView;
        this.container = container;
    }

    public Map<String, PublicChatHallMessage> getMessageMap() {
        return messageMap;
    }

    /** The records the rows come from, newest page first or appended. */
    public void updateMessages(List<PublicChatHallMessage> messages, boolean front, boolean keep) {
        // When keep is false, the old records are dropped before the new page goes in.
        if (!keep) {
            records.clear();
        }
        // front inserts at index 0; otherwise the page is appended. Example: records [a,b] with
        // updateMessages([c], true, true) become [c,a,b].
        records.addAll(front ? 0 : records.size(), messages);
    }

    public void setNewData(List<ChatRoomMessage> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addFrontData(List<ChatRoomMessage> data) {
        items.addAll(0, data);
        // Reports only the inserted range at the top, so the existing rows shift down instead of
        // the whole list redrawing.
        notifyItemRangeInserted(0, data.size());
    }

    public int getBottomDataPosition() {
        // Returns 0 both for an empty list and for a list of one message.
        return Math.max(0, items.size() - 1);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }
}
