/*
 * Tells DiffUtil how two lists of chat-room members differ, so a RecyclerView can update only the
 * changed rows. A null list counts as empty.
 */
package com.dratavan.erban.widgetutil;

import androidx.recyclerview.widget.DiffUtil;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.Objects;

public class MemberDiffCallback extends DiffUtil.Callback {

    private List<ChatRoomMember> newList;

    private List<ChatRoomMember> oldList;

    public MemberDiffCallback(List<ChatRoomMember> oldList, List<ChatRoomMember> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getNewListSize() {
        // A null list reports size 0, so the item methods are never called for it.
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMember oldMember = oldList.get(oldItemPosition);
        ChatRoomMember newMember = newList.get(newItemPosition);
        // Only account and nickname are compared, so changes to any other member field do not
        // cause a rebind.
        return Objects.equals(oldMember.getAccount(), newMember.getAccount())
                && Objects.equals(oldMember.getNick(), newMember.getNick());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Rows are matched by account. For example, the same account with a new nick counts as the
        // same item with changed contents.
        return Objects.equals(oldList.get(oldItemPosition).getAccount(), newList.get(newItemPosition).getAccount());
    }
}
