/*
 * Shows a recent-contacts list by hosting a child fragment and giving it a callback that opens
 * chats on tap and builds preview text for custom attachments. onFindViews creates and attaches
 * the child, and initiate then sets the callback on it, so initiate relies on onFindViews having
 * run first. Tapping a team fetches it, reads a type from its server extension JSON and opens one
 * of three team screens for that type. Tapping a private chat opens the P2P screen directly. The
 * fragment listens on EventBus from onCreate to onDestroy and reloads the child list when the
 * login user's info is loaded.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.team.util.TeamUtils;
import com.dratavan.erban.miniworld.activity.MWTeamRoomMessageAct;
import com.dratavan.erban.ui.im.recent.TeamExt;
import com.dratavan.tutu.room_chat.activity.NimHallTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimTeamRoomMessageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ReportFeedBackAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatRecentListFragment extends BaseFragment {
    /**
     * The child list created in onFindViews; it is null before that, yet both initiate and the
     * event handler call it.
     */
    private RoomMsgRecentContactsFragment recentContactsFragment;

    public static RoomChatRecentListFragment newInstance() {
        return new RoomChatRecentListFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_recent_list;
    }

    @Override
    public void onFindViews() {
        recentContactsFragment = RoomMsgRecentContactsFragment.newInstance();
        // Uses replace rather than add, so running this again swaps the child instead of stacking
        // a second list in recent_container; commitAllowingStateLoss still commits after the state
        // has been saved, and the transaction can be lost if the activity is then restored.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.recent_container, recentContactsFragment);
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
            }

            // Only Team and P2P sessions react to a tap; any other session type falls through and
            // does nothing.
            @Override
            public void onItemClick(RecentContact recent) {
                //点击进入聊天
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    //点击进入我加入的群聊
                    TeamUtils.fetchTeam(RoomChatRecentListFragment.this, recent.getContactId())
                            .flatMap((Function<Team, SingleSource<Integer>>) team -> {
                                // An empty or null extension leaves type at 0, so the tap opens
                                // the ordinary team room screen.
                                String extServer = team.getExtServer();
                                int type = 0;
                                if (!TextUtils.isEmpty(extServer)) {
                                    //从群扩展信息中解析群类型
                                    Gson gson = new Gson();
                                    // Malformed JSON makes fromJson throw inside flatMap, so the
                                    // Single fails instead of emitting a type.
                                    TeamExt teamExt = gson.fromJson(extServer, TeamExt.class);
                                    if (teamExt != null)
                                        type = teamExt.getType();
                                }
                                // Always emits a non-null boxed int, so the unboxing comparisons
                                // in onSuccess cannot hit null.
                                return Single.just(type);
                            }).subscribe(new BeanObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            // Maps 1 to the hall screen, 0 to the ordinary team screen and 2 to
                            // the MW screen; for example, a TeamExt whose getType() is 3 matches
                            // none of these and only shows the update prompt.
                            if (data == 1) {
                                NimHallTeamRoomMessageActivity.start(mContext, recent.getContactId());
                            } else if (data == 0) {
                                NimTeamRoomMessageActivity.start(mContext, recent.getContactId());
                            } else if (data == 2) {
                                MWTeamRoomMessageAct.start(mContext, recent.getContactId());
                            } else {
                                toast("该版本不支持，请下载最新版本");
                            }
                        }

                        @Override
                        public void onErrorMsg(String message) {
                            // Failures from fetching the team or parsing its extension are shown
                            // to the user as a toast here.
                            toast(message);
                        }
                    });
                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    //点击私聊
                    NimRoomP2PMessageActivity.start(mContext, recent.getContactId());
                }
            }

            // Returning null supplies no custom digest for tip messages.
            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                //最近联系人列表消息摘要
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                // The digest is picked by getFirst() as the major type and getSecond() as the
                // subtype, for example 22/221 for a shared room. Anything not matched, including a
                // known major type other than 22 with an unlisted subtype, falls through to return
                // null.
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    if (customAttachment.getFirst() == 6) {
                        return "您关注的TA上线啦，快去围观吧~~~";
                    } else if (customAttachment.getFirst() == 3) {
                        return "[礼物]";
                    } else if (customAttachment.getFirst() == 10) {
                        // Relies on an attachment whose major type is 10 being a NoticeAttachment;
                        // the cast throws ClassCastException for any other class.
                        return ((NoticeAttachment) attachment).getTitle();
                    } else if (customAttachment.getFirst() == 11) {
                        return "您收到一个" + ((RedPacketAttachment) attachment).getRedPacketInfo().getPacketName() + "红包哦!";
                    } else if (customAttachment.getFirst() == 13) {
                        //幸运抽奖
                        return "恭喜您，获得抽奖机会";
                    } else if (customAttachment.getFirst() == 14) {
                        //贵族
                        return "提示:" + ((NobleAttachment) attachment).msg;
                    } else if (customAttachment.getFirst() == 15) {
                        //座驾使用
                        return ((CarAttachment) attachment).msg;
                    } else if (customAttachment.getFirst() == 63) {
                        // Major type 63 gives a digest only for subtype 631; any other subtype
                        // reaches the final return null.
                        if (customAttachment.getSecond() == 631) {
                            return ((ReportFeedBackAttachment) attachment).getMsg();
                        }
                    } else if (customAttachment.getFirst() == 19) {
                        // As with type 63, only subtype 191 yields the assistant title and other
                        // subtypes return null.
                        if (customAttachment.getSecond() == 191) {
                            return ((AssistantAttachment) attachment).title;
                        }
                    } else if (customAttachment.getFirst() == 22) {
                        int second = customAttachment.getSecond();
                        // Subtypes not listed here, such as 224, still get the generic share text
                        // from the default branch rather than null.
                        switch (second) {
                            case 221:
                                return "[分享房间]";
                            case 222:
                                return "[分享家族]";
                            case 223:
                                return "[分享群组]";
                            case 225:
                                return "[分享小世界]";
                            default:
                                return "[您收到一条分享消息]";
                        }
                    } else if (customAttachment.getFirst() == 21) {
                        int second = customAttachment.getSecond();
                        if (second == 211) {
                            return "[您收到了一个群红包]";
                        } else if (second == 212) {
                            LuckyMoneyTipsAttachment luckyMoneyTipsAttachment = (LuckyMoneyTipsAttachment) attachment;
                            // The current uid is turned into a String so it can be compared with
                            // both the sender uid, converted the same way, and the receiver uid,
                            // which is already a String.
                            String uid = String.valueOf(AuthModel.get().getCurrentUid());
                            LuckyMoneyInfo luckyMoneyInfo = luckyMoneyTipsAttachment.getLuckyMoneyInfo();
                            String senderUid = String.valueOf(luckyMoneyInfo.getSenderUid());
                            String receiveUid = luckyMoneyInfo.getReceiveUid();
                            // The sender check comes first. With current uid 100, sender 100 and
                            // receiver 200, the result is "[<receiveNick>领取了你的红包]". With current
                            // uid 200 it is "[你领取了<nick>的红包]", and any third uid gets the text
                            // naming both people. Objects.equals tolerates a null receiver uid.
                            if (Objects.equals(uid, senderUid)) {
                                //发送者
                                return "[" + luckyMoneyInfo.getReceiveNick() + "领取了你的红包]";
                            } else if (Objects.equals(uid, receiveUid)) {
                                //收到红包
                                return "[你领取了" + luckyMoneyInfo.getNick() + "的红包]";
                            } else {
                                return "[" + luckyMoneyInfo.getReceiveNick() + "领取了" + luckyMoneyInfo.getNick() + "的红包]";
                            }

                        }
                    } else if (customAttachment.getFirst() == 23
                            || customAttachment.getFirst() == 511
                            || customAttachment.getFirst() == 57) {
                        // Major types 23, 511 and 57 all share one system-message digest.
                        return "[您收到一条系统消息]";
                    } else if (customAttachment.getFirst() == 22) {
                        return "[您收到一条分享消息]";
                    } else if (customAttachment.getFirst() == 28) {
                        // Subtype 284 shows the text carried in the at-me info, and every other
                        // subtype of 28 gets a generic hall-message label.
                        if (customAttachment.getSecond() == 284) {
                            AitMeAttachment aitAttachment = (AitMeAttachment) attachment;
                            return aitAttachment.getAitMeInfo().getContent();
                        } else {
                            return "[您收到一条公聊大厅相关消息]";
                        }
                    } else if (customAttachment.getFirst() == 32) {
                        return "[您收到一条厅消息]";
                    } else if (attachment instanceof SysMsgVoiceAttachment) {
                        return "[声音瓶子审核消息]";
                    }
                } else if (attachment instanceof AudioAttachment) {
                    // Plain SDK audio messages, which are not CustomAttachment, get a fixed voice
                    // label.
                    return "[语音]";
                }
                // Null here means no custom digest is supplied for this attachment.
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is paired with unregistering in onDestroy, which keeps the bus from
        // holding a destroyed fragment and lets the subscriber below receive events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录用户信息加载后刷新最近联系人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoadLoginUserInfoEvent event) {
        // Delivered on the main thread because of the subscribe mode, so the child list is
        // reloaded from the UI thread.
        recentContactsFragment.requestMessages(true);
    }


}
