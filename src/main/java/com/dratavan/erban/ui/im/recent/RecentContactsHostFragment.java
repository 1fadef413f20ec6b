/*
 * Hosts the recent-conversation list as a child fragment and supplies the callback that decides
 * what a click on a conversation opens and what summary text each attachment shows. The inRoom
 * flag is read from the arguments in onCreate, handed to the child in onFindViews, and then used
 * by every click branch to choose between in-room and standalone chat screens. initiate must run
 * after onFindViews, because it installs the callback on the child created there. When EventBus
 * reports that the logged-in user's info has loaded, the child reloads its messages.
 */
package com.dratavan.erban.ui.im.recent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.miniworld.activity.MWTeamRoomMessageAct;
import com.dratavan.erban.miniworld.activity.MiniWorldTeamMessageActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.team.util.TeamUtils;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimHallTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimTeamRoomMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.im.RefreshInRoomListEvent;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ReportFeedBackAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表界面
 */
public class RecentContactsHostFragment extends BaseFragment {
    /**
     * Child list created in onFindViews; it is null until then, and both initiate and the login
     * event handler dereference it.
     */
    private RecentContactsFragment recentFragment;
    /**
     * Selects in-room chat screens over standalone ones in every click branch; it stays false
     * unless the arguments set it.
     */
    private boolean inRoom;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for the whole lifetime of the fragment.
        EventBus.getDefault().register(this);
        if (getArguments() != null){
            // Read here, before onFindViews, so the child list is built with the right flag;
            // missing arguments or a missing key leave it false.
            inRoom = getArguments().getBoolean("isInRoom", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onFindViews() {
        recentFragment = RecentContactsFragment.newInstance(inRoom);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.recent_container, recentFragment);
        // commitAllowingStateLoss attaches the child even if the host's state was already saved,
        // but the transaction may then be lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initiate() {
        // The callback ties the list to this host: clicks open a chat screen and attachment
        // summaries come from getDigestOfAttachment, while the load and unread-count callbacks do
        // nothing.
        recentFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {//最近列表消息刷新
            }

            /**
             * 消息未读数回调
             * */
            @Override
            public void onUnreadCountChange(int i) {
            }

            @Override
            public void onItemClick(RecentContact contact) {
                // Team sessions need the team's extension data to pick a screen, so the team is
                // fetched asynchronously first. P2P sessions open at once, and any other session
                // type does nothing.
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    TeamUtils.fetchTeam(RecentContactsHostFragment.this, contact.getContactId())
                            .flatMap(new Function<Team, SingleSource<Integer>>() {
                                //Team 先转换成对应的房间类型
                                @Override
                                public SingleSource<Integer> apply(Team team) throws Exception {
                                    // The extension string is parsed as JSON into TeamExt. An
                                    // empty extension or a null parse result leaves type 0, so
                                    // that team opens the ordinary team chat.
                                    String eName = team.getExtServer();
                                    int type = 0;
                                    if (!TextUtils.isEmpty(eName)) {
                                        TeamExt ext = new Gson().fromJson(eName, TeamExt.class);
                                        if (ext != null) {
                                            type = ext.getType();
                                        }
                                    }
                                    return Single.just(type);
                                }
                                //转换之后 对不同的房间类型 跳转到不同的群聊
                            })
                            .subscribe(new BeanObserver<Integer>() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    // For types 0, 1 and 2, inRoom picks between the in-room
                                    // activity and the standalone one. Any other value, for
                                    // example 3, shows the update-required toast and opens
                                    // nothing.
                                    if (integer == null) return;
                                    if (integer == 0) {
                                        if (inRoom) {
                                            NimTeamRoomMessageActivity.start(getActivity(), contact.getContactId());
                                        } else {
                                            NimTeamMessageActivity.start(getActivity(), contact.getContactId());
                                        }
                                    } else if (integer == 1) {
                                        if (inRoom) {
                                            NimHallTeamRoomMessageActivity.start(mContext, contact.getContactId());
                                        } else {
                                            HallTeamMessageActivity.start(mContext, contact.getContactId());
                                        }
                                    } else if (integer == 2) {
                                        if (inRoom) {
                                            MWTeamRoomMessageAct.start(mContext, contact.getContactId());
                                        } else {
                                            // Membership is looked up from the local team
                                            // provider. Only teams the user belongs to log the
                                            // enter-group-chat statistic, and the boolean passed
                                            // to the activity carries the same membership result.
                                            Team team = NimUIKit.getTeamProvider().getTeamById(contact.getContactId());
                                            if (team != null && team.isMyTeam()) {
                                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_GROUP_CHAT,
                                                        "进入群聊:消息页");

                                                MiniWorldTeamMessageActivity.start(mContext, contact.getContactId(), true);
                                            } else {
                                                MiniWorldTeamMessageActivity.start(mContext, contact.getContactId(), false);
                                            }
                                        }
                                    }else{
                                        toast("该版本不支持，请下载最新版本");
                                    }
                                }

                                @Override
                                public void onErrorMsg(String error) {
                                    // A failure while fetching or mapping the team shows the error
                                    // text as a toast and opens nothing.
                                    toast(error);
                                }
                            });
                } else if (contact.getSessionType() == SessionTypeEnum.P2P) {
                    if (inRoom) {
                        NimRoomP2PMessageActivity.start(mContext, contact.getContactId());
                    } else {
                        // Outside a room, opening the official account's conversation first logs a
                        // statistic event and then starts the normal P2P chat; inside a room no
                        // statistic is logged.
                        if (contact.getContactId().equals(String.valueOf(NimP2PMessageActivity.officialAccountUid))) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MESSAGE_ACTIVITY_CENTER,
                                    "消息页_活动中心");
                        }
                        NimP2PMessageActivity.start(mContext, contact.getContactId());
                    }
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Always null, so this host supplies no custom summary for tip messages.
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                // Picks summary text by the custom attachment's first code, and by its second code
                // where one first code covers several kinds. Audio attachments get a fixed label,
                // and anything else returns null. Each cast below needs the codes to match the
                // attachment's concrete class, or it throws ClassCastException.
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    if (customAttachment.getFirst() == 6) {
                        return "您关注的TA上线啦，快去围观吧~~~";
                    } else if (customAttachment.getFirst() == 3) {
                        return "[礼物]";
                    } else if (customAttachment.getFirst() == 10) {
                        return ((NoticeAttachment) attachment).getTitle();
                    } else if (customAttachment.getFirst() == 11) {
                        return "您收到一个" + ((RedPacketAttachment) attachment).getRedPacketInfo().getPacketName() + "红包哦!";
                    } else if (customAttachment.getFirst() == 13) {
                        return "恭喜您，获得抽奖机会";
                    } else if (customAttachment.getFirst() == 14) { //贵族标识
                        return "提示:" + ((NobleAttachment)attachment).msg;
                    } else if (customAttachment.getFirst() == 15) {//豪车标识
                        return ((CarAttachment)attachment).msg;
                    } else if(customAttachment.getFirst() == 63){
                        if(customAttachment.getSecond() == 631){
                            return ((ReportFeedBackAttachment)attachment).getMsg();
                        }
                    } else if(customAttachment.getFirst() == 19){ //聊天里的文案提示
                        if(customAttachment.getSecond() == 191){
                            return ((AssistantAttachment)attachment).title;
                        }
                    }else if (customAttachment.getFirst() == 22) {
                        // Every second code under 22 returns a label: 221, 222 and 223 get
                        // specific ones, and all others get the generic share label.
                        switch (customAttachment.getSecond()) {
                            case 221:
                                return "[分享房间]";
                            case 222:
                                return "[分享家族]";
                            case 223:
                                return "[分享群组]";
                            default:
                                return "[您收到一条分享消息]";
                        }
                    } else if (customAttachment.getFirst() == 21) {
                        // Under 21, only second codes 211 and 212 are handled; any other falls
                        // through to null.
                        switch (customAttachment.getSecond()) {
                            case 211:
                                return "[您收到了一个群红包]";
                            case 212:
                                // The wording depends on who the current user is, with uids
                                // compared as strings and null-tolerant via Objects.equals. A
                                // match with the sender names the receiver, a match with the
                                // receiver names the sender, and otherwise both nicknames appear.
                                // For example, if the current uid and sender uid are both 100, the
                                // text names the receiver.
                                LuckyMoneyTipsAttachment tipsAttachment = (LuckyMoneyTipsAttachment) attachment;
                                String uid = String.valueOf(AuthModel.get().getCurrentUid());
                                LuckyMoneyInfo luckyMoneyInfo = tipsAttachment.getLuckyMoneyInfo();
                                String sendUid = String.valueOf(luckyMoneyInfo.getSenderUid());
                                String receiverUid = luckyMoneyInfo.getReceiveUid();
                                if (Objects.equals(uid, sendUid)) {
                                    return "[" + luckyMoneyInfo.getReceiveNick() + "领取了你的红包]";
                                } else if (Objects.equals(uid, receiverUid)){
                                    return "[你领取了" + luckyMoneyInfo.getNick() + "的红包]";
                                }else {
                                    return "[" + luckyMoneyInfo.getReceiveNick() + "领取了" + luckyMoneyInfo.getNick() + "的红包]";
                                }
                        }
                    } else if (customAttachment.getFirst() == 23 || customAttachment.getFirst() == 511 || customAttachment.getFirst() == 57) {
                        return "[您收到一条系统消息]";
                    } else if (customAttachment.getFirst() == 28) {
                        // Second code 284 uses the content from its AitMeAttachment info as the
                        // summary; every other code under 28 gets one generic label.
                        if (customAttachment.getSecond() != 284) {
                            return "[您收到一条公聊大厅相关消息]";
                        }
                        else {
                            return ((AitMeAttachment) customAttachment).getAitMeInfo().getContent();
                        }
                    } else if (customAttachment.getFirst() == 32) {
                        return "[您收到一条厅消息]";
                    } else if (customAttachment.getFirst() == 35) {
                        return "[您收到一条游戏消息]";
                    } else if (customAttachment.getFirst() == 41 &&
                            customAttachment.getSecond() == 411) {
                        return "[签到提醒]";
                    } else if (customAttachment instanceof CarveUpGoldThirdLevelAttachment) {
                        return "[签到瓜分百万]";
                    } else if (customAttachment instanceof SysMsgVoiceAttachment) {
                        return "[声音瓶子审核消息]";
                    } else if (WorldDynamicAttachment.isShareMsg(customAttachment)) {
                        return "[分享一条动态]";
                    }
                } else if (attachment instanceof AudioAttachment) {
                    return "[语音]";
                }
                return null;
            }
        });
    }

    /**
     * Stores the flag in the arguments, where onCreate reads it back; the framework restores
     * arguments when the fragment is re-created.
     */
    public static RecentContactsHostFragment newInstance(boolean isInRoom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInRoom", isInRoom);
        RecentContactsHostFragment fragment = new RecentContactsHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoadLoginUserInfoEvent event) {
        // Runs on the main thread and asks the child list to reload its messages each time the
        // logged-in user's info loads.
        recentFragment.requestMessages(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInRoomList(RefreshInRoomListEvent event){
    }

    @Override
    @SuppressLint("CheckResult")
    public void onStart() {
        super.onStart();
    }
}
