package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The room's online list, a page at a time: the first page (enter time 0) has the online fixed
 * members (owner, managers) and the first guests; each later page adds the guests who entered
 * before the given enter time to the rows already shown.
 */
public class HomePartyUserListModel {

    private static final int PAGE_SIZE = 50;

    public Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long enterTime, List<OnlineChatMember> beforeMembers, boolean withGuests) {
        Single<List<ChatRoomMember>> fixed = enterTime == 0
                ? AvRoomModel.get().queryOnlineList(PAGE_SIZE) : Single.just(new ArrayList<>());
        Single<List<ChatRoomMember>> guests = withGuests
                ? AvRoomModel.get().queryGuestList(PAGE_SIZE, enterTime) : Single.just(new ArrayList<>());
        return Single.zip(fixed, guests, (fixedMembers, guestMembers) -> {
            List<OnlineChatMember> rows = new ArrayList<>();
            if (enterTime != 0 && beforeMembers != null) {
                rows.addAll(beforeMembers);
            }
            for (ChatRoomMember member : fixedMembers) {
                rows.add(toRow(member));
            }
            for (ChatRoomMember member : guestMembers) {
                rows.add(toRow(member));
            }
            return rows;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /** A member went up (isUpMic) or down a mic: the rows' mic flags are read again. */
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isUpMic, List<OnlineChatMember> members) {
        return Single.fromCallable(() -> {
            List<OnlineChatMember> rows = members == null ? new ArrayList<>() : members;
            for (OnlineChatMember row : rows) {
                if (row.chatRoomMember != null && account != null && account.equals(row.chatRoomMember.getAccount())) {
                    row.isOnMic = isUpMic;
                }
            }
            return rows;
        });
    }

    /** A member became a manager, or stopped being one (isRemove). */
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String account, boolean isRemove, List<OnlineChatMember> members) {
        return Single.fromCallable(() -> {
            List<OnlineChatMember> rows = members == null ? new ArrayList<>() : members;
            for (OnlineChatMember row : rows) {
                if (row.chatRoomMember != null && account != null && account.equals(row.chatRoomMember.getAccount())) {
                    row.isAdmin = !isRemove;
                }
            }
            return rows;
        });
    }

    private static OnlineChatMember toRow(ChatRoomMember member) {
        return new OnlineChatMember(member,
                AvRoomDataManager.get().isOnMic(member.getAccount()),
                member.getMemberType() == MemberType.ADMIN,
                AvRoomDataManager.get().isRoomOwner(member.getAccount()));
    }
}
