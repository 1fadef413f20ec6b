/*
 * Wraps the NIM message service for the app. init registers observers that filter incoming
 * messages and recent contacts and republish them on EventBus; the other public methods pass
 * straight through to MsgService or FriendService. The shared filter rule drops lucky-money tip
 * attachments (first 21, second 212) whose receiver and sender both differ from AuthModel's
 * current uid. filterMessage deletes such messages from local history, and filterRecentContact
 * hides team sessions whose latest message is one and clears their unread count. Incoming messages
 * are filtered before their custom attachments are dispatched by first code.
 */
package com.dratavan.xchat_android_core.manager;

import android.util.Log;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.xchat_android_core.activity.event.ActivityEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.web.event.WebViewRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 云信消息处理
 * <p> 收到消息后的一些处理
 */

public class IMMessageManager {
    private static final String TAG = "IMMessageManager";


    /**
     * Lazy holder: the instance is built when get() first touches Helper, and the private
     * constructor keeps it the only one.
     */
    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();
    }

    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    /**
     * 删除与当前用户无关的红包提示消息
     *
     * @param messages
     */
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        // Changes the given list in place through its iterator, so callers must pass a modifiable
        // list and get the same object back; a null list is returned as null.
        if (messages != null) {
            Iterator<IMMessage> itemIt = messages.iterator();
            while (itemIt.hasNext()) {
                IMMessage next = itemIt.next();
                // Every custom message is expected to carry a CustomAttachment, and a 21/212 one a
                // LuckyMoneyTipsAttachment, for the casts below to hold.
                if (next.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) next.getAttachment();
                    // A custom message with no attachment is kept.
                    if (attachment == null) continue;

                    int second = attachment.getSecond();
                    switch (attachment.getFirst()) {

                        case 21:
                            switch (second) {
                                case 212:
                                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) next.getAttachment()).getLuckyMoneyInfo();
                                    // Uids are compared by their String.valueOf text. Example:
                                    // current uid 100, receiver 200 and sender 300 removes the
                                    // tip, while sender 100 keeps it.
                                    String myuid = String.valueOf(AuthModel.get().getCurrentUid());
                                    if (!Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getReceiveUid())) && !Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                        // The message is deleted from the SDK's chat history, not
                                        // only dropped from this list.
                                        NIMClient.getService(MsgService.class).deleteChattingHistory(next);
                                        itemIt.remove();
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }
        return messages;
    }


    /**
     * 红包提示消息计数，当前始终返回 0
     *
     * @param messages
     */
    public static int filterMessageCount(List<IMMessage> messages) {
        // Applies the same 21/212 matching as filterMessage but leaves both the list and the store
        // untouched.
        if (messages != null) {

            for (IMMessage item : messages) {
                if (item.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) item.getAttachment();
                    if (attachment == null) continue;
                    int second = attachment.getSecond();
                    switch (attachment.getFirst()) {
                        case 21:
                            switch (second) {
                                case 212:
                                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) item.getAttachment()).getLuckyMoneyInfo();
                                    String myuid = String.valueOf(AuthModel.get().getCurrentUid());
                                    if (Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getReceiveUid()))) {
                                    } else if (Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 移除最近消息为与当前用户无关的红包提示的群会话
     *
     * @param list
     */
    public static List<RecentContact> filterRecentContact(List<RecentContact> list) {

        if (list != null) {
            Iterator<RecentContact> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentContact recentContact = iterator.next();
                // Only team sessions whose latest message is custom are checked; all others are
                // kept without a lookup.
                if (recentContact.getSessionType() == SessionTypeEnum.Team) {
                    if (recentContact.getMsgType() == MsgTypeEnum.custom) {
                        List<String> ls = new ArrayList<>();
                        ls.add(recentContact.getRecentMessageId());
                        // Blocking lookup of the latest message by its uuid, run on the calling
                        // thread; a null or empty result keeps the contact.
                        List<IMMessage> r = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(ls);
                        if (r != null && r.size() > 0) {
                            for (IMMessage message : r) {
                                if (message == null) continue;
                                if (message.getMsgType() == MsgTypeEnum.custom) {
                                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                                    if (attachment == null) continue;
                                    int second = attachment.getSecond();
                                    switch (attachment.getFirst()) {
                                        case 21:
                                            switch (second) {
                                                case 212:
                                                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                                                    String myuid = String.valueOf(AuthModel.get().getCurrentUid());
                                                    if (!Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getReceiveUid())) && !Objects.equals(myuid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                                        // Resets the team's unread count before the contact
                                                        // leaves the list, so the hidden session's count is
                                                        // cleared as well. Only the list entry is removed;
                                                        // the session is not deleted.
                                                        NIMClient.getService(MsgService.class).clearUnreadCount(recentContact.getContactId(), SessionTypeEnum.Team);
                                                        iterator.remove();
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        return list;
    }

    /**
     * 收到聊天消息
     */
    private void registerInComingMessage() {
        // Receives each batch from observeReceiveMessage. Filtering first deletes unrelated
        // lucky-money tips before anything is dispatched.
        final Observer<List<IMMessage>> offlineMessageObserver = messages -> {
            messages = IMMessageManager.filterMessage(messages);
            if (messages != null && messages.size() > 0) {
                for (IMMessage message : messages) {
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                        if (attachment == null) continue;
                        // Codes 13 and 11 dispatch on the first code alone; 24 and 32 also check
                        // the second code, and any other combination is ignored.
                        switch (attachment.getFirst()) {
                            case 13:
                                LotteryAttachment lotteryAttachment = (LotteryAttachment) message.getAttachment();
                                // A lottery message posts the lottery info and then a WebView
                                // refresh, in that order.
                                EventBus.getDefault().post(new ActivityEvent().setLotteryInfo(lotteryAttachment.getLotteryInfo()));
                                // 刷新webview
                                EventBus.getDefault().post(new WebViewRefreshEvent());
                                break;
                            case 11:
                                RedPacketAttachment redPacketAttachment = (RedPacketAttachment) message.getAttachment();
                                // The red packet info object is itself the event, so subscribers
                                // match on its type.
                                EventBus.getDefault().post(redPacketAttachment.getRedPacketInfo());
                                break;
                            case 24:
                                LevelUpAttachment levelUpAttachment = (LevelUpAttachment) message.getAttachment();
                                // The level name is carried over from the attachment: 241 posts
                                // LevelUpEvent and 242 posts CharmLevelUpEvent.
                                if (levelUpAttachment.getSecond() == 241) {
                                    EventBus.getDefault().post(new LevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                } else if (levelUpAttachment.getSecond() == 242) {
                                    EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                }
                                break;
                            case 32:
                                if (attachment.getSecond() == 324 ||
                                        attachment.getSecond() == 325) {
                                    EventBus.getDefault().post(new HallInfoChangeEvent());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(offlineMessageObserver, true);
    }

    /**
     * 消息状态
     */
    private void registerMsgStatusObserver() {
        Observer<IMMessage> messageObserver = im -> {
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
    }

    /**
     * 会话列表的消息变化
     */
    private void registerRecentContactObserver() {
        Observer<List<RecentContact>> msgOb = (sh) -> {
            // A null or empty batch is dropped. Otherwise the filtered list is posted, even if
            // filtering left it empty.
            if (sh != null && sh.size() > 0) {
                sh = IMMessageManager.filterRecentContact(sh);
                EventBus.getDefault().post(sh);
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(msgOb, true);
        Observer<RecentContact> delOb = (sh) -> {
            if (sh != null) {
                // A deleted contact is posted as a one-item List, the same event type as the
                // updates above. Under EventBus's default event inheritance, a List subscriber
                // receives both and must tell them apart itself.
                EventBus.getDefault().post(Collections.singletonList(sh));
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(delOb, true);
    }

    /**
     * Each call to init creates and registers new observer objects, so a second call would have
     * every event handled and posted twice.
     */
    public void init() {
        Log.e(TAG, "IMMessageManager: init");
        registerInComingMessage();
        registerRecentContactObserver();
        registerMsgStatusObserver();
    }


    /**
     * Starts an asynchronous search across all sessions; the result reaches only the callback
     * below and is neither returned nor posted.
     */
    public void searchAllMessageHistory(String keyword, List<String> fromAccounts, long fromTime, int limit) {
        NIMClient.getService(MsgService.class).searchAllMessageHistory(keyword, fromAccounts, fromTime, limit).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
            }
        });

    }

    /**
     * Like the method above, but the search runs from the anchor message; the result stays inside
     * the callback.
     */
    public void searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class).searchMessageHistory(keyword, fromAccounts, anchor, limit).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {

            }
        });
    }


    /**
     * 从服务器拉取消息历史
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean reverse) {
        // Returns the SDK's future, and the caller attaches its own callback to get the list;
        // unlike the observer path, nothing is filtered here.
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, reverse);
    }

    /**
     * 从服务器按时间拉取消息历史
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long createTime, int limit, QueryDirectionEnum direction, boolean reverse) {
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, createTime, limit, direction, reverse);
    }

    /**
     * 按消息类型查询消息
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgTypeEnum, IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgTypeEnum, anchor, limit);
    }

    /**
     * 按 uuid 查询消息
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids);
    }

    /**
     * 按 uuid 同步查询消息
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        // Synchronous counterpart of queryMessageListByUuid; filterRecentContact makes the same
        // blocking call on MsgService directly.
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    /**
     * 查询本地消息历史
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean reverse) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, limit, reverse);
    }

    /**
     * 按时间查询本地消息历史
     */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time, QueryDirectionEnum direction, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, direction, limit);
    }


    /**
     * 查询会话列表所有未读消息数
     */
    public int queryUnreadMsg() {
        // Reads the total straight from the SDK; the list filters above affect it only through the
        // unread counts that filterRecentContact clears.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * 删除单聊最近联系人
     */
    public void deleteRecentContact(String contactId) {
        // Always uses the P2P session type, so team contacts are not removed through this method.
        NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, SessionTypeEnum.P2P);
    }

    public void clearChattingHistory(String contactId, SessionTypeEnum sessionType) {
        // Clears the whole local history of one session, unlike deleteChattingHistory, which
        // removes a single message.
        NIMClient.getService(MsgService.class).clearChattingHistory(contactId, sessionType);
    }

    public void deleteChattingHistory(IMMessage message) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }


    /**
     * 设置正在聊天的对象
     */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    /**
     * 设置好友的消息提醒
     */
    public void setMessageNoti(String account, boolean status) {
        // Sends the setting to the server; success, failure and exceptions all end in the
        // callbacks below, so callers receive no result.
        NIMClient.getService(FriendService.class).setMessageNotify(account, status).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    public void setTeamMessageNoti(String teamId, boolean status) {
    }


    /**
     * 更新状态栏通知配置
     */
    public void updateMessageNotiConfig(StatusBarNotificationConfig statusBarNotificationConfig) {
        // Static call on NIMClient that passes the given config to the SDK.
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private IMMessageManager() {
    }
}
