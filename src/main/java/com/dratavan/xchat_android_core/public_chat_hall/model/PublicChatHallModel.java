/*
 * Connects the app to the public chat hall, a NIM chat room whose id lives in
 * PublicChatHallDataManager. enterPublicChatHall enters the room, registers incomingObserver and
 * then fetches the login user's member record through getOwnerInfo, which stores it in the data
 * manager. sendChatRoomMessage reads that record to attach the sender's extension.
 * exitPublicChatHall removes the observer, leaves the room and clears the record. Incoming hall
 * messages become EventBus events, and getMyMessages pages the hall's message list from the
 * server. Methods read the hall id from the data manager when they are invoked, so it must be set
 * before entering.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 公聊大厅的消息发送
 */
public class PublicChatHallModel {
    /**
     * Double-checked locking: volatile on instance ensures that other threads see a fully
     * constructed object.
     */
    private static volatile PublicChatHallModel instance;

    public static PublicChatHallModel get() {
        if (instance == null) {
            synchronized (PublicChatHallModel.class) {
                if (instance == null) {
                    instance = new PublicChatHallModel();
                }
            }
        }
        return instance;
    }

    /**
     * Sends into the hall's chat room, carrying the sender's member extension (nick, avatar...)
     * as the room's messages do; a failure names the IM code (13004: muted).
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // The owner record exists only after getOwnerInfo has succeeded and is cleared on exit;
        // before that, messages go out without the extension map.
        ChatRoomMember owner = PublicChatHallDataManager.get().mOwnerMember;
        if (owner != null && owner.getExtension() != null) {
            // The map is keyed by the sender's account with its extension as the value, and the
            // same map is set as both the local and the remote extension.
            Map<String, Object> map = new HashMap<>();
            map.put(owner.getAccount(), owner.getExtension());
            message.setLocalExtension(map);
            message.setRemoteExtension(map);
        }
        // Single.create bridges the SDK callback; the emitted message is the same object that was
        // passed in, now carrying the extensions.
        return Single.<ChatRoomMessage>create(emitter -> NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The IM code survives only inside the message text; for example, code
                        // 13004 gives "send chat room message failed, code:13004".
                        emitter.onError(new Throwable("send chat room message failed, code:" + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registered on enter and removed on exit; the hall id is read for each batch, so the observer
     * follows later changes in the data manager.
     */
    private final Observer<List<ChatRoomMessage>> incomingObserver = messages -> {
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        for (ChatRoomMessage message : messages) {
            // Other rooms' messages are skipped; for example, a hall id of 12345 gives "12345",
            // and only messages whose session id is "12345" pass.
            if (!hallId.equals(message.getSessionId())) {
                continue;
            }
            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent(message));
            // A gift message produces two events: first the generic incoming event, then the
            // animation event with its GiftReceiveInfo.
            if (message.getAttachment() instanceof GiftAttachment) {
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent(((GiftAttachment) message.getAttachment()).getGiftReceiveInfo()));
            }
        }
    };

    /**
     * Enters the hall's chat room (its id from /client/init); from then on each message of the
     * hall is posted as a PublicChatHallMsgIncomingEvent, and a gift also as a
     * PublicChatHallPlayGiftAnimationEvent.
     */
    public Single<ChatRoomMember> enterPublicChatHall() {
        // The hall id is captured when this method is called, not when the Single is subscribed.
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        return Single.<ChatRoomMember>create(emitter -> NIMChatRoomSDK.getChatRoomService()
                .enterChatRoomEx(new EnterChatRoomData(hallId), 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData param) {
                        // The observer is registered only after entering succeeds, so a failed
                        // enter leaves no observer behind.
                        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingObserver, true);
                        // The returned Single emits the member from getOwnerInfo, so a failed
                        // member fetch shows up as an error even though the room has already been
                        // entered and observed.
                        getOwnerInfo().subscribe((member, error) -> {
                            if (error != null) {
                                emitter.onError(error);
                            } else {
                                emitter.onSuccess(member);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure code is appended to the message text after the colon.
                        emitter.onError(new Exception("进入交友大厅失败: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    public void exitPublicChatHall() {
        // The observer is removed first, so no hall events are posted while the room is being
        // left.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingObserver, false);
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
        // Clearing the record means later sends carry no extension and isRoomAdmin returns false.
        PublicChatHallDataManager.get().mOwnerMember = null;
    }

    /** The login user as a member of the hall (role, mute time), kept in the data manager. */
    public Single<ChatRoomMember> getOwnerInfo() {
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // Both ids are read at call time, and the login uid is the only member id that is fetched.
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        return Single.<ChatRoomMember>create(emitter -> NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(hallId, Collections.singletonList(me))
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        // A null or empty list means the user is not in the room, and it becomes
                        // an error rather than a null member.
                        if (param == null || param.isEmpty()) {
                            emitter.onError(new Exception("不在交友大厅"));
                            return;
                        }
                        // The record is stored before emitting, so subscribers and
                        // sendChatRoomMessage see the new member at once.
                        PublicChatHallDataManager.get().mOwnerMember = param.get(0);
                        emitter.onSuccess(param.get(0));
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("获取成员信息失败: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /** The message centre's page: type 0 the messages that @ the login user, 1 those it sent. */
    public Single<List<PublicChatHallMessage>> getMyMessages(int type, int page) {
        // Pages are fixed at 20 items; page goes to pageNo unchanged, so where numbering starts
        // follows the server.
        return api.messages(AuthModel.get().getCurrentUid(), type, page, 20)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Declared after the methods but initialised along with the other instance fields, so it is
     * ready before any method can run.
     */
    private final Api api = ServiceFactory.create(Api.class);

    interface Api {
        /**
         * A GET whose values are query parameters; getMyMessages always sends a pageSize of 20.
         */
        @GET("/publicchat/msg/list")
        Single<ServiceResult<List<PublicChatHallMessage>>> messages(@Query("uid") long uid, @Query("type") int type,
                                                                  @Query("pageNo") int page, @Query("pageSize") int pageSize);
    }
}
