/*
 * Sends monster attacks to the server, spreads them through the voice room's chat, and fetches a
 * monster's result. The methods chain together: attackMonster yields the MonsterAttackInfo that
 * sendMonsterHuntingMagicMessage wraps in a custom attachment, and the sent message is what
 * onSendMonsterAttackMessageSuccess unpacks to feed the room's own event stream. Both network
 * calls keep the ServiceResult wrapper, so success has to be read from it by the caller.
 */
package com.dratavan.xchat_android_core.monsterhunting.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 打怪兽：攻击、房间内广播攻击消息、查询打怪结果
 */
public class MonsterHuntingModel extends BaseModel {

    /**
     * volatile so that the double-checked locking in get() never hands out a partly built
     * instance.
     */
    private static volatile MonsterHuntingModel instance;

    private final Api api;

    /**
     * The Retrofit proxy is built once, in the constructor of the single instance.
     */
    private MonsterHuntingModel() {
        this.api = ServiceFactory.create(Api.class);
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static MonsterHuntingModel get() {
        if (instance == null) {
            synchronized (MonsterHuntingModel.class) {
                if (instance == null) {
                    instance = new MonsterHuntingModel();
                }
            }
        }
        return instance;
    }

    /**
     * Attacks the monster with the given magic item as the current user; answers on the main thread.
     */
    public Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String itemId) {
        // The uid sent is the logged-in user's at call time, turned into a string to match the
        // form field.
        return api.attackMonster(monsterId, roomUid, itemId, String.valueOf(AuthModel.get().getCurrentUid()))
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Sends the attack to the current room as a custom chat room message.
     */
    public Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo info) {
        MonsterAttackAttachment attachment = new MonsterAttackAttachment();
        attachment.setMonsterAttackReceiveInfo(info);
        // Addressed to the room in AvRoomDataManager's current room info, whose room id becomes
        // the chat room id, so that info must be set before this call.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(message, false);
    }

    /**
     * The sender's own attack, which the chat room doesn't deliver back to it, goes to the room's
     * events as the others' attacks arrive (41: played, and the blood it left shown).
     */
    public void onSendMonsterAttackMessageSuccess(ChatRoomMessage message) {
        // Expects a message built by sendMonsterHuntingMagicMessage: the attachment is cast to
        // MonsterAttackAttachment, so any other attachment throws ClassCastException. The event is
        // pushed into the room event subject with onNext on the caller's thread.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAttackReceiveInfo(((MonsterAttackAttachment) message.getAttachment()).getMonsterAttackReceiveInfo()));
    }

    public Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId) {
        // Returned as Retrofit built it, with no handleSchedulers transform, unlike attackMonster.
        return api.getRoomMonsterHuntingResult(monsterId);
    }

    private interface Api {
        /**
         * Form-encoded, so the four values go in the POST body as fields, all as strings.
         */
        @FormUrlEncoded
        @POST("monster/attack")
        Single<ServiceResult<MonsterAttackInfo>> attackMonster(@Field("monsterId") String monsterId,
                                                               @Field("roomUid") String roomUid,
                                                               @Field("itemId") String itemId,
                                                               @Field("uid") String uid);

        @GET("monster/result")
        Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(@Query("monsterId") String monsterId);
    }
}
