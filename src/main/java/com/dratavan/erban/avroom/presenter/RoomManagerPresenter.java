/*
 * Loads the room's manager list, drops super admins from it, and lets the room owner grant or
 * revoke the manager role. The loaded list is also saved in AvRoomDataManager.mRoomManagerList, so
 * other code can read the current managers. Super admins are found by loading user info for every
 * member account and matching uids against accounts.
 */
package com.dratavan.erban.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.ChatRoomMemberView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p> 管理员列表 </p>
 */

public class RoomManagerPresenter extends BaseMvpPresenter<ChatRoomMemberView> {

    private final RoomBaseModel roomBaseModel = new RoomBaseModel();

    @SuppressLint("CheckResult")
    public void loadManagerList(int page) {
        // The switch to the io scheduler means the user info lookup in flatMap runs off the main
        // thread. The final result is switched back to the main thread and disposed on DESTROY.
        roomBaseModel.queryManagerList(page)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<? extends List<ChatRoomMember>>>() {
                    @Override
                    public SingleSource<? extends List<ChatRoomMember>> apply(final List<ChatRoomMember> members) throws Exception {
                        // Only non-null members with a non-empty account are collected for the
                        // lookup. If none qualify, an empty list is emitted instead of the
                        // original members, so a page made only of such members shows as empty.
                        // Otherwise the user info Single and the member list are zipped through
                        // RoomManagerFilter.
                        List<String> uidList = new ArrayList<>();
                        for (ChatRoomMember m : members) {
                            if (m != null && !TextUtils.isEmpty(m.getAccount())) {
                                uidList.add(m.getAccount());
                            }
                        }
                        if (uidList.size() == 0) {
                            return Single.just(new ArrayList<ChatRoomMember>());
                        }
                        return Single.zip(UserModel.get().loadUserInfoByUids(uidList),
                                Single.just(members),
                                RoomManagerFilter.INSTANCE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        // The shared list is updated before the view check, so it is stored even
                        // when no view is attached. On failure the stored list is left as it was.
                        AvRoomDataManager.get().mRoomManagerList = chatRoomMembers;
                        if (getMvpView() != null) {
                            getMvpView().onRoomMembers(chatRoomMembers);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onMembersEmpty();
                        }
                    }
                });
    }

    /**
     * Builds a set of super-admin uids, turned into strings, then removes every member whose
     * account matches one of them. For example, a UserInfo with uid 1001 that is a super admin
     * adds the key "1001", and a member with account "1001" is removed. Members that are null or
     * have empty accounts are kept. The given member list is changed in place and returned.
     */
    static List excludeSuperAdmins(List<UserInfo> allInfo, List<ChatRoomMember> chatRoomMemberList) throws Exception {
        Map<String, Boolean> map = new HashMap<>();
        for (UserInfo userInfo : allInfo) {
            if (userInfo == null) {
                continue;
            }

            if (userInfo.isSuperAdmin()) {
                map.put(String.valueOf(userInfo.getUid()), true);
            }
        }

        for (Iterator<ChatRoomMember> it = chatRoomMemberList.iterator(); it.hasNext(); ) {
            ChatRoomMember chatRoomMember = it.next();
            if (chatRoomMember == null
                    || TextUtils.isEmpty(chatRoomMember.getAccount())) {
                continue;
            }
            if (map.containsKey(chatRoomMember.getAccount())) {
                it.remove();
            }
        }

        return chatRoomMemberList;
    }

    /**
     * The result is delivered through RequestCallback2. A success passes the changed member to the
     * view, and a failure passes the error code and message.
     */
    public void setMemberManager(long uid, String account, final boolean manager) {
        roomBaseModel.markManagerList(uid, account, manager, new RequestCallback2<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                if (getMvpView() != null) {
                    getMvpView().onMemberAction(data);
                }
            }

            @Override
            public void onFail(int error, String errorMessage) {
                if (getMvpView() != null) {
                    getMvpView().onMemberActionError(error, errorMessage);
                }
            }

        });

    }

}
