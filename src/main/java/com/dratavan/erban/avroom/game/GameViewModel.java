/*
 * Holds the data-bound state for an in-room game panel: the logged-in user, a target user, praise
 * and mute flags, and a list of face image URLs. The constructor takes one-time snapshots of the
 * login user, the owner-on-mic flag and the voice engine's mute flags, then fills faceUrls
 * asynchronously. Server and IM calls go out through the core singletons. The panel can post a
 * game result to the room chat, toggle mutes through bound click listeners, and send a chosen face
 * to the target user as a peer-to-peer custom notification.
 */
package com.dratavan.erban.avroom.game;

import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameAttachInfo;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;

public class GameViewModel extends BaseViewModel {

    /**
     * userInfo starts as the cached login user and is replaced when loadUserInfo is called;
     * targetUserInfo stays null until a subscribed fetchTargetUser succeeds.
     */
    public ObservableField<UserInfo> userInfo = new ObservableField<>();
    public ObservableField<UserInfo> targetUserInfo = new ObservableField<>();
    public ObservableBoolean praised = new ObservableBoolean(false);
    public ObservableBoolean muted = new ObservableBoolean(false);
    public ObservableBoolean remoteMuted = new ObservableBoolean(false);
    /**
     * Set once in the constructor and not updated anywhere else in this class.
     */
    public ObservableBoolean ownerOnMic = new ObservableBoolean(false);
    public ObservableBoolean gameEntryVisible = new ObservableBoolean(true);
    public ObservableBoolean chatVisible = new ObservableBoolean(true);
    public ObservableArrayList<String> faceUrls = new ObservableArrayList<>();

    public GameViewModel() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        userInfo.set(cacheLoginUserInfo);
        boolean ownerOnMic = AvRoomDataManager.get().isOwnerOnMic();
        this.ownerOnMic.set(ownerOnMic);
        // Copies of the engine flags at construction; the two click listeners below keep them in
        // step afterwards.
        muted.set(RtcEngineManager.get().isMute);
        remoteMuted.set(RtcEngineManager.get().isRemoteMute);
        // faceUrls is empty until this emits, and sendFaceNotification does nothing while it is
        // empty; addAll appends, so each instance fills it once.
        GameModel.get().getGameFace()
                .subscribe(strings -> {
                    faceUrls.addAll(strings);
                }, Throwable::printStackTrace);
    }

    /**
     * The Single is cold, so targetUserInfo is only set if the caller subscribes and the lookup
     * succeeds.
     */
    public Single<UserInfo> fetchTargetUser(long uid) {
        return UserModel.get().getUserInfo(uid)
                .doOnSuccess(userInfo -> {
                    targetUserInfo.set(userInfo);
                });
    }

    public void loadUserInfo(long uid) {
        UserModel.get().getUserInfo(uid)
                .subscribe(userInfo -> {
                    this.userInfo.set(userInfo);
                });
    }

    public void sendGameResult(String gameName, String historyId, RoomInfo roomInfo, GameResultInfo.ResultBean info) {
        // Both requests are subscribed without waiting for their results, so the chat message
        // below is built and sent whether or not they succeed.
        GameModel.get().updateGameStatus(AuthModel.get().getCurrentUid(), 1, "", "",false).subscribe();
        GameModel.get().saveGameResult(gameName, historyId).subscribe();

        GameAttachment attachment = new GameAttachment(33, 334);
        GameAttachInfo gameInfo = new GameAttachInfo();
        // The nick comes from the cached login user, not from the userInfo field, which
        // loadUserInfo may have replaced.
        gameInfo.setNick(UserModel.get().getCacheLoginUserInfo().getNick());
        gameInfo.setGameResultInfo(info);

        attachment.setGameInfo(gameInfo);

        // The chat room session id is the room id converted to a string.
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId()+"", attachment);
        IMNetEaseManager.get().sendChatRoomMessage(msg, new RequestCallback2<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
                // Local listeners get the GameEvent only after the server accepts the message, and
                // the message is then put straight into the local message list so the sender sees
                // it.
                EventBus.getDefault().post(
                        new GameEvent()
                                .setType(6)
                                .setResultInfo(info));
                IMNetEaseManager.get().addMessagesImmediately(param);
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    public void loadPraisedState() {
        // Reads targetUserInfo, so it needs a successful fetchTargetUser first.
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), targetUserInfo.get().getUid())
                .subscribe(isPraised -> {
                    praised.set(isPraised);
                }, Throwable::printStackTrace);
    }

    /**
     * The listener toggles the engine and then reads the engine flag back instead of negating the
     * local value, so the bound field follows the engine's own state.
     */
    public View.OnClickListener muteClickListener = view -> {
                    RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                    muted.set(RtcEngineManager.get().isMute);
                };
    public View.OnClickListener remoteMuteClickListener = view -> {
                    RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
                    remoteMuted.set(RtcEngineManager.get().isRemoteMute);
                };

    /**
     * position indexes faceUrls directly, so it must come from the same list the panel shows.
     */
    public void sendFaceNotification(int position) {
        UserInfo userInfo = targetUserInfo.get();
        if (userInfo == null || CollectionUtils.isEmpty(faceUrls)) {
            return;
        }

        CustomNotification notification = new CustomNotification();
        String sessionId = String.valueOf(userInfo.getUid());
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);

        // The content is a one-key JSON object, for example {"faceUrl":"<url at position>"}, sent
        // to the target user's uid as a P2P session.
        JSONObject json = new JSONObject();
        json.put("faceUrl", faceUrls.get(position));
        notification.setContent(json.toString());

        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

}
