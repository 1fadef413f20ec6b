/*
 * Loads pages of online chat room members that can be invited. Each page goes through
 * RoomInviteFilter.INSTANCE to remove super admins and members already on a mic. The filter runs
 * before the switch to the main thread, so that work is done off the UI thread.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.OnlineChatRoomMemberView;
import com.dratavan.xchat_android_core.room.model.RoomInviteModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomInvitePresenter extends BaseMvpPresenter<OnlineChatRoomMemberView> {

    private RoomInviteModel inviteModel = new RoomInviteModel();

    @SuppressLint("CheckResult")
    public void loadInviteMembers(int page, long roomUid) {
        inviteModel.getPageMembers(page, roomUid)
                .map(RoomInviteFilter.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onChatMembersLoaded(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().onCountChanged(throwable.getMessage(), page);
                        }
                    }
                });
    }

}
