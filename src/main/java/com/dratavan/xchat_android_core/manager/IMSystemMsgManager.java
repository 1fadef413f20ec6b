/*
 * Listens for NIM custom notifications, parses each one's JSON content, and routes it by a
 * two-level code pair, first and second. Several branches post an EventBus event. Others refresh
 * the user's room role or profile, pull logs, record statistics, or store a built private message
 * locally. The singleton needs init to be called so the observer gets registered; before that,
 * nothing is dispatched.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.attachment.UnReadCountAttachment;
import com.dratavan.xchat_android_core.community.event.UnReadCountEvent;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleSayHiAttachment;
import com.dratavan.xchat_android_core.im.log.PullLogUtils;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringGrabApprenticesAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringRelationshipMissionEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWChatTopicEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWGroupChatMemberEvent;
import com.dratavan.xchat_android_core.patriarch.bean.LimitNotice;
import com.dratavan.xchat_android_core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.dratavan.xchat_android_core.pay.event.ChargeCustomNotificationEvent;
import com.dratavan.xchat_android_core.pay.event.FirstRechargeEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;

import org.greenrobot.eventbus.EventBus;

public class IMSystemMsgManager {
    private static final String TAG = "IMSystemMsgManager";

    private IMSystemMsgManager() {

    }

    /**
     * Returns the single instance held by the nested holder class, which the JVM creates lazily
     * and thread-safely the first time get runs.
     */
    public static IMSystemMsgManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final IMSystemMsgManager INSTANCE = new IMSystemMsgManager();
    }

    public void init() {
        Log.e(TAG, "init: IMSystemMsgManager");
        // The trailing true registers the observer. Each call to init creates and registers a new
        // anonymous observer.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new com.netease.nimlib.sdk.Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                // 在这里处理自定义通知。
                message.getContent();
                // The whole notification content is parsed as one JSON object expected to hold
                // first, second and data. It is routed before it is logged.
                JSONObject attachment = JSON.parseObject(message.getContent());
                onReceivedCustomNotification(attachment);
                Log.e(TAG, "onEvent: " + attachment);
            }
        }, true);
    }

    private void onReceivedCustomNotification(JSONObject jsonObject) {
        // fastjson's getIntValue yields 0 for a missing key, so a notification lacking first or
        // second is dropped by the guard below. data is null when absent.
        int first = jsonObject.getIntValue("first");
        int second = jsonObject.getIntValue("second");
        JSONObject data = jsonObject.getJSONObject("data");

        Log.e(TAG, "onReceivedCustomNotification() called with: attachment = [" + jsonObject + "]");
        if (first <= 0 || second <= 0) {
            return;
        }

        switch (first) {
            case 5:
                // Category 5 forwards the whole raw JSON, not just data, as the event attachment,
                // whatever second is.
                EventBus.getDefault().post(new ChargeCustomNotificationEvent().setAttachment(jsonObject));
                break;
            case 58:
                switch (second) {
                    case 581:
                        //首冲
                        EventBus.getDefault().post(new FirstRechargeEvent());
                        break;
                }
                break;
            case 52:
                switch (second) {
                    case 521:
                        UnReadCountAttachment unReadCountAttachment = new UnReadCountAttachment();
                        unReadCountAttachment.fromJson(data);
                        // Only the total from the parsed unread-count attachment reaches
                        // subscribers.
                        EventBus.getDefault().post(new UnReadCountEvent(unReadCountAttachment.getTotal()));
                        break;
                }
                break;
            case 70:
                switch (second) {
                    case 701:
                        LogUtil.print("铭牌状态变更了");
                        // When a room is open, the room role is refreshed through the IM manager.
                        // Otherwise the current user's info is reloaded, and its result is
                        // subscribed to and ignored.
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                            IMNetEaseManager.get().updateMyRoomRole();
                        } else {
                            UserModel.get().updateCurrentUserInfo().subscribe();
                        }
                        break;
                }
                break;
            case 65:
                switch (second) {
                    case 651:
                        PullLogUtils.pullLog();
                        break;
                }
                break;
            case 34:
            {
                // One event is created for every first value of 34 and posted after the inner
                // switch. A second code not listed below therefore still posts an event on which
                // setCustomAttachment was never called.
                MentoringRelationshipMissionEvent mentoringRelationshipMissionEvent = new MentoringRelationshipMissionEvent();
                switch (second) {
                    case 3414:

                        Log.e("main", "onReceivedCustomNotification() called with: attachment = [" + jsonObject + "]");
                        // Each branch builds a specific attachment type, hands it the raw data
                        // with setData, then parses it with fromJson before attaching it to the
                        // event. The branches differ only in attachment type and in the statistics
                        // recorded.
                        CustomAttachment entity = new MentoringGrabApprenticesAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.MENTOR_PUSH,"师徒推送");
                        break;
                    case 341: //任务一开始
                        entity = new MentoringMasterMissionOneAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_ONE_START,"任务一开始");
                        break;
                    case 342:
                        entity = new MentoringApprenticeMissionOneAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                        break;
                    case 344:
                        entity = new MentoringMasterMissionTwoAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_ONE_COMPLETE,"任务一完成");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_TWO_START,"任务二开始");

                        break;
                    case 345:
                        entity = new MentoringApprenticeMissionTwoAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                        break;
                    case 346:
                        entity = new MentoringMasterMissionThreeAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_THREE_START,"任务三开始");

                        break;
                    case 347:
                        entity = new MentoringApprenticeMissionThreeAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                        break;
                    case 348:
                        entity = new MentoringMasterMissionFourAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_START,"任务四开始");

                        break;
                    case 349:
                        entity = new MentoringApprenticeMissionFourAttachment();
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);
                        break;
                    case 343:
                    case 3411:
                    case 3412:
                        // Codes 343, 3411 and 3412 share one tips attachment that receives second
                        // so it can tell them apart. All three record the same statistic.
                        entity = new MentoringMissionTipsAttachment(second);
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_FAILURE_TO_RECEIVE_APPRENTICE,"收徒失败");

                        break;
                    case 3410:
                        // Code 3410 uses the same tips attachment type but records a different
                        // statistic from the three codes above.
                        entity = new MentoringMissionTipsAttachment(second);
                        entity.setData(data);
                        entity.fromJson(data);
                        mentoringRelationshipMissionEvent.setCustomAttachment(entity);

                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_SUCCESSFUL_APPRENTICE,"收徒成功");

                        break;
                }
                EventBus.getDefault().post(mentoringRelationshipMissionEvent);
            }
            break;
            case 48:
                switch (second) {
                    case 481:
                        // A missing data object, or a notice with an empty msg, returns from the
                        // whole method without posting anything.
                        if (data == null) return;
                        // data is turned into a LimitNotice by serialising the fastjson object
                        // with Gson and reading it back. The JSON keys must match LimitNotice's
                        // Gson field mapping.
                        LimitNotice pmLimitNotice = new Gson().fromJson(new Gson().toJson(data), LimitNotice.class);
                        if (null == pmLimitNotice || TextUtils.isEmpty(pmLimitNotice.getMsg())) return;
                        EventBus.getDefault().post(new ImPushMsgPmLimitTimeEvent(pmLimitNotice.getMsg()));
                        break;
                }
                break;
            case 46: {
                switch (second) {
                    case 461:
                        MWGroupChatMemberEvent memberEvent = new MWGroupChatMemberEvent();
                        // Fields are read straight from data. count falls back to 0 through
                        // getIntValue when absent, and roomUids is converted into a list of Long.
                        memberEvent.setWorldId(data.getLong("worldId"));
                        memberEvent.setCount(data.getIntValue("count"));
                        memberEvent.setRoomUids(data.getJSONArray("roomUids").toJavaList(Long.class));
                        EventBus.getDefault().post(memberEvent);
                        break;
                    case 462:
                        MWChatTopicEvent topicEvent = new MWChatTopicEvent();
                        topicEvent.setWorldId(data.getLong("worldId"));
                        topicEvent.setTopic(data.getString("topic"));
                        EventBus.getDefault().post(topicEvent);
                        break;
                }
                break;
            }
            case 45: //语音漂流瓶
                switch (second) {
                    case 451:
                        // The say-hi attachment is filled from data. If it carries say-hi info, a
                        // custom P2P message is built whose session id is the voice uid. The
                        // message is stored through saveMessageToLocal with true and is not sent
                        // here.
                        VoiceBottleSayHiAttachment attachment = new VoiceBottleSayHiAttachment();
                        attachment.setData(data);
                        attachment.fromJson(data);

                        if (attachment.getSayHiInfo() != null) {
                            IMMessage foreignMessage = MessageBuilder.createCustomMessage(
                                    String.valueOf(attachment.getSayHiInfo().getVoiceUid()), SessionTypeEnum.P2P, attachment);
                            // Setting the sender to the current uid and the status to success
                            // makes the stored message look like one this user already sent.
                            foreignMessage.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
                            foreignMessage.setStatus(MsgStatusEnum.success);
                            IMNetEaseManager.get().saveMessageToLocal(foreignMessage, true);
                        }
                        break;
                }
                break;
            case 59:
                switch (second) {
                    case 594:
                        // Codes 594 and 595 are only logged.
                        Log.e(TAG, "594-");
                        break;
                    case 595:
                        Log.e(TAG, "595-");
                        break;
                }
                break;
            default:
                break;
        }
    }
}
