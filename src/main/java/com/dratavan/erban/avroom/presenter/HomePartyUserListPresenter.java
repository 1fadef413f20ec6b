/*
 * Relays three HomePartyUserListModel operations to OnlineMemberView: loading a page, reflecting a
 * mic up or down, and updating managers. Each one passes the current member list in and delivers
 * the resulting list with a page number. Subscriptions are not bound to a presenter event, so
 * results arriving after the view detaches are dropped by the null checks.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.roomview.OnlineMemberView;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.model.HomePartyUserListModel;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import java.util.List;

public class HomePartyUserListPresenter extends BaseMvpPresenter<OnlineMemberView> {

    private final HomePartyUserListModel userListModel = new HomePartyUserListModel();

    /**
     * Page failures are reported to the view through onCountChanged with the error message and the
     * page, not through onMembersLoaded.
     */
    public void loadPageMembers(final int page, long roomUid, List<OnlineChatMember> beforeMembers) {
        userListModel.getOnLinePageMembers(page, roomUid, beforeMembers, true)
                .subscribe(
                        onlineChatMembers -> {
                            FixedTagLog.debug("第%1d页成员人数:%2d", page, onlineChatMembers.size());
                            if (getMvpView() != null) {
                                getMvpView().onMembersLoaded(onlineChatMembers, page);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            FixedTagLog.debug("第%d页成员人数失败:%s", page, throwable.getMessage());
                            if (getMvpView() != null) {
                                getMvpView().onCountChanged(throwable.getMessage(), page);
                            }
                        }
                );
    }

    /**
     * The result is delivered under the caller's queryPageNumber; failures are only printed.
     */
    public void updateMemberMic(String roomUid, boolean isUpMic, List<OnlineChatMember> beforeMembers, final int queryPageNumber) {
        userListModel.onMemberDownUpMic(roomUid, isUpMic, beforeMembers)
                .subscribe(onlineChatMembers -> {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(onlineChatMembers, queryPageNumber);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The isRemove and datas arguments are passed to the model in swapped order. As with the mic
     * update, failures are only printed.
     */
    public void updateMemberManager(String roomUid, List<OnlineChatMember> datas, boolean isRemove, final int pageNumber) {
        userListModel.onUpdateMemberManager(roomUid, isRemove, datas)
                .subscribe(onlineChatMembers -> {
                    if (getMvpView() != null) {
                        getMvpView().onMembersLoaded(onlineChatMembers, pageNumber);
                    }
                }, Throwable::printStackTrace);
    }
}
