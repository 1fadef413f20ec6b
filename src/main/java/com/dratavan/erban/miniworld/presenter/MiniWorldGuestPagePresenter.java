package com.dratavan.erban.miniworld.presenter;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldNoticeViewModel;
import com.dratavan.erban.mvp.MiniWorldAudioPartyView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

/**
 * A world's page: its detail and the user's role in it, joining the world and its group chat,
 * leaving or dissolving it, and its audio parties.
 */
public class MiniWorldGuestPagePresenter extends BaseMvpPresenter<MiniWorldAudioPartyView> {

    private MiniWorldDetailInfo detailInfo;

    public MiniWorldDetailInfo getDetailInfo() {
        return detailInfo;
    }

    /** The owner's uid, or -1 before the detail has loaded. */
    public long getOwnerUid() {
        return detailInfo == null ? -1 : detailInfo.getOwnerUid();
    }

    public String getWorldName() {
        return detailInfo == null ? "" : detailInfo.getName();
    }

    public MiniWorldEditableInfoVM getEditableInfo() {
        return detailInfo == null ? null : new MiniWorldEditableInfoVM(detailInfo);
    }

    public void loadWorldDetail(String worldId) {
        long uid = AuthModel.get().getCurrentUid();
        MiniWorldModel.getInstance().getWorldDetailInfo(worldId, String.valueOf(uid))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((info, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().dismissProgress();
                        getMvpView().showToast(throwable.getMessage());
                        return;
                    }
                    detailInfo = info;
                    getMvpView().showPartyDetail(new MiniWorldNoticeViewModel(info, uid));
                });
    }

    /** The world's open audio parties. */
    public void loadByWorldId(long worldId) {
        MiniWorldModel.getInstance().worldRoomList(worldId, 1, 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((AudioPartyListInfo info, Throwable throwable) -> {
                    if (getMvpView() != null && throwable == null) {
                        getMvpView().showParties(info.getWorldRoomVoList());
                    }
                });
    }

    /** Joins the world; on success the page reloads and the view hears of it (showLeaveError). */
    public void joinWorld(String worldId, boolean fromRoom) {
        MiniWorldModel.getInstance().joinWorld(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showToast(throwable.getMessage());
                        return;
                    }
                    MiniWorldModel.getInstance().getWorldDetailInfo(worldId, String.valueOf(AuthModel.get().getCurrentUid()))
                            .compose(bindUntilEvent(PresenterEvent.DESTROY))
                            .subscribe((info, error) -> {
                                if (getMvpView() == null || error != null) {
                                    return;
                                }
                                detailInfo = info;
                                getMvpView().showPartyDetail(new MiniWorldNoticeViewModel(info, AuthModel.get().getCurrentUid()));
                                getMvpView().showLeaveError(worldId);
                            });
                });
    }

    /** Leaves the world (the confirm dialog's OK); the view then shows it is done. */
    public void requestAudioParty(String worldId) {
        MiniWorldModel.getInstance().quitWorld(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showToast(throwable.getMessage());
                    } else {
                        getMvpView().hideLoading();
                    }
                });
    }

    /** Dissolves the world (the owner's confirm dialog's OK). */
    public void requestWorldDetail(String worldId) {
        MiniWorldModel.getInstance().dissolveWorld(Long.parseLong(worldId), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showToast(throwable.getMessage());
                    } else {
                        getMvpView().showCreateError("小世界已解散");
                    }
                });
    }

    /**
     * Opens the group chat when the user is in it; otherwise asks first (prompt) or joins at once.
     */
    public void enterTeamChat(boolean prompt) {
        if (detailInfo == null) {
            return;
        }
        if (detailInfo.isInChat()) {
            if (getMvpView() != null) {
                getMvpView().showPartyName(detailInfo.getTid());
            }
        } else if (prompt) {
            if (getMvpView() != null) {
                getMvpView().showJoinError("加入群聊");
            }
        } else {
            joinTeam();
        }
    }

    /** Joins the world's group chat, then opens it; a refusal (a full chat) is shown as is. */
    public void joinTeam() {
        if (detailInfo == null) {
            return;
        }
        MiniWorldModel.getInstance().joinGroupChat(detailInfo.getChatId(), AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    if (throwable != null) {
                        getMvpView().showRoomInfo("加入群聊失败", throwable.getMessage());
                    } else {
                        detailInfo.setInChat(true);
                        getMvpView().showPartyName(detailInfo.getTid());
                    }
                });
    }

    /** Unread messages of the world's group chat among the changed contacts. */
    public int getUnreadCount(List<RecentContact> contacts) {
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.getTid()) || contacts == null) {
            return 0;
        }
        for (RecentContact contact : contacts) {
            if (detailInfo.getTid().equals(contact.getContactId())) {
                return contact.getUnreadCount();
            }
        }
        return 0;
    }
}
