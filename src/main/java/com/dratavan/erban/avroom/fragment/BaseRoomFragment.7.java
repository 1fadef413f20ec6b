package com.dratavan.erban.avroom.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.RoomManagerEvent;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

/**
 * 房间内各种view操作
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter> extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>> implements View.OnClickListener, GiftDialog.GiftSendListener,
        RoomMainView, MicActionListener, ShareDialog.ShareListener
        , RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {

    /*----------------相关dialog----------------*/
    private MicQueueDialog micQueueDialog;//排麦dialog
    private RoomRedPacketDialog statusHelper;
    private ShareDialog countDownView;
    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();
    private boolean bannerHidden = false;
    private boolean roomInitialized = false;
    @BindView(R.id.micro_view)
    MicroView microView;
    private ViewStub viewStub;
    @BindView(R.id.img_network)
    ImageView imgNetWork;
    @BindView(R.id.drag_layout)
    DragLayout entranceRedPacket;
    @BindView(R.id.noble_welcome)
    ViewStub mVsNobleWelcome;
    private AvRoomNobleWelcomeView nobleWelcomeView;
    private Disposable disposable;
    private RedPacketBean currentRedPacket;
    private ImageView mentoringIcon;
    private String recentlyRedPacketId;
    private boolean isGameEnd;
    @BindView(R.id.tv_count_down)
    TextView tvRedPacketCountDown;

    private Disposable redPacketCountDownDisposable;
    private AnimatorSet redPacketAnimSet;

    private boolean refresh;
    private byte redPacketState;

    private boolean grabbing;
    private long lastClickTime;
    private long roomUid;
    private String gameName;
    private long countDownEndTime;
    private boolean gameStarted;

    @SuppressLint("CheckResult")
    private void acceptGameInvite(final ChatRoomMessage message, final ImGameInfo gameInfo) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_accept, "点击接受");
        // The invite is accepted on behalf of the sender of the message. The cached login user
        // info must be present for its nick. Failures go to handleGameInviteError, and the
        // response message is sent only once a game URL is returned.
        ImGameMode.get().getGameUrl(com.dratavan.xchat_android_library.utils.AccountUtil.toLong(message.getFromAccount())
                        , gameInfo.getNick(), AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo().getNick()
                        , gameInfo.getGameInfo().getGameId(), gameInfo.getGameInfo().getGameChannel(), message.getUuid())
                .a(bindToLifecycle())
                .b(new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        handleGameInviteError(error, gameInfo, message);
                    }
                })
                .e(info ->
                        ImGameMode.get().sendRoomGameReponseMsg(info.getGameUrl(), message, new GameInviteCallback(BaseRoomFragment.this, message, info)));
    }

    @Override
    public void onRoomLocked(int micPosition, String account, boolean isInvite, RoomInfo roomInfo){
        getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onOk() {
                ((AVRoomActivity)getActivity()).clearDragonBar2().subscribe(result -> getMvpPresenter().sendDragonStartMessage());
                // The mic request is sent right away. It does not wait for clearDragonBar2; only
                // the dragon start message waits for it.
                getMvpPresenter().upMicWithRoom(micPosition, account, isInvite, roomInfo);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void updateRedPacketCountDown(ArrayList<RedPacketBean> list) {
        // An empty or null list leaves the countdown label as it is.
        if (list == null || !(list.size() > 0)) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-null");
            return;
        }
        currentRedPacket = null;
        // This picks the first packet with time left before opening that is neither open nor
        // already opened by this user. List order decides which one is counted down.
        for (RedPacketBean bean : list) {
            if (bean.getOpenSecond() > 0 && !bean.isOpenStatus() && !bean.isAlreadyOpen()) {
                // A packet whose countdown has just finished is skipped while isGameEnd is set, so
                // a list fetched before the server marks it open does not restart the same
                // countdown.
                if (isGameEnd && TextUtils.equals(bean.getPacketId(), recentlyRedPacketId)) {
                    Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-bean-id-" + bean.getPacketId());
                    Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-recently-id-" + recentlyRedPacketId);
                    Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-end-" + isGameEnd);
                } else {
                    currentRedPacket = bean;
                    break;
                }
            }
        }
        // When no packet is waiting to open, a visible countdown label is hidden.
        if (currentRedPacket == null) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-bean-null");
            if (tvRedPacketCountDown.getVisibility() == View.VISIBLE)
                tvRedPacketCountDown.setVisibility(View.GONE);
            return;
        }
        //同一红包的倒计时正在进行，不重复开启
        if (TextUtils.equals(recentlyRedPacketId, currentRedPacket.getPacketId())
                && redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-same");
            return;
        }
        // Any countdown still referenced blocks a new one, even for a different packet, and so
        // does grabbing. The reference is cleared only in the completion action below, so only one
        // countdown runs at a time.
        if (redPacketCountDownDisposable != null || grabbing) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-disposable-null");
            return;
        }
        Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-setRecentlyId-" + currentRedPacket.getPacketId());
        // The id is recorded before the timer starts, so the same-packet check above recognises
        // this countdown on later list updates.
        recentlyRedPacketId = currentRedPacket.getPacketId();
        countDownEndTime = currentRedPacket.getOpenSecond();
        if (countDownEndTime <= 0) return;

        // This clears the skip rule from the previous countdown now that a new packet has been
        // chosen.
        isGameEnd = false;

        redPacketCountDownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .b(tick -> countDownEndTime < 0)
                .a(() -> {
                    isGameEnd = true;
                    if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
                        redPacketCountDownDisposable.dispose();
                    }
                    redPacketCountDownDisposable = null;
                    loadRedPacketDetail();
                })
                .c(tick -> {
                    Log.e("RoomRedPacket", "悬浮框倒计时-" + tick);
                    if (tvRedPacketCountDown.getVisibility() != View.VISIBLE)
                        tvRedPacketCountDown.setVisibility(View.VISIBLE);
                    String time = TimeFormatUtil.formatDuration(countDownEndTime);
                    // This drops the first three characters when the text begins with "00" and is
                    // longer than five, so a value like "00:01:05" is shown as "01:05".
                    if (time.startsWith("00") && time.length() > 5) time = time.substring(3);
                    tvRedPacketCountDown.setText(time);
                    // The value is shown first and decremented after. A five-second packet
                    // therefore shows 5 on the first tick, and the stop predicate sees the counter
                    // fall below zero.
                    countDownEndTime--;
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onEnterFailed(int micPosition, String account, boolean isInvite) {
        // The user goes up the mic only after microphone permission is granted. A denial and a
        // permission error each give a toast.
        checkPermission("android.permission.RECORD_AUDIO")
                .subscribe(result -> {
                    if (result) {
                        getMvpPresenter().upMic(micPosition, account, isInvite);
                    } else {
                        toast("请给予麦克风权限后再试!");
                    }
                }, throwable -> toast("发生一些异常,请稍后重试!"));
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // A null event is ignored.
        if (roomEvent == null) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1: {
                if ((AvRoomDataManager.get().mCurrentRoomInfo != null)) {
                    updateRoomNums(AvRoomDataManager.get().mCurrentRoomInfo.onlineNum);
                }
                gameStarted = false;
                com.orhanobut.logger.Logger.i("进入房间事件");
                Log.e("RoomRedPacket", "enter_room");
                takeFreeCpMic();
                getMvpPresenter().autoDownQueueMic();
                getMvpPresenter().loadPartyGameConfig(AvRoomDataManager.get().mCurrentRoomInfo.getUid());

                UserModel.get().getUserInfoFromServer(roomUid).subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Super admins get no noble entrance message or welcome banner.
                        if(userInfo != null && userInfo.isSuperAdmin()){
                            return;
                        }

                        if (userInfo != null && userInfo.getNobleInfo() != null && !userInfo.getNobleInfo().isNobleEnterHide()) {
                            IMNetEaseManager.get().sendNobleInRoomMsgBySdk(userInfo.getNobleInfo(), userInfo.getNick(), userInfo.getUid()).e(chatRoomMessage -> {
                                // A ViewStub can be inflated only once, so the inflated view is
                                // kept and reused by this and the noble event case.
                                if (nobleWelcomeView == null) {
                                    nobleWelcomeView = (AvRoomNobleWelcomeView) mVsNobleWelcome.inflate();
                                }
                                nobleWelcomeView.showNobleWelcome(userInfo.getNobleInfo(), userInfo.getNick());
                            });
                        }
                    }
                });
                refreshRoomViews();
                updateRemoteMuteButton();
                updateQueuingMicButton();
                // The mentoring timer starts only when the user came from mentoring and this room
                // belongs to the master. Any other room entered stops it.
                if (AvRoomDataManager.get().isFromMentoring() && Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStartCountingEvent());
                } else {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                }
                refreshGiftValue(true);
                GiftValueMrg.get().updateRoomGiftValue(false);
                getMvpPresenter().checkQueuingMicNotEmpty();
                resetRoomState();
                // lastClickTime holds a room uid here, not a time. The recharge gift dialog
                // therefore shows once per distinct room entered, not on every enter event.
                if ((lastClickTime <= 0) || lastClickTime != AvRoomDataManager.get().getRoomUid()) {
                    lastClickTime = AvRoomDataManager.get().getRoomUid();
                    showRechargeGiftDialog();
                }
            }
            break;
            case 11:
                refreshRoomViews();
                // Queue handling applies only when the event concerns the current user.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    cancelQueuingMic();
                    if (AvRoomDataManager.get().isQueuingMicro() && (!AvRoomDataManager.get().myIsInQueue)) {
                        if (isMicDialogShowing()) {
                            micQueueDialog.refreshQueue();
                        }
                    }
                    EventBus.getDefault().post(new RoomManagerEvent());
                }
                break;
            case 12:
                refreshRoomViews();
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    if (isMicDialogShowing()) {
                        micQueueDialog.refreshQueue();
                    }
                    EventBus.getDefault().post(new RoomManagerEvent());
                }
                break;
            case 2:
                ChatRoomKickOutEvent kickOutEvent = roomEvent.getReason();
                // Room resources are released only when the room itself became invalid. Other kick
                // reasons just tidy the queue and member list.
                if (kickOutEvent != null && kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    releaseRoomResources();
                }
                if (isMicDialogShowing()) {
                    micQueueDialog.dismiss();
                }
                // If this user was waiting in the mic queue, the queue application is withdrawn on
                // the server.
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                            .e();
                }
                // Mentoring counting stops only when the room left is not the user's own.
                if (AvRoomDataManager.get().isFromMentoring() && !Objects.equals(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                    AvRoomDataManager.get().setFromMentoring(false);
                }
                // The account is converted to a string for the member list.
                AvRoomDataManager.get().removeChatRoomMember(roomEvent.getAccount() + "");
                break;
            case 30:
                if (roomEvent.mRoomNobleMsgAttachment != null) {
                    if (nobleWelcomeView == null) {
                        nobleWelcomeView = (AvRoomNobleWelcomeView) mVsNobleWelcome.inflate();
                    }
                    NobleAttachment attachment = roomEvent.mRoomNobleMsgAttachment;
                    nobleWelcomeView.showNobleWelcome(attachment.nobleInfo, attachment.nick);
                }
                break;
            case 32:
            case 57:
                microView.getAdapter().notifyDataSetChanged();
                break;
            case 55:
            case 56:
            case 59:
                String account = roomEvent.getAccount();
                // An event without an account changes nothing.
                if (!TextUtils.isEmpty(account)) {
                    updateQueueHint(account);
                    AvRoomDataManager.get().removeChatRoomMember(account);
                }
                break;
            case 8:
                removeManagerByAccount(roomEvent.getAccount());
                break;
            case 6:
                refreshCpRoomState();
                updateMicPosition(roomEvent.getMicPosition());
                break;
            case 9:
                getMvpPresenter().closeLeaveMode(roomEvent.getMicPosition(), roomEvent
                        .getAccount());
                refreshCpRoomState();
                onUserDownMic(roomEvent.getMicPosition());
                break;
            case 4:
            case 58:
                cleanDragonBar();
                // When bannerHidden is set, all songs this user picked are removed as they leave
                // the mic.
                if (bannerHidden) KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                if (roomEvent.getEvent() == 4)
                    ToastUtils.show(mContext.getResources().getString(R.string.kick_mic));
                else if (roomEvent.getEvent() == 58)
                    ToastUtils.show(mContext.getResources().getString(R.string.kick_mic_by_s_admin));
                break;
            case 25:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    cleanDragonBar();
                    if (bannerHidden) KtvMusicManager.INSTANCE.deleteUserAllChooseMusic().subscribe();
                    toast(R.string.crowded_down);
                }
                break;
            case 5:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    onUserUpMic(roomEvent.getMicPosition());
                } else {
                    updateQueueHint(roomEvent.getAccount());
                }
                break;
            case 7:
                refreshMicAdapter(roomEvent.getMicPosition(), roomEvent.getPosState());
                break;
            case 27: //网络质量最差
                imgNetWork.setImageResource(R.drawable.icon_network_unavailable);
                break;
            case 26: //网络质量差
                imgNetWork.setImageResource(R.drawable.icon_network_weak);
                break;
            case 66: //网络质量较好
                imgNetWork.setImageResource(R.drawable.icon_network_normal);
                break;
            case 65: //网络质量好
                imgNetWork.setImageResource(R.drawable.icon_network_strong);
                break;
            case 20:
                AvRoomDataManager.get().setFromMentoring(false);
                EventBus.getDefault().post(new MentoringStopCountingEvent());
                break;
            case 10:
                Log.e("HomePartyRoomFragment", "房间更新事件");
                //房间信息改变，刷新名字等
                refreshRoomInfo();

                updateCloseScreenState();
                refreshRoomViews();
                updateRemoteMuteButton();
                updateQueuingMicButton();
                refreshGiftValue(false);
                getMvpPresenter().onLeaveModeChanged();
                Log.e("RoomRedPacket", "room_info-update");
                updateRedPacketList();
                onRoomVisibilityChanged(false);
                break;
            //代表异常断开了
            case 24:
                getMvpPresenter().reloadRoomInfo();
                getMvpPresenter().handleReconnect2(roomEvent.roomQueueInfo);
                // Gift values are re-synced after reconnect only when the network is up and the
                // owner is not on a mic.
                if (com.dratavan.xchat_android_library.utils.NetworkUtil.isNetworkAvailable(mContext) && !AvRoomDataManager.get().isOwnerOnMic()) {
                    GiftValueMrg.get().handleReconnect(false);
                }
                Log.e("RoomRedPacket", "reconnection");
                // A reconnect keeps the room state if a game was started since entering. The flag
                // is then reset, so only one reconnect is spared.
                if (!gameStarted) {
                    resetRoomState();
                }
                gameStarted = false;
                onRoomVisibilityChanged(true);
                break;
        }
    }

    private void handleRedPacketList(ArrayList<RedPacketBean> list) {
        // For an empty list: when red packets are hidden or closed for the room, refresh is marked
        // so the entrance animates the next time it shows.
        if (CollectionUtils.isEmpty(list)) {
            Log.e("RoomRedPacket", "1");
            if (AvRoomDataManager.get().mHideRedPacket || AvRoomDataManager.get().isCloseRoomRedPacket()) {
                Log.e("RoomRedPacket", "2");
                refresh = true;
                entranceRedPacket.setVisibility(View.GONE);
                return;
            } else {
                Log.e("RoomRedPacket", "3");
            }
            if (redPacketState != 0) {
                redPacketState = 0;
            }
            entranceRedPacket.setVisibility(View.VISIBLE);
            tvRedPacketCountDown.setVisibility(View.GONE);
            // The entrance animation plays once per pending refresh.
            if (refresh) {
                refresh = false;
                animateEntranceRedPacket();
            }

        } else {
            Log.e("RoomRedPacket", "4");
            entranceRedPacket.setVisibility(View.VISIBLE);

            // Only the first packet decides whether a grab is in progress. Later packets are left
            // to the countdown logic.
            RedPacketBean bean = list.get(0);
            if (bean.isOpenStatus() && bean.getOverSecond() > 0 && !bean.isAlreadyOpen()) {
                Log.e("RoomRedPacket", "judge-setRecentlyId-" + bean.getPacketId());
                // Recording the id of the packet being grabbed keeps a later countdown from
                // restarting for the same packet.
                recentlyRedPacketId = bean.getPacketId();
                Log.e("RoomRedPacket", "5");
                if (refresh) {
                    Log.e("RoomRedPacket", "6");
                    // The grabbing label is set only on a refresh. Otherwise the label already
                    // shown is left as it is.
                    tvRedPacketCountDown.setText("抢夺中");
                    tvRedPacketCountDown.setVisibility(View.VISIBLE);
                }
                loadRedPacketDetail();
            } else {
                Log.e("RoomRedPacket", "7");
                // No grab is in progress, so the state is reset before a countdown is looked for.
                redPacketState = 0;
                updateRedPacketCountDown(list);

            }

            if (refresh) {
                Log.e("RoomRedPacket", "8");
                refresh = false;
                animateEntranceRedPacket();
            }
        }
    }
}
