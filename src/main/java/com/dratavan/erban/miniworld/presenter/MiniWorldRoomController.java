/*
 * Gets the current user into their own room of the wanted type and reports the outcome to a
 * MiniWorldChatView through showStatus codes: 1 with the room when ready, 3 with a message on
 * failure, 4 with the room when the open response code is 1500, and 5 when room info fails with
 * PmRoomLimitException. enterRoom fetches the user's room info, then handleRoomInfo reuses that
 * room, quits and reopens when its type differs, or opens a new one. roomType and roomTitle are
 * shared state, so setRoomTitle must run before enterRoom for an existing room to match. The class
 * also wraps group chat calls bound to the activity's DESTROY event.
 */
package com.dratavan.erban.miniworld.presenter;

import android.annotation.SuppressLint;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.mvp.MiniWorldChatView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

public class MiniWorldRoomController {

    private MiniWorldChatView listener;
    private AvRoomModel avRoomModel;
    private LifecycleProvider lifecycleProvider;
    /**
     * Room type used when opening; it defaults to 3, and enterRoom, leaveRoom and quitAndOpenRoom
     * overwrite it before they open anything.
     */
    private int roomType = 3;
    /**
     * Compared with the fetched room's title to decide whether the existing room can be reused; a
     * mismatch opens a new room.
     */
    private String roomTitle;

    public MiniWorldRoomController(MiniWorldChatView listener, LifecycleProvider lifecycleProvider) {
        this.listener = listener;
        this.avRoomModel = AvRoomModel.get();
        this.lifecycleProvider = lifecycleProvider;
    }


    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomTitle() {
        return roomTitle;
    }


    /**
     * 获取当前用户房间信息
     */
    public void enterRoom(int roomType) {
        this.roomType = roomType;
        // The work happens in the doOnSuccess and doOnError hooks; both subscribe callbacks are
        // empty, so nothing else handles the result.
        avRoomModel.requestRoomInfoV2(String.valueOf(AuthModel.get().getCurrentUid()), 0).doOnSuccess(roomInfo -> {
            this.handleRoomInfo(roomInfo);
        }).doOnError(throwable -> {
            // A PmRoomLimitException reports status 5 and any other failure reports 3, each with a
            // non-empty message from RxHelper.
            int code = throwable instanceof PmRoomLimitException ? 5 : 3;
            if (listener != null)
                listener.showStatus(code, RxHelper.getNotEmptyError(throwable));
        }).subscribe(roomInfo -> {
        }, throwable -> {
        });
    }

    @SuppressLint("CheckResult")
    private void openRoom() {
        // Opens a room of the stored roomType for the current user, with every optional argument
        // null.
        avRoomModel.openRoom(AuthModel.get().getCurrentUid(), roomType, null, null, null, null)
                .subscribe((openRoomRsp, throwable) -> {
                    if (throwable != null) {
                        reportFailure(throwable.getMessage());
                    } else if (openRoomRsp != null && openRoomRsp.isSuccess()) {
                        notifyRoomReady(openRoomRsp.getData());
                    } else if (openRoomRsp != null && !openRoomRsp.isSuccess()) {
                        // A failed response with code 1500 still carries room data and is reported
                        // as status 4, not as a failure: code 1500 gives showStatus(4, data), any
                        // other code gives showStatus(3, error).
                        if (openRoomRsp.getCode() == 1500) {
                            notifyRoomOpened(openRoomRsp.getData());
                        } else {
                            reportFailure(openRoomRsp.getError());
                        }
                    } else {
                        // Reached only when both the response and the throwable are null.
                        reportFailure("未知错误");
                    }
                });
    }


    /**
     * 目的进新的房间类型不相同
     */
    private void quitAndOpenRoom(int roomType) {
        // The new type is stored first so that the open after quitting uses it; if quitting fails
        // the type stays stored, the error is reported as status 3, and nothing is opened.
        this.roomType = roomType;
        avRoomModel.quitRoomForOurService(new RequestCallback2<String>() {
            @Override
            public void onSuccess(String alertMsg) {
                MiniWorldRoomController.this.retryOpenRoom();
            }

            @Override
            public void onFail(int code, String error) {
                reportError(error);
            }
        });
    }

    /**
     * 离开所有房间(confirm) -> 进入新的房间
     *
     * @param newRoomType 离开或者在创建或者加入房间的时候，确认离开房间
     */
    public void leaveRoom(int newRoomType) {
        //离开房间，先判断类型是否相等
        if (roomType != newRoomType) {
            // A different type needs the room service quit first, then a fresh open through
            // retryOpenRoom.
            quitAndOpenRoom(newRoomType);
        } else {
            // Same type: exit the current room, then open again with the same type; an exit
            // failure reports status 3.
            this.roomType = newRoomType;
            //只有类型相等，才离开
            avRoomModel.exitRoom(new RequestCallback2<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo roomInfo) {
                    MiniWorldRoomController.this.openRoom();
                }

                @Override
                public void onFail(int code, String error) {
                    if (listener != null) {
                        listener.showStatus(3, error);
                    }
                }
            });
        }
    }


    /**
     * Opens with whatever roomType is stored at the time of the call.
     */
    private void retryOpenRoom() {
        openRoom();
    }


    private void reportError(String error) {
        if (listener != null) {
            listener.showStatus(3, error);
        }
    }


    private void reportFailure(String error) {
        if (listener != null) {
            listener.showStatus(3, error);
        }
    }


    private void notifyRoomReady(RoomInfo roomInfo) {
        if (listener != null) {
            listener.showStatus(1, roomInfo);
        }
    }

    private void notifyRoomOpened(RoomInfo roomInfo) {
        if (listener != null) {
            listener.showStatus(4, roomInfo);
        }
    }

    private void handleRoomInfo(RoomInfo roomInfo) {
        if (roomInfo != null) {
            // Reuse needs a valid room whose title equals roomTitle. For example, with roomType 3,
            // a valid room with a matching title but type 2 goes to quitAndOpenRoom, and the same
            // room of type 3 is reported ready with status 1. Anything else, including null info,
            // opens a new room.
            if (roomInfo.isValid() && roomInfo.getTitle().equals(roomTitle)) {
                if (roomInfo.getType() != roomType) {
                    //跨类型
                    quitAndOpenRoom(roomType);
                } else {
                    if (listener != null) {
                        listener.showStatus(1, roomInfo);
                    }
                }
            } else {
                openRoom();
            }
        } else {
            openRoom();
        }
    }


    /**
     * Any error message leads to showEmpty; the message itself is not shown.
     */
    public void loadGroupChat(String worldUid) {
        MiniWorldModel.getInstance().groupChatGet(worldUid)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<MWChatInfo>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (listener != null)
                            listener.showEmpty();
                    }

                    @Override
                    public void onSuccess(MWChatInfo groupChatGetInfo) {
                        if (listener != null)
                            listener.showChatInfo(groupChatGetInfo);
                    }
                });
    }

    /**
     * 开启世界模式
     */
    public void openWorldMode(long uid, long worldId) {
        MiniWorldModel.getInstance().roomWorldModeOpen(uid, worldId)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (listener != null)
                            listener.showNotice(msg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (listener != null)
                            listener.showError(s);
                    }

                });
    }

    /**
     * 修改群聊信息
     */
    public void updateGroupChat(long worldUid, String groupName) {
        MiniWorldModel.getInstance().groupChatUpdate(worldUid, groupName, null)
                .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        if (listener != null)
                            listener.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (listener != null)
                            listener.showLoading();
                    }

                });
    }
}
