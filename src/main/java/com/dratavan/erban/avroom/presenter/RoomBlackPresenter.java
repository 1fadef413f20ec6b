/*
 * Manages a room's blacklist for a RoomMemberView. loadBlackList fetches one page of blacklisted
 * chat room members and hands it to the view. setMemberBlack sends a role change through
 * AvRoomModel and reports the outcome back to the view. Every callback first checks that a view is
 * still attached, so results that arrive after detach are dropped.
 */
package com.dratavan.erban.avroom.presenter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.RoomMemberView;
import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class RoomBlackPresenter extends BaseMvpPresenter<RoomMemberView> {

    private final RoomBaseModel roomBaseModel = new RoomBaseModel();

    /**
     * Results are switched to the main thread before the view is touched. A failure is not passed
     * on as an error: it calls onMembersCleared, so the view shows an empty list.
     */
    public void loadBlackList(int page) {
        roomBaseModel.queryBlackList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onChatMembers(chatRoomMembers);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().onMembersCleared();
                        }
                    }
                });
    }

    /**
     * Only the account string is sent; it is parsed to a long by AccountUtil. The isBlack flag is
     * captured only so it can be echoed back to the view in both the success and the failure
     * callback. The request is bound to the presenter's DESTROY event.
     */
    public void setMemberBlack(long uid, String account, final boolean isBlack) {
        AvRoomModel.get().setMemberRole(AccountUtil.parseLong(account), RoomRoleOpt.OptBlack, false)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .doOnSuccess(aBoolean -> {
                    if (getMvpView() != null) {
                        getMvpView().onMemberChanged(aBoolean, isBlack);
                    }
                })
                .doOnError((Consumer<Throwable>) throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().onMemberStatus(-1, RxHelper.getValidMessage(throwable), isBlack);
                    }
                })
                .subscribe(aBoolean -> {
                }, throwable -> {
                });
    }
}
