package com.dratavan.xchat_android_core.gift;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import io.reactivex.Single;

import java.util.List;

/**
 * Contract for gift lists, the backpack list, the gift lists looked up by findManHeGiftInfoById
 * and JustGetManHeGiftInfo, and gift sending. Every send call returns the same
 * GiftMultiReceiverInfo result type, whether it targets one uid or a list.
 */
public interface IGiftModel {

    /**
     * 通过   清单里面  的giftId 把  man and he 一样的giftInfo  拿出来
     *
     * @param giftId
     * @return
     */
    GiftInfo JustGetManHeGiftInfo(int giftId);


    /**
     * 获取礼物
     *
     * @param type
     * @return
     */
    List<GiftInfo> getGiftInfoList(int type);

    /**
     * Takes the String tag id used by loadGiftInfoList and refreshGiftList, plus the int type that
     * getGiftInfoList takes alone.
     */
    List<GiftInfo> getGiftInfosByType(String tagId, int type);

    /**
     * Adds one GiftInfo to the lists the lookup methods above read from.
     */
    void addNewGift(GiftInfo giftInfo);

    /**
     * 判断当前礼物是否可供当前用户使用
     *
     * @param giftInfo
     * @return
     */
    boolean canUseNobleGiftOrNot(GiftInfo giftInfo);

    /**
     * 找到对应giftId 的GiftInfo
     *
     * @param giftId
     * @return
     */
    GiftInfo findGiftInfoById(int giftId);

    /**
     * 从 man and he 的giftList 里面找gift
     *
     * @param giftId
     * @return
     */
    GiftInfo findManHeGiftInfoById(int giftId);

    /**
     * 获取背包里面的giftInfo
     *
     * @param giftId
     * @return
     */
    GiftInfo findGiftInfoByIdInKnapList(int giftId);

    /**
     * 加载礼物列表
     *
     * @param tagId
     * @return
     */
    Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String tagId);

    /**
     * 刷新礼物列表
     *
     * @return
     */
    Single<ServiceResult<GiftListInfo>> refreshGiftList(String tagId);

    /**
     * 请求背包列表里面的礼物
     *
     * @return
     */
    Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    /**
     * 拿到背包里面的数据
     *
     * @return
     */
    List<GiftInfo> getKnapList();

    /**
     * 获取男心和女*的数据
     *
     * @return
     */
    Single<ServiceResult<GiftListInfo>> requestManHeGiftInfos();

    /**
     * 接收单人礼物消息
     *
     * @param attachment
     */
    void onReceiveSendLoveMsg(CustomAttachment attachment);


    /**
     * 礼物短信验证
     *
     * @return
     */
    Single<String> giftSmsVerify(String phoneNum);


    /**
     * 把个人礼物消息发到IM上
     *
     * @param chatRoomMessage
     * @return
     */
    boolean addLocalGiftMessage(ChatRoomMessage chatRoomMessage);

    /**
     * Takes a batch of chat room messages in one call; the single-message counterpart is
     * onSendRoomMessageSuccess.
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    void onSendRoomMessageSuccess(ChatRoomMessage msg);

    /**
     * 在公聊大厅赠送礼物
     *
     * @param giftId    礼物ID
     * @param targetUid 对方的uid
     * @param giftNum   礼物数量
     * @param message   附言
     * @param isSendMsg 是否发送IM消息到对方
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId, long targetUid, int giftNum, String message, boolean isSendMsg);

    /**
     * 发送礼物
     *
     * @param giftId    礼物ID
     * @param targetUid 目标id
     * @param giftNum   礼物数量
     * @param message   附言
     * @param isSendMsg 是否发送IM消息到对方，字段为空或false不发
     * @return
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId, long targetUid, int giftNum, String message, boolean isSendMsg);

    /**
     * 房间礼物打赏
     *
     * @param roomId        房间id
     * @param targetUserIds 目的用户
     * @param giftNum       礼物数量
     * @param message       留言
     * @param isSkipRoom
     * @return
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int roomId, List<Long> targetUserIds, int giftNum, String message, boolean isSkipRoom, boolean isSaveMsg);

    /**
     * @param giftId    礼物id
     * @param targetUid 目标id
     * @param giftNum   礼物数量
     * @param message   留言
     * @param isSendMsg 是否发送IM消息
     * @param teamId    若是发送给群组，则该字段为群组id字段，否则为null或0
     * @return
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId, long targetUid, int giftNum, String message, boolean isSendMsg, String teamId);

    /**
     * Widest send call: it takes both a room id and a target list, plus sendType and sessionKey,
     * which none of the narrower send methods expose.
     */
    Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int roomId, int giftId, List<Long> targetUserIds, int giftNum, int sendType, String message, boolean isSendMsg, boolean isSkipRoom, String sessionKey);
}
