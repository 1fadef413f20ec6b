/*
 * Builds gift custom-message attachments and sends them to the current voice room, the public chat
 * hall, a private chat or a team, and converts between single-receiver, multi-receiver and all-mic
 * gift beans. The three room senders share one flow. Each reads the current room, returns silently
 * when it or its input is null, and swaps in the locally cached GiftInfo when that has a non-empty
 * URL. It then builds a chat-room custom message and sends it through ImRetryManager; after a
 * successful send it either records the message at once or first refreshes the gift list. The
 * hall, private and team senders instead return a Single for the caller to subscribe to. The class
 * holds no state of its own and reaches everything through static calls on shared singletons.
 */
package com.dratavan.xchat_android_core.gift.toolbox;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.retry.ImRetryManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GiftToolbox {

    /**
     * 发送礼物信息至房间
     *
     * @param giftReceiveInfo 礼物信息
     */
    public static void sendGiftRoomMessage(final GiftReceiveInfo giftReceiveInfo) {

        // The room is read once; without a current room there is no room id to address the message
        // to, so the method returns without sending, logging or reporting anything.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftReceiveInfo == null) {
            return;
        }

        // The logged-in account's uid becomes the attachment's sender uid as a string.
        long uid = AuthModel.get().getCurrentUid();
        // These constructor arguments (3, 31) are the same ones sendGiftPrivateChatMessage and
        // sendGiftTeamMessage pass for their single-gift attachments.
        final GiftAttachment attachment = new GiftAttachment(3, 31);
        attachment.setUid(uid + "");
        attachment.setGiftReceiveInfo(giftReceiveInfo);

        // 兼容老版本的升级礼物图
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        // Cached gift wins only when it exists and has a gift URL: lookup null keeps getGift(), an
        // entry with an empty URL keeps getGift(), an entry with a URL replaces it. This mutates
        // the caller's giftReceiveInfo.
        giftReceiveInfo.setGift(findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl()) ?
                giftReceiveInfo.getGift() : findGiftInfo);

        // Built after the gift swap above, with the room id turned into the string session id.
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        LogUtil.print("roomId:" + roomInfo.getRoomId());
        LogUtil.print("message sessionID:" + message.getSessionId());

        LogUtil.print("single send gift");

        // 使用retry机制发送；本地缺少礼物信息时先刷新礼物列表再处理消息
        ImRetryManager.sendRoomGiftMsg(message)
                .doOnSuccess(chatRoomMessage -> {
                    // When GiftModel cannot add the message locally (false), the gift list is
                    // fetched again and the success steps wait for that fetch. If the fetch fails,
                    // only a log line is written, and the message is neither reported as sent nor
                    // added to the local message list.
                    if (!GiftModel.get().addLocalGiftMessage(message)) {
                        AbsNimLog.e("GiftRequest", "sendGiftRoomMessage-");
                        // The fetched list itself is not read here; only a successful response
                        // triggers the follow-up steps.
                        GiftModel.get().requestManHeGiftInfos()
                                .subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(ServiceResult<GiftListInfo> giftListInfoServiceResult) {
                                        AbsNimLog.e("GiftRequest", "sendGiftRoomMessage-success-callback-");
                                        // The same two steps, in the same order, as the branch
                                        // where the local add succeeds.
                                        GiftModel.get().onSendRoomMessageSuccess(message);
                                        IMNetEaseManager.get().addMessagesImmediately(message);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AbsNimLog.e("GiftRequest", "sendGiftRoomMessage-error-callback-" + e.getLocalizedMessage());
                                    }
                                });
                    } else {
                        // Fast path: the gift was known locally, so the send is reported and the
                        // message is shown immediately.
                        GiftModel.get().onSendRoomMessageSuccess(message);
                        IMNetEaseManager.get().addMessagesImmediately(message);
                    }
                }).doOnError((Consumer<Throwable>) throwable -> {

        }).subscribe(ignored -> {
        }, throwable -> {
        });

    }

    /**
     * 发送批量礼物信息至房间
     *
     * @see GiftMultiReceiverInfo
     */
    public static void sendBatchGiftRoomMessage(GiftMultiReceiverInfo giftMultiReceiverInfoForBatchGift){
        // Same guard as the single-gift sender: no current room or no input means nothing is sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftMultiReceiverInfoForBatchGift == null) {
            return;
        }


        // Constructor arguments (12, 123) mark this attachment; the all-mic sender shares the
        // first value but uses 121.
        final GiftBatchAttachment attachmentForBatchGift = new
                GiftBatchAttachment(12, 123);

        // Round-trips the input through Gson JSON to get a separate object, so the setGift below
        // changes only this copy and not the caller's object. Any field Gson does not serialize,
        // such as a transient one, comes back at its default.
        GiftMultiReceiverInfo giftMultiReceiverInfo = new Gson()
                .fromJson(
                        new Gson().toJson(giftMultiReceiverInfoForBatchGift), GiftMultiReceiverInfo.class);

        // The copy, not the caller's object, is what the attachment carries.
        attachmentForBatchGift.setGiftMultiReceiverInfo(giftMultiReceiverInfo);

        // 兼容老版本的升级礼物图
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftMultiReceiverInfo.getGiftId());
        // Same cached-gift rule as the single sender, applied to the copy.
        giftMultiReceiverInfo.setGift(findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl()) ?
                giftMultiReceiverInfo.getGift() : findGiftInfo);

        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachmentForBatchGift);

        LogUtil.print("multi send gift");
        ImRetryManager.sendRoomGiftMsg(message)
                .doOnSuccess(chatRoomMessage -> {
                    // Same local-add check as the single sender: on false the gift list is
                    // refreshed first and the message is recorded only after that fetch succeeds.
                    if (!GiftModel.get().addLocalGiftMessage(message)) {
                        AbsNimLog.e("GiftRequest", "sendBatchGiftRoomMessage-");
                        GiftModel.get().requestManHeGiftInfos()
                                .subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(ServiceResult<GiftListInfo> giftListInfoServiceResult) {
                                        AbsNimLog.e("GiftRequest", "sendBatchGiftRoomMessage-success-callback-");
                                        GiftModel.get().onSendRoomMessageSuccess(message);
                                        IMNetEaseManager.get().addMessagesImmediately(message);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AbsNimLog.e("GiftRequest", "sendBatchGiftRoomMessage-error-callback-" + e.getLocalizedMessage());
                                    }
                                });
                    } else {
                        GiftModel.get().onSendRoomMessageSuccess(message);
                        IMNetEaseManager.get().addMessagesImmediately(message);
                    }
                }).doOnError((Consumer<Throwable>) throwable -> {

        }).subscribe(ignored -> {
        }, throwable -> {
        });

    }

    /**
     * 房间全麦赠送礼物
     */
    public static void sendMultiGiftRoomMessage(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        // Returns silently when there is no current room or no input.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || multiGiftReceiveInfo == null) {
            return;
        }

        // Constructor arguments (12, 121) mark the all-mic attachment.
        final MultiGiftAttachment attachment = new MultiGiftAttachment(12, 121);
        // Unlike the batch sender, the caller's object is attached directly, so the gift swap
        // below also changes the caller's multiGiftReceiveInfo.
        attachment.setMultiGiftAttachment(multiGiftReceiveInfo);

        // 兼容老版本的升级礼物图
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(multiGiftReceiveInfo.getGiftId());
        // Same cached-gift rule: the cached entry is used only if it exists and has a non-empty
        // gift URL.
        multiGiftReceiveInfo.setGift(findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl()) ?
                multiGiftReceiveInfo.getGift() : findGiftInfo);

        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);

        LogUtil.print("all mic send gift");

        // Same retry send and the same success handling as the other two room senders.
        ImRetryManager.sendRoomGiftMsg(message)
                .doOnSuccess(chatRoomMessage -> {
                    // On false the gift list is refetched, and success is reported only after that
                    // fetch succeeds; a failed fetch is just logged.
                    if (!GiftModel.get().addLocalGiftMessage(message)) {
                        AbsNimLog.e("GiftRequest", "sendMultiGiftRoomMessage-");
                        GiftModel.get().requestManHeGiftInfos()
                                .subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(ServiceResult<GiftListInfo> giftListInfoServiceResult) {
                                        AbsNimLog.e("GiftRequest", "sendMultiGiftRoomMessage-success-callback-");
                                        GiftModel.get().onSendRoomMessageSuccess(message);
                                        IMNetEaseManager.get().addMessagesImmediately(message);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AbsNimLog.e("GiftRequest", "sendMultiGiftRoomMessage-error-callback-" + e.getLocalizedMessage());
                                    }
                                });
                    } else {
                        GiftModel.get().onSendRoomMessageSuccess(message);
                        IMNetEaseManager.get().addMessagesImmediately(message);
                    }
                }).doOnError((Consumer<Throwable>) throwable -> {

        }).subscribe(ignored -> {
        }, throwable -> {
        });

    }


    /**
     * 公聊大厅赠送礼物
     */
    public static Single<ChatRoomMessage> sendGiftPublicChatHallMessage(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        // With no cached login user this returns null rather than a Single, so callers must check
        // for null before subscribing; the private and team senders return Single.error instead.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return null;
        }
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        // Constructor arguments (28, 281) mark the hall gift attachment, distinct from the room
        // and chat ones.
        GiftAttachment attachment = new GiftAttachment(28, 281);
        attachment.setUid(userInfo.getUid() + "");
        // The sender's uid, nick and avatar come from the cached login user, not from
        // giftMultiReceiverInfo.
        giftReceiveInfo.setUid(userInfo.getUid());
        giftReceiveInfo.setNick(userInfo.getNick());
        giftReceiveInfo.setAvatar(userInfo.getAvatar());
        List<GiftReceiver> targetUsers = giftMultiReceiverInfo.getTargetUsers();
        // Only the first target user is copied into the single-receiver info; with no target users
        // the target fields stay unset and the message is still built and sent.
        if (!CollectionUtils.isEmpty(targetUsers) && targetUsers.size() >= 1) {
            giftReceiveInfo.setTargetUid(targetUsers.get(0).getUid());
            giftReceiveInfo.setTargetNick(targetUsers.get(0).getNick());
            giftReceiveInfo.setTargetAvatar(targetUsers.get(0).getAvatar());
            giftReceiveInfo.setReceiveGiftId(targetUsers.get(0).getReceiveGiftId());

        }
        // No cached-gift lookup happens here: the count and gift object come straight from the
        // input, and no gift id is set on giftReceiveInfo.
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        attachment.setGiftReceiveInfo(giftReceiveInfo);
        giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());

        // The session id is the public chat hall id as a string, not the current room id.
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", attachment);
        // Sending and its outcome are left to PublicChatHallModel; the resulting Single goes back
        // to the caller.
        return PublicChatHallModel.get().sendChatRoomMessage(message, true);
    }

    /**
     * Wraps a single-receiver gift as a multi-receiver one with a one-element target list. Only
     * the sender's uid, nick and avatar, the gift with its id and count, and the target's uid,
     * nick and avatar are carried over. The receiver's receiveGiftId, the message and the other
     * fields are not copied.
     */
    public static GiftMultiReceiverInfo transformToGiftMultiReceiverInfo(GiftReceiveInfo giftReceiveInfo) {

        GiftMultiReceiverInfo giftMultiReceiverInfo = new GiftMultiReceiverInfo();

        giftMultiReceiverInfo.setUid(giftReceiveInfo.getUid());
        giftMultiReceiverInfo.setNick(giftReceiveInfo.getNick());
        giftMultiReceiverInfo.setAvatar(giftReceiveInfo.getAvatar());

        giftMultiReceiverInfo.setGift(giftReceiveInfo.getGift());
        giftMultiReceiverInfo.setGiftId(giftReceiveInfo.getGiftId());
        giftMultiReceiverInfo.setGiftNum(giftReceiveInfo.getGiftNum());

        GiftReceiver giftReceiver;
        // This list always holds exactly the one target built below.
        List<GiftReceiver> giftReceivers = new ArrayList<>();

        giftReceiver = new GiftReceiver();
        giftReceiver.setUid(giftReceiveInfo.getTargetUid());
        giftReceiver.setNick(giftReceiveInfo.getTargetNick());
        giftReceiver.setAvatar(giftReceiveInfo.getTargetAvatar());
        giftReceivers.add(giftReceiver);

        giftMultiReceiverInfo.setTargetUsers(giftReceivers);
        return giftMultiReceiverInfo;
    }

    /**
     * Sends a single-gift attachment to the first target user as a P2P message, with push
     * disabled. A missing cached user becomes an error Single rather than a null return.
     */
    public static Single<IMMessage> sendGiftPrivateChatMessage(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        UserInfo uerInfo = UserModel.get().getCacheLoginUserInfo();
        if (uerInfo == null) {
            return Single.error(new Throwable("current cached user is null"));
        }

        GiftInfo gift =  giftMultiReceiverInfo.getGift();

        // Falls back to the gift object's id when the given id is not positive. For example,
        // getGiftId() 0 with a gift of id 57 gives 57, and 0 with no gift gives 0; an id of 12 is
        // kept even if the gift object has another id.
        int giftId = giftMultiReceiverInfo.getGiftId();
        if (giftId <= 0) {
            if (gift != null) {
                giftId = gift.getGiftId();
            } else {
                giftId = 0;
            }
        }

        // A missing gift is replaced by a placeholder holding only the resolved id and, as its
        // count, the gift number.
        if (gift == null) {
            gift =  new GiftInfo();
            gift.setGiftId((giftId));
            gift.setCount(giftMultiReceiverInfo.getGiftNum());
            // 以giftMultiReceiverInfo.getGiftNum() 为准
        }


        // Requires at least one target user: an empty target list throws here, before any Single
        // is returned. Only the first user is addressed.
        long targetUid =  giftMultiReceiverInfo.getTargetUsers().get(0).getUid();
        String targetNick =  giftMultiReceiverInfo.getTargetUsers().get(0).getNick();

        // The receiveGiftId is passed on in the private message; the team sender does not set it.
        int receiveId = giftMultiReceiverInfo.getTargetUsers().get(0).getReceiveGiftId();

        GiftAttachment giftAttachment = new GiftAttachment(3, 31);

        giftAttachment.setUid(uerInfo.getUid() + "");
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(uerInfo.getNick());
        giftReceiveInfo.setTargetUid(targetUid);
        giftReceiveInfo.setTargetNick(targetNick);
        giftReceiveInfo.setAvatar(uerInfo.getAvatar());
        giftReceiveInfo.setGiftId(giftId);
        giftReceiveInfo.setUid(uerInfo.getUid());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        // The gift is attached before the cache lookup so that getGift() below yields either the
        // input gift or the placeholder.
        giftReceiveInfo.setGift(gift);
        giftReceiveInfo.setReceiveGiftId(receiveId);
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        // 兼容老版本的升级礼物图
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        // Same cached-gift rule as the room senders: a cached entry replaces the gift only if it
        // has a non-empty gift URL.
        giftReceiveInfo.setGift(findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl()) ?
                giftReceiveInfo.getGift() : findGiftInfo);

        // Set again after the gift swap so the attachment holds the final giftReceiveInfo.
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        CustomMessageConfig config = new CustomMessageConfig();
        // Push is turned off for this message.
        config.enablePush = false;

        // The target uid as a string is the P2P session id, and the message text is empty; the
        // attachment carries the content.
        IMMessage imMessage = MessageBuilder.createCustomMessage(targetUid + "", SessionTypeEnum.P2P, "", giftAttachment, config);
        return IMNetEaseManager.get().sendMessageSingle(imMessage);
    }

    /**
     * Same building steps as the private sender, but the message goes to team tid and no
     * receiveGiftId is set.
     */
    public static Single<IMMessage> sendGiftTeamMessage(String tid, GiftMultiReceiverInfo giftMultiReceiverInfo) {
        UserInfo uerInfo = UserModel.get().getCacheLoginUserInfo();
        if (uerInfo == null) {
            return Single.error(new Throwable("current cached user is null"));
        }

        GiftInfo gift =  giftMultiReceiverInfo.getGift();

        int giftId = giftMultiReceiverInfo.getGiftId();
        // Same id fallback as the private sender: a non-positive id takes the gift object's id, or
        // 0 when there is no gift.
        if (giftId <= 0) {
            if (gift != null) {
                giftId = gift.getGiftId();
            } else {
                giftId = 0;
            }
        }

        if (gift == null) {
            gift =  new GiftInfo();
            gift.setGiftId((giftId));
            gift.setCount(giftMultiReceiverInfo.getGiftNum());
            // 以giftMultiReceiverInfo.getGiftNum() 为准
        }


        // Even in a team only the first target user's uid and nick go into the receive info, and
        // an empty target list throws here.
        long targetUid =  giftMultiReceiverInfo.getTargetUsers().get(0).getUid();
        String targetNick =  giftMultiReceiverInfo.getTargetUsers().get(0).getNick();

        GiftAttachment giftAttachment = new GiftAttachment(3, 31);

        giftAttachment.setUid(uerInfo.getUid() + "");
        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(uerInfo.getNick());
        giftReceiveInfo.setTargetUid(targetUid);
        giftReceiveInfo.setTargetNick(targetNick);
        giftReceiveInfo.setAvatar(uerInfo.getAvatar());
        giftReceiveInfo.setGiftId(giftId);
        giftReceiveInfo.setUid(uerInfo.getUid());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        giftReceiveInfo.setGift(gift);

        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        // 兼容老版本的升级礼物图
        GiftInfo findGiftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        // Same cached-gift rule, followed by re-setting the receive info on the attachment.
        giftReceiveInfo.setGift(findGiftInfo == null || TextUtils.isEmpty(findGiftInfo.getGiftUrl()) ?
                giftReceiveInfo.getGift() : findGiftInfo);
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        CustomMessageConfig config = new CustomMessageConfig();
        // Push is turned off here as well, as for private gifts.
        config.enablePush = false;

        // The team id is the session id for a Team message.
        IMMessage imMessage = MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, "", giftAttachment, config);
        return IMNetEaseManager.get().sendMessageSingle(imMessage);
    }

    /**
     * Builds the single-receiver view of a multi-receiver gift for one chosen receiver, keeping
     * the full target list alongside. For example, targets [A, B] with giftReceiver B give
     * targetUid B and targetUids [A, B].
     */
    public static GiftReceiveInfo transformToGiftReceiveInfo(
            GiftMultiReceiverInfo giftMultiReceiverInfo, GiftReceiver giftReceiver) {

        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();

        giftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
        giftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
        giftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());

        giftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
        giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());

        giftReceiveInfo.setTargetUid(giftReceiver.getUid());
        giftReceiveInfo.setTargetNick(giftReceiver.getNick());
        giftReceiveInfo.setTargetAvatar(giftReceiver.getAvatar());
        giftReceiveInfo.setReceiveGiftId(giftReceiver.getReceiveGiftId());

        giftReceiveInfo.setMsg(giftMultiReceiverInfo.getMsg());

        List<Long> targetUids = new ArrayList<>();
        // getTargetUsers() must be non-null; each target's uid is collected in list order.
        for (GiftReceiver giftReceiverItem : giftMultiReceiverInfo.getTargetUsers()) {
            targetUids.add(giftReceiverItem.getUid());
        }
        giftReceiveInfo.setTargetUids(targetUids);
        // The target user list from the input is set as is, beside the derived uid list.
        giftReceiveInfo.setTargetUsers(giftMultiReceiverInfo.getTargetUsers());

        giftReceiveInfo.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());

        giftReceiveInfo.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());

        return giftReceiveInfo;
    }

    /**
     * Converts a multi-receiver gift into the all-mic form: sender, gift, count, message, values
     * and time are copied, and all targets become a uid list plus the original target list. No
     * single target is picked, and getTargetUsers() must be non-null.
     */
    public static MultiGiftReceiveInfo transformToMultiGiftReceiveInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        MultiGiftReceiveInfo multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
        multiGiftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());
        multiGiftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
        multiGiftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
        multiGiftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
        multiGiftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());

        multiGiftReceiveInfo.setMsg(giftMultiReceiverInfo.getMsg());

        List<Long> targetUids = new ArrayList<>();
        for (GiftReceiver giftReceiver : giftMultiReceiverInfo.getTargetUsers()) {
            targetUids.add(giftReceiver.getUid());
        }

        multiGiftReceiveInfo.setTargetUids(targetUids);
        multiGiftReceiveInfo.setTargetUsers(giftMultiReceiverInfo.getTargetUsers());

        multiGiftReceiveInfo.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());

        multiGiftReceiveInfo.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());

        return multiGiftReceiveInfo;

    }
}
