/*
 * Filters a page of chat room members before it is shown as invite candidates. It reads the mic
 * queue from AvRoomDataManager and edits the list it receives in place, then returns that same
 * list.
 */
package com.dratavan.erban.avroom.presenter;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Drops super admins and members who are already on a mic.
 */
public final class RoomInviteFilter implements Function<List<ChatRoomMember>, List<ChatRoomMember>> {
    /**
     * One shared instance is used because the filter holds no state and reads all its data from
     * AvRoomDataManager each time it runs.
     */
    public static final RoomInviteFilter INSTANCE = new RoomInviteFilter();

    private RoomInviteFilter() {
    }

    @Override
    public final List<ChatRoomMember> apply(List<ChatRoomMember> t) throws Exception {
        SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (roomQueueInfoSparseArray == null) {
            return t;
        }

        int roomCount = roomQueueInfoSparseArray.size();
        if (roomCount > 0) {
            for (final ListIterator<ChatRoomMember> it = t.listIterator(); it.hasNext(); ) {
                ChatRoomMember chatRoomMember = it.next();

                if (SuperAdminUtil.isSuperAdmin(chatRoomMember)) {
                    it.remove();
                    continue;
                }

                for (int i = 0; i < roomCount; ++i) {
                    RoomQueueInfo roomQueueInfo = roomQueueInfoSparseArray.valueAt(i);
                    if (roomQueueInfo.mChatRoomMember == null) {
                        continue;
                    }
                    if (Objects.equals(chatRoomMember.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                        it.remove();
                    }
                }
            }
        }

        return t;
    }
}
