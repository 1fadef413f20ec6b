/*
 * Keeps the app's gift catalogues and handles sending and receiving gifts in voice rooms and the
 * public chat hall. The singleton's constructor starts fetches of the general gift list and the
 * ManHe gift list, and the finder and getter methods read those cached lists, starting a fetch
 * when a list is still null. Incoming and own sent gift chat-room messages go into a FIFO queue
 * that a Handler drains one item every 150 ms, turning each into a RoomEvent and a mic-queue charm
 * update. sendGift checks its arguments, posts the gift request, adjusts local balances or the
 * knap count, sends the matching room message, and maps each failure code to a room event and an
 * exception.
 */
package com.dratavan.xchat_android_core.gift;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.gift.exception.ConsumeLimitException;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.gift.exception.UnRealNameException;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateSendLoveAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RadishNotEnoughException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ApiFactory;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftModel extends BaseModel implements IGiftModel {
    /**
     * Lazily built instance returned by get(); volatile so the double-checked locking there never
     * hands out a half-built model.
     */
    private static volatile IGiftModel model;
    private Api api = ApiFactory.create(Api.class);

    /**
     * Gift attachments waiting to be shown; addGiftMessage appends at the tail and UiHandler
     * removes from the head, so they are handled in arrival order.
     */
    private List<CustomAttachment> giftQueue = new ArrayList<>();

    /**
     * Holds only a weak reference back to this model and drains giftQueue on a 150 ms delay.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * Set only by loadGiftInfoList and read by getGiftInfoList, so a later refreshGiftList leaves
     * it unchanged.
     */
    private GiftListInfo giftListInfo;

    /**
     * Set by both loadGiftInfoList and requestGiftInfos; findGiftInfoById, addNewGift,
     * getGiftInfosByType and sendGift look gifts up here.
     */
    private GiftListInfo allGiftListInfo;

    /**
     * ManHe gift list from /gift/list/prize, looked up by receiver gift id when deciding whether
     * an incoming gift message can be shown yet.
     */
    private GiftListInfo manHeGiftListInfo;

    /**
     * Knap gifts of the current user; it stays null until requestKnapGiftInfos succeeds, and
     * getKnapList uses that null to decide whether to fetch.
     */
    private List<GiftInfo> knapList;

    /**
     * Both fetches are subscribed with no observer, so failures are not reported and the caches
     * simply stay null until a later call refetches. The null roomId makes getConsumeTypes pick
     * "1,2,3".
     */
    private GiftModel() {
        loadGiftInfoList(null).subscribe();
        //满麦礼物列表
        requestManHeGiftInfos().subscribe();
    }

    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    /**
     * 是否要包括私有礼物，在公共聊天大厅和其他所有房的传的是不一样的
     */
    private String getConsumeTypes(String roomId) {

        // Reads the stored public chat hall uid as a long, with a fallback when nothing is stored,
        // so it can be compared with roomId as a string.
        String publicChatHallId = String.valueOf((long) SharedPreferenceUtils.get(PublicChatHallDataManager.get().getPublicChatHallUid(), 901229l));

        // Example: roomId "123" with a stored hall id of "456" gives "1,2,3,4,5"; a null, empty or
        // hall roomId gives "1,2,3".
        if (!TextUtils.isEmpty(roomId) && !roomId.equals(publicChatHallId)) {
            return "1,2,3,4,5";
        } else {
            return "1,2,3";
        }
    }

    /**
     * The caller must pass a BlindDateSendLoveAttachment, because the cast below throws on any
     * other attachment type; its send-love bean goes out as room event 64.
     */
    @Override
    public void onReceiveSendLoveMsg(CustomAttachment customAttachment) {
        BlindDateSendLoveAttachment customAttachment1 = (BlindDateSendLoveAttachment) customAttachment;
        IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(64).setSendLoveBean(customAttachment1.getSendLoveBean()));
    }

    /**
     * Only custom messages whose attachment first value is 3 or 12 are handled. Each one is queued
     * right away when addLocalGiftMessage finds every ManHe gift it needs, or else after a ManHe
     * list refresh.
     */
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    if (customAttachment.getFirst() == 3 || customAttachment.getFirst() == 12) {
                        AbsNimLog.e("GiftRequest", "onReceiveChatRoomMessages-");
                        if (addLocalGiftMessage(message)) {
                            addGiftMessage(customAttachment);
                        } else {
                            AbsNimLog.e("GiftRequest", "onReceiveChatRoomMessages-request");
                            // The attachment is queued only once the refresh completes; if the
                            // request fails it is just logged and that gift message is never
                            // shown.
                            requestManHeGiftInfos().subscribe(new SingleObserver<ServiceResult<GiftListInfo>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(ServiceResult<GiftListInfo> serviceResult) {
                                    Log.e("GiftRequest", "onReceiveChatRoomMessage-success-");
                                    AbsNimLog.e("GiftRequest", "onReceiveChatRoomMessages-success-callback-");
                                    // Queues even when the service result reports failure, because
                                    // only the Single's error path skips the message.
                                    addGiftMessage(customAttachment);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("GiftRequest", "onReceiveChatRoomMessages-error-callback-");
                                    AbsNimLog.e("GiftRequest", "onReceiveChatRoomMessages-error-callback-");
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Own sent gift messages (first value 3 or 12) are queued straight away, with no ManHe list
     * check.
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment giftAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (giftAttachment.getFirst() == 3 || giftAttachment.getFirst() == 12) {
                addGiftMessage(giftAttachment);
            }

        }
    }

    /**
     * Linear scan of allGiftListInfo; returns null when the list is not loaded or the id is
     * absent, and unlike the ManHe finder it never starts a fetch.
     */
    @Override
    public GiftInfo findGiftInfoById(int giftId) {

        if (allGiftListInfo != null) {
            for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = allGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    /**
     * When the ManHe list is not loaded yet this starts a background fetch and still returns null,
     * so a caller only gets a result on a later call.
     */
    @Override
    public GiftInfo findManHeGiftInfoById(int giftId) {

        if (manHeGiftListInfo != null) {
            for (int i = 0; i < manHeGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = manHeGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        } else {
            requestManHeGiftInfos().subscribe();
        }
        return null;
    }

    /**
     * Searches only the cached knap list; it returns null until requestKnapGiftInfos has filled
     * it.
     */
    @Override
    public GiftInfo findGiftInfoByIdInKnapList(int giftId) {

        if (knapList != null) {
            for (GiftInfo info : knapList) {
                if (info.getGiftId() == giftId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * A gift is added only when the list is already loaded and non-empty and the id is not
     * present, so a duplicate id is ignored.
     */
    @Override
    public void addNewGift(GiftInfo giftInfo) {
        if (giftInfo != null && allGiftListInfo != null) {
            if (!ListUtils.isListEmpty(allGiftListInfo.getGift()) && findGiftInfoById(giftInfo.getGiftId()) == null) {
                // Inserts at index 1, the second position, which is valid because the list has at
                // least one element; the room refresh below then replaces allGiftListInfo when it
                // succeeds.
                allGiftListInfo.getGift().add(1, giftInfo);
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    Log.e("GiftModel", "addNewGift");
                    requestGiftInfos(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid())).subscribe();
                }
            }
        }
    }

    /**
     * Returns false for null, true for any non-noble gift, and for a noble gift true only when the
     * user is logged in (uid not 0) with cached noble info. Example: noble level 3 against a gift
     * level of 5 gives false; level 5 or higher gives true.
     */
    @Override
    public boolean canUseNobleGiftOrNot(GiftInfo dbGiftInfoByGiftId) {
        if (dbGiftInfoByGiftId == null) {
            return false;
        }
        if (dbGiftInfoByGiftId.isNobleGift() == false) {
            return true;
        }
        long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (uid != 0 && userInfo != null && userInfo.getNobleInfo() != null && userInfo.getNobleInfo().getLevel() >= dbGiftInfoByGiftId.getLevel()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Each tick handles at most one queued attachment, so several gifts arriving together are
     * shown 150 ms apart instead of all at once.
     */
    private static class UiHandler extends Handler {
        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            // The model is held weakly, so a message arriving after the model has been collected
            // does nothing.
            GiftModel giftModel = mReference.get();
            if (giftModel == null) {
                return;
            }
            super.handleMessage(msg);
            if (giftModel.giftQueue.size() > 0) {
                CustomAttachment attachment = giftModel.giftQueue.remove(0);
                if (attachment != null) {
                    giftModel.parseChatRoomAttachment(attachment);
                }
            }
            // Reschedules only while items remain; once the queue is empty the chain stops and
            // addGiftMessage has to start it again.
            if (giftModel.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * A new tick is scheduled only when this add makes the queue size exactly 1. A non-empty queue
     * already has a pending tick, so scheduling again would drain it faster than the 150 ms
     * pacing.
     */
    private void addGiftMessage(CustomAttachment attachment) {
        giftQueue.add(attachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    /**
     * 检查满麦礼物的收礼信息是否都能在本地满麦礼物列表中找到
     *
     * @return true:消息可以直接处理，false:需要先刷新满麦礼物列表
     */
    @Override
    public boolean addLocalGiftMessage(ChatRoomMessage message) {
        // Starts true, so messages that are not custom, of other types, or not consumeType 4 are
        // reported as ready to show.
        boolean freeMessage = true;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment giftAttachment = (CustomAttachment) message.getAttachment();
            if (giftAttachment.getFirst() == 12) {
                GiftMultiReceiverInfo giftReceiveInfo = null;

                if (giftAttachment.getSecond() == 121) {
                    MultiGiftAttachment attachment = (MultiGiftAttachment) giftAttachment;
                    giftReceiveInfo = attachment.getMultiGiftReceiveInfo();
                } else if (giftAttachment.getSecond() == 123) {
                    GiftBatchAttachment attachment = (GiftBatchAttachment) giftAttachment;
                    giftReceiveInfo = attachment.getGiftMultiReceiverInfo();
                }
                // The ManHe check applies only when the gift's consumeType is 4; for multi and
                // batch messages that is read from the attachment's own gift, and a null target
                // list counts as ready.
                if (giftReceiveInfo != null && giftReceiveInfo.getGift().getConsumeType() == 4) {
                    List<GiftReceiver> targetUsers = giftReceiveInfo.getTargetUsers();
                    if (targetUsers == null) {
                        return freeMessage;
                    }
                    for (GiftReceiver receiver : targetUsers) {
                        // Uses JustGetManHeGiftInfo, which never starts a fetch; the caller does
                        // the refresh when this returns false. The first missing receiver gift id
                        // stops the scan.
                        if (get().JustGetManHeGiftInfo(receiver.getReceiveGiftId()) == null) {
                            Log.e("GiftRequest", "send-" + "全麦多人-" + receiver.getReceiveGiftId());
                            AbsNimLog.e("GiftRequest", "send-" + "全麦多人-" + receiver.getReceiveGiftId());
                            freeMessage = false;
                            break;
                        }
                    }
                }
            } else if (giftAttachment.getFirst() == 3) {
                //礼物
                GiftAttachment customAttachment = (GiftAttachment) giftAttachment;
                GiftReceiveInfo info = customAttachment.getGiftReceiveInfo();
                if (info != null) {
                    // Single-gift messages carry only a gift id, so the consumeType comes from
                    // allGiftListInfo; a gift missing there skips the check and the message counts
                    // as ready.
                    GiftInfo giftInfo = get().findGiftInfoById(info.getGiftId());
                    if (giftInfo != null && giftInfo.getConsumeType() == 4) {
                        List<GiftReceiver> targetUsers = info.getTargetUsers();
                        if (targetUsers == null) {
                            return freeMessage;
                        }
                        for (GiftReceiver receiver : targetUsers) {
                            if (get().JustGetManHeGiftInfo(receiver.getReceiveGiftId()) == null) {
                                Log.e("GiftRequest", "send-" + "单人-" + receiver.getReceiveGiftId());
                                AbsNimLog.e("GiftRequest", "send-" + "单人-" + receiver.getReceiveGiftId());
                                freeMessage = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return freeMessage;
    }

    /**
     * Maps first 3 to room event 34, first 12 with second 121 to event 35, and second 123 to event
     * 53, each with its receive info. Each is also converted to a GiftValueCommonUpdate for
     * GiftValueMrg.updateMicQueueCharm; other second values do nothing.
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() == 3) {
            GiftAttachment customAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(34).setGiftReceiveInfo(customAttachment.getGiftReceiveInfo()));

            GiftValueCommonUpdate commonUpdate = GiftValueCommonUpdate.transformGift(customAttachment.getGiftReceiveInfo());
            GiftValueMrg.get().updateMicQueueCharm(commonUpdate);

        } else if (attachment.getFirst() == 12) {

            if (attachment.getSecond() == 121) {
                MultiGiftAttachment customAttachment = (MultiGiftAttachment) attachment;
                MultiGiftReceiveInfo giftReceiveInfo = customAttachment.getMultiGiftReceiveInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(35).setMultiGiftReceiveInfo(giftReceiveInfo));

                GiftValueCommonUpdate commonUpdate = GiftValueCommonUpdate.transformGift(customAttachment.getMultiGiftReceiveInfo());
                GiftValueMrg.get().updateMicQueueCharm(commonUpdate);

            } else if (attachment.getSecond() == 123) {
                GiftBatchAttachment customAttachment = (GiftBatchAttachment) attachment;
                GiftMultiReceiverInfo giftReceiveInfo = customAttachment.getGiftMultiReceiverInfo();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(53).setGiftMultiReceiverInfo(giftReceiveInfo));

                GiftValueCommonUpdate commonUpdate = GiftValueCommonUpdate.transformGift(customAttachment.getGiftMultiReceiverInfo());
                GiftValueMrg.get().updateMicQueueCharm(commonUpdate);
            }
        }
    }

    /**
     * Fills both giftListInfo and allGiftListInfo on success, while requestGiftInfos fills only
     * the latter. A failed result leaves the old caches as they were.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String roomId) {
        String consumeTypes = getConsumeTypes(roomId);
        return api.requestGiftInfos(roomId, consumeTypes)
                .compose(new Transformer<>())
                .doOnSuccess(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        giftListInfo = giftListInfoServiceResult.getData();
                        allGiftListInfo = giftListInfoServiceResult.getData();
                    }
                });
    }

    /**
     * 请求所有礼物
     *
     * @param roomUid 房间uid
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos(String roomUid) {
        // Same request as loadGiftInfoList, but the result goes only into allGiftListInfo;
        // addNewGift, getGiftInfosByType, refreshGiftList and the 8000 branch of sendGift call it.
        String consumeTypes = getConsumeTypes(roomUid);
        return api.requestGiftInfos(roomUid, consumeTypes)
                .compose(new Transformer<>())
                .doOnSuccess(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        allGiftListInfo = giftListInfoServiceResult.getData();
                    }
                });
    }

    /**
     * Replaces manHeGiftListInfo on success; onReceiveChatRoomMessages waits on this Single before
     * queuing a message it had to hold back.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> requestManHeGiftInfos() {
        return api.requestManHeGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        manHeGiftListInfo = giftListInfoServiceResult.getData();
                    }
                });
    }

    /**
     * 刷新礼物列表
     *
     * @param roomId 房间uid
     * @return 礼物列表
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> refreshGiftList(String roomId) {
        // Refreshes only allGiftListInfo, so lists returned by getGiftInfoList keep their old
        // contents.
        return requestGiftInfos(roomId);
    }

    /**
     * Returns the live cached list. Before the first successful fetch it starts one and returns a
     * fresh empty list, so the caller has to ask again later.
     */
    @Override
    public List<GiftInfo> getKnapList() {
        if (knapList != null) {
            return knapList;
        }
        requestKnapGiftInfos().subscribe();
        return new ArrayList<>();
    }

    /**
     * Filters the loaded list by getGiftType against consumeType, returning a new list each time.
     * When nothing is loaded it starts loadGiftInfoList(null) and returns an empty list.
     */
    @Override
    public List<GiftInfo> getGiftInfoList(int consumeType) {

        if (giftListInfo != null) {
            List<GiftInfo> giftInfos = giftListInfo.getGift();
            List<GiftInfo> newGifts = new ArrayList<>();
            for (GiftInfo info : giftInfos) {
                if (info.getGiftType() == consumeType) {
                    newGifts.add(info);
                }
            }
            return newGifts;
        } else {
            loadGiftInfoList(null).subscribe();
        }
        return new ArrayList<>();
    }

    /**
     * 按类型获取礼物列表，本地没有礼物时向服务器请求
     *
     * @param roomId     房间id
     * @return 指定类型的礼物列表
     */
    @Override
    public List<GiftInfo> getGiftInfosByType(String roomId, int consumeType) {
        // A loaded but empty list also triggers a refresh for roomId, and the empty result is
        // returned right away rather than after the request.
        if (allGiftListInfo == null || allGiftListInfo.getGift() == null || allGiftListInfo.getGift().size() <= 0) {
            requestGiftInfos(roomId).subscribe();
            return new ArrayList<>();
        } else {
            List<GiftInfo> newGifts = new ArrayList<>();
            for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = allGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftType() == consumeType) {
                    newGifts.add(giftInfo);
                }
            }
            return newGifts;
        }
    }

    /**
     * Wraps the SMS-code check so the response body is mapped to a Single<String> by
     * RxHelper.handleIgnoreData.
     */
    @Override
    public Single<String> giftSmsVerify(String smsCode) {
        return api.apiGiftSmsVerify(smsCode).compose(RxHelper.handleIgnoreData());

    }


    /**
     * 发送个人礼物
     *
     * @param isKnap 是否使用次孵赠送
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId, long uid, int giftNum, String
            msg, boolean isKnap) {
        // Wraps the single uid in a list for sendGift using send type 2 and no room. The price
        // type is 2 for knap gifts and 1 otherwise.
        List<Long> sendTargetUsers = new ArrayList<>();
        sendTargetUsers.add(uid);
        return sendGift(giftId, giftNum, sendTargetUsers, 2, isKnap ? 2 : 1, msg, isKnap, false, null);
    }

    /**
     * 在公共聊天大厅发送个人礼物
     *
     * @param isKnap 是否使用次孵赠送
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId, long uid, int giftNum, String msg, boolean isKnap) {
        // Send type 5 makes sendGift use the public chat hall uid from InitialModel as the room.
        List<Long> sendTargetUsers = new ArrayList<>();
        sendTargetUsers.add(uid);
        return sendGift(giftId, giftNum, sendTargetUsers, 5, isKnap ? 2 : 1, msg, isKnap, false, null);
    }

    /**
     * 发送房间礼物
     *
     * @param isKnap 是否使用次孵赠送
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids, int giftNum, String msg, boolean isKnap, boolean isWholeMic) {
        // Send type 3 requires a current room, and isWholeMic picks the multi-receiver room
        // message when there is more than one target.
        Log.e("GiftDialog", "sendRoomGift() called with: giftId = [" + giftId + "], targetUids = [" + targetUids + "], giftNum = [" + giftNum + "], msg = [" + msg + "], isKnap = [" + isKnap + "], isWholeMic = [" + isWholeMic + "]");
        return sendGift(giftId, giftNum, targetUids, 3, isKnap ? 2 : 1, msg, isKnap, isWholeMic, null);
    }

    /**
     * 发送道团礼物
     *
     * @param isKnap 是否使用次孵赠送
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId, long uid, int giftNum,
                                                                     String msg, boolean isKnap, String cid) {
        // Send type 6 with the cid passed as chatSessionId; no room uid is set, and no room
        // message is sent afterwards.
        List<Long> sendTargetUsers = new ArrayList<>();
        sendTargetUsers.add(uid);
        return sendGift(giftId, giftNum, sendTargetUsers,
                6, isKnap ? 2 : 1,
                msg, isKnap, false, cid);
    }

    /**
     * 请求次孵礼物
     */
    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        // The current uid is sent as a string; a success replaces knapList, which getKnapList and
        // findGiftInfoByIdInKnapList read.
        return api.getGiftKnapList("" + AuthModel.get().getCurrentUid())
                .compose(new BaseModel.Transformer<>())
                .doOnSuccess(giftInfoServiceResult -> {
                    if (giftInfoServiceResult.isSuccess()) {
                        knapList = giftInfoServiceResult.getData();
                    }
                });
    }

    /**
     * 发送礼物
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId, int giftNum, List<Long> targetUidsList, int sendType, int priceType, String msg, boolean isUseKnapGift, boolean isMultiReceivers, String chatSessionId) {

        // Arguments are checked before any network call, failing the Single for an empty target
        // list, a giftNum of 0 or less, or a gift missing from the chosen cache.
        if (ListUtils.isListEmpty(targetUidsList)) {
            return Single.error(new Throwable("targetUids is empty"));
        }

        if (giftNum <= 0) {
            return Single.error(new Throwable("giftNum must larger than 0"));
        }

        // Knap gifts are looked up only in knapList and other gifts only in allGiftListInfo, so
        // the matching cache has to be loaded first.
        GiftInfo giftInfo = isUseKnapGift ? findGiftInfoByIdInKnapList(giftId) : findGiftInfoById(giftId);
        if (giftInfo == null) {
            return Single.error(new Throwable("giftInfo doesn't exist"));
        }

        long uid = AuthModel.get().getCurrentUid();

        // Send types 1 and 3 need the current room and fail without one, type 5 uses the public
        // hall uid, and every other type sends a null roomUid.
        String roomUid = null;
        if (sendType == 1 || sendType == 3) {
            //送礼给房间，获取房间id
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (null == roomInfo) {
                return Single.error(new Throwable("current room info is empty"));
            }
            roomUid = String.valueOf(roomInfo.getUid());
        } else if (sendType == 5) {
            roomUid = InitialModel.get().getPublicChatHallUid();
        }

        // An effectively final copy so the flatMap lambda below can pass it to requestGiftInfos in
        // the code 8000 branch.
        String roomUid2 = roomUid;

        String targetUids = joinTargetUidsToString(targetUidsList);

        return api.sendGift(uid,
                targetUids,
                roomUid2,
                giftInfo.getGiftId(),
                giftNum,
                msg,
                sendType,
                priceType,
                chatSessionId)
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult, SingleSource<? extends ServiceResult<GiftMultiReceiverInfo>>>) result -> {
                    // On success, local balances are adjusted before the response is checked, then
                    // a room message is sent for room send types only.
                    if (result.isSuccess()) {
                        if (isUseKnapGift) {
                            // The knap event carries the total used. Example: giftNum 3 sent to 2
                            // targets reports 6.
                            EventBus.getDefault().post(new UpdateKnapEvent(giftId, giftNum * targetUidsList.size()));
                        } else {
                            if (giftInfo.getConsumeType() == 2) {
                                // consumeType 2 deducts radish and any other type deducts gold,
                                // both at goldPrice times giftNum times targets. Example: price
                                // 10, 3 gifts, 2 targets deducts 60.
                                RadishModel.get().minusRadish(giftInfo.getGoldPrice() * giftNum * targetUidsList.size());
                            } else {
                                PayModel.get().minusGold(giftInfo.getGoldPrice() * giftNum * targetUidsList.size());
                            }
                        }
                        GiftMultiReceiverInfo giftMultiReceiverInfo = (GiftMultiReceiverInfo) result.getData();
                        // A response whose gift id differs from the requested one fails the Single
                        // with an error built from the result.
                        if (giftId != giftMultiReceiverInfo.getGiftId()) {
                            return Single.error(RxHelper.createThrowable(result));
                        }

                        // Single target with a single returned receiver sends a plain gift
                        // message. Otherwise isMultiReceivers picks a multi-gift message, and the
                        // fallback is a batch message.
                        if (sendType == 1 || sendType == 3) {
                            //单人-单个礼物发普通礼物消息，其他发多人或批量礼物消息
                            if (targetUidsList.size() == 1 && giftMultiReceiverInfo.getTargetUsers().size() == 1) {
                                GiftToolbox.sendGiftRoomMessage(GiftToolbox.transformToGiftReceiveInfo(giftMultiReceiverInfo, giftMultiReceiverInfo.getTargetUsers().get(0)));
                            } else if (isMultiReceivers) {
                                GiftToolbox.sendMultiGiftRoomMessage(GiftToolbox.transformToMultiGiftReceiveInfo(giftMultiReceiverInfo));
                            } else {
                                GiftToolbox.sendBatchGiftRoomMessage((GiftMultiReceiverInfo) result.getData());
                            }

                        }
                        return Single.just(result);
                    } else if (result.getCode() == 2103) {
                        //余额不足
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(16));
                        // Room event 16 is posted first so listeners can react before the
                        // subscriber sees BalanceNotEnoughExeption.
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    } else if (881201 == result.getCode()) {
                        // This branch returns nothing itself, so after posting event 54 control
                        // falls to the generic error at the end of the lambda.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(54));
                    } else if (result.getCode() == 8000) {
                        //您选择的礼物已过期，重新选请选择
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(36).setMessage(result.getMessage()));
                        //刷新礼物列表
                        requestGiftInfos(roomUid2).subscribe();
                        // The gift list for the same room is refetched in the background before
                        // this error reaches the subscriber.
                        return Single.error(new GiftOutOfDateException(result.getMessage()));
                    } else if (result.getCode() == 30002) {
                        // Posts event 61 and fails with UnRealNameException carrying the result's
                        // message as picked by RxHelper.getValidMessage.
                        IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(61));
                        return Single.error(new UnRealNameException(RxHelper.getValidMessage(result)));
                    } else if (ConsumeLimitException.isConsumeLimit(result.getCode())) {
                        // Among the codes ConsumeLimitException.isConsumeLimit accepts, 8411 posts
                        // event 62 and every other one posts event 63.
                        if (result.getCode() == 8411) {
                            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(62));
                        } else {
                            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(63));
                        }
                        return Single.error(new ConsumeLimitException(result.getCode(), RxHelper.getValidMessage(result)));
                    } else {
                        // Any other failure that has a message shows a toast and fails with
                        // RadishNotEnoughException; one without a message gets the generic error
                        // below.
                        if (result.getMessage() != null) {
                            ToastUtils.show(result.getMessage());
                            return Single.error(new RadishNotEnoughException(result.getMessage()));
                        }
                    }
                    return Single.error(RxHelper.createThrowable(result));
                });
    }

    /**
     * Joins the ids with commas and drops the trailing comma. Example: [7, 9] gives "7,9". For an
     * empty list deleteCharAt(-1) throws, the catch logs it, and "" is returned, but sendGift
     * rejects empty lists before calling this.
     */
    private String joinTargetUidsToString(List<Long> targetUids) {
        StringBuilder builder = new StringBuilder();

        try {
            for (int i = 0; i < targetUids.size(); i++) {
                builder.append(targetUids.get(i).longValue());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * Retrofit endpoints built by ApiFactory. In the /gift/send form, the giftSource field
     * receives sendGift's priceType, which the wrappers here set to 2 for knap gifts and 1
     * otherwise.
     */
    private interface Api {

        /**
         * 获取礼物列表
         *
         * @return 礼物列表
         */
        @GET("/gift/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos(@Query("roomUid") String roomUid, @Query("consumeTypes") String consumeTypes);


        @GET("backpack/listUserBackpackV2")
        Single<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);

        /**
         * 发送礼物
         */
        @FormUrlEncoded
        @POST("/gift/send")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(@Field("uid") long uid,
                                                              @Field("targetUids") String targetUids,
                                                              @Field("roomUid") String roomUid,
                                                              @Field("giftId") int giftId,
                                                              @Field("giftNum") int giftNum,
                                                              @Field("msg") String msg,
                                                              @Field("sendType") int sendType,
                                                              @Field("giftSource") int giftSource,
                                                              @Field("chatSessionId") String chatSessionId);


        /**
         * 请求满麦礼物
         *
         * @return 礼物列表
         */
        @GET("/gift/list/prize")
        Single<ServiceResult<GiftListInfo>> requestManHeGiftInfos();


        /**
         * The SMS code goes in the query string even though the request is a POST.
         */
        @POST("/gift/send/sms/verify")
        Single<ServiceResult<JsonElement>> apiGiftSmsVerify(@Query("code") String code);


    }

    /**
     * Same lookup as findManHeGiftInfoById but without starting a fetch on a null list, so
     * addLocalGiftMessage can report a miss and let its caller decide how to refresh.
     */
    @Override
    public GiftInfo JustGetManHeGiftInfo(int giftId) {

        if (manHeGiftListInfo != null) {
            for (int i = 0; i < manHeGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = manHeGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }
}
