package com.dratavan.erban.avroom.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.ActivityTimerView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.util.EmptyHolder;
import com.dratavan.erban.utils.GiftMp4Cache;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.RoomClearScreenEvent;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import app.redpacket.ByteHolder;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;
import app.redpacket.TextHolder;

import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView, MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {

    /**
     * Request code 200 is for the remote mic invite. The share and world-join results use the
     * literal codes 100 and 101.
     */
    private static final int REQUEST_CODE_INVITE_REMOTE_MIC = 200;
    private long roomUid;
    private int currentMicPosition = -1;
    private boolean closeScreen;
    private boolean giftValueVisible;

    @BindView(R.id.ktv_song_bottom)
    SuperTextView stvKtvSong;

    // 队列麦
    private MicQueueDialog micQueueDialog;

    //房间组高层级控件
    @BindView(R.id.play_dragon)
    ImageView playDragon;

    @BindView(R.id.cancel_dragon)
    ImageView cancelDragon;

    @BindView(R.id.activity_timer)
    ActivityTimerView activityTimer;

    @BindView(R.id.activity_timer_cp)
    ActivityTimerView activityTimerCp;

    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();

    @BindView(R.id.bottom_view)
    BottomView bottomView;  //底部操作按钮布局

    @BindView(R.id.vs_music_player)
    ViewStub mVsMusicPlayer;  //底部音乐播放器（懒加载）
    private MusicPlayerView musicPlayerView;

    private Disposable disposable;

    private ViewStub viewStub;
    private View mentoringView;
    private ImageView mentoringIcon;
    private TextView countDownTextView;

    // 麦位视图
    @BindView(R.id.micro_view)
    MicroView microView;

    // 聊天消息视图
    @BindView(R.id.chat_list)
    MessageView messageView;

    private boolean gameModeOn = false;
    protected boolean giftValueUpdated;
    private byte redPacketState;
    private GiftDialog giftDialog;

    private List<ActionDialogInfo> actionDialogs;
    private RoomRedPacketDialog statusHelper;
    private RoomRedPacketModel.CountdownListener messageSender;
    private String openMicAccount;

    /**
     * Pool removal happens for any room type before the CP check. In a CP room only the owner
     * changes state. findFreePosition() returning 0 counts as no free seat, the same as a negative
     * value.
     */
    private void refreshCpRoomState() {
        if (GameModel.get().needRemovePool())
            GameModel.get().removePool(GameModel.get().getGameId()).subscribe();

        if (AvRoomDataManager.get().isCpRoom()) {
            if (!AvRoomDataManager.get().isRoomOwner()) return;
            if (AvRoomDataManager.get().findFreePosition() > 0) {
                AvRoomModel.get().removeIsomerism()
                        .subscribe();
            } else {
                // Isomerism is added only when the room has neither a limit type nor a password.
                if (TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType()) && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd()))
                    AvRoomModel.get().addIsomerism()
                            .subscribe();
            }
        }
    }

    private void cancelQueuingMic() {
        // Runs only in queuing-mic mode and only while this user is queued.
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(),
                    AuthModel.get().getCurrentUid())
                    .a(bindUntilEvent(FragmentEvent.DESTROY))
                    .e(info -> {
                        // While the dialog is open it shows the new queue info, and myIsInQueue is
                        // left unchanged. Otherwise the flag is cleared here.
                        if (isMicDialogShowing()) {
                            micQueueDialog.setQueueInfo(info);
                        } else {
                            AvRoomDataManager.get().myIsInQueue = false;
                        }
                    });
        }
    }

    private void hideMusicPlayer() {
        setActivityImagesVisibility(View.INVISIBLE);
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(View.GONE);
            // Hiding the player also pauses it, so audio does not keep playing with no controls
            // shown. Other states are left as they are.
            if (PlayerModel.get().getState() == 1) {
                PlayerModel.get().pause();
            }
        }
        updateDragonLayout();
    }

    /**
     * 显示音乐播放器视图
     */
    @SuppressLint("CheckResult")
    private void showMusicPlayer() {
        setActivityImagesVisibility(View.VISIBLE);
        // The player is shown only to users who are on mic. A ViewStub can be inflated once, so
        // the inflated view is kept and reused.
        if (AvRoomDataManager.get().isOnMic(roomUid)) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) mVsMusicPlayer.inflate();
            }
            musicPlayerView.setVisibility(View.VISIBLE);
        }
        updateDragonLayout();
    }

    /**
     * 加载房间所属小世界信息
     */
    private void loadWorldInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A worldId of 0 means the room belongs to no world, so no request is made.
        if (roomInfo != null && roomInfo.getWorldId() != 0) {
            getMvpPresenter().getWorldInfo(roomInfo.getWorldId());
        }
    }

    private void cleanDragonBar() {
        AbsNimLog.e("cleanDragonBar");
        // The flag is cleared before the asynchronous clear, so repeated calls do not start a
        // second clear. The buttons are hidden only when the clear reports back.
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).clearDragonBar()
                    .e(aBoolean -> {
                        playDragon.setVisibility(View.INVISIBLE);
                        cancelDragon.setVisibility(View.INVISIBLE);
                    });
        }
    }

    /**
     * 刷新队列麦按钮显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayEmptyQueuingMic(QueuingMicEmptyEvent event) {
        bottomView.setQueuingMicButtonBackground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimer(MentoringCountingEvent event) {
        long millisUntilFinished = event.getMillisUntilFinished();

        // The countdown views exist only after the mentoring stub has been set up, so every
        // handler checks for null.
        if (countDownTextView != null) {
            countDownTextView.setText(DateFormatUtil.formatCountdown(millisUntilFinished, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimerFinished(MentoringCountingFinishEvent event) {
        if (countDownTextView != null) {
            // Finishing forces the display to zero before the mission is reported, so the text
            // does not stop at the last tick.
            countDownTextView.setText(DateFormatUtil.formatCountdown(0L, false));
        }

        getMvpPresenter().reportMentoringMission();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(QueuingMicNotEmptyEvent event) {
        bottomView.setQueuingMicButtonBackground(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMentoringCountDownTimer(MentoringStopCountingEvent event) {
        if (viewStub != null) {
            viewStub.setVisibility(View.GONE);
        }

        if (mentoringView != null) {
            mentoringView.setVisibility(View.GONE);
        }
    }

    /**
     * 清空消息内容
     */
    public void clearMessages() {
        messageView.clearMessages();
    }

    /**
     * 显示初始化工作
     */
    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // This only ever sets the flag: it stays true once set and is never cleared here.
        if (!AvRoomDataManager.get().mIsNeedOpenMic && !hasRecordAudioPermission())
            AvRoomDataManager.get().mIsNeedOpenMic = true;
        // roomUid holds the signed-in user's uid, and showMusicPlayer passes it to isOnMic.
        roomUid = AuthModel.get().getCurrentUid();
        closeScreen = AvRoomDataManager.get().isCloseScreen();
        boolean openPureMode = AvRoomDataManager.get().isOpenPureMode();
        giftValueVisible = AvRoomDataManager.get().isShowGiftValue();
        refreshRoom(true);
        hideKtvViews();
        refreshRoomViews();
        updateMicButtonState();
        updateQueuingMicButton();
        updatePartyGameEntrance(true);

        microView.setOnMicroItemClickListener(this);

        disposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> {
                    handleRoomEvent(event);
                });

        // The cached queue is replayed only on a reconnect to the same room. On first entry, or
        // when switching to another room, it is skipped.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && IMNetEaseManager.get().mCacheRoomQueueInfo != null
                && !AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))
            getMvpPresenter().handleReconnect(
                    IMNetEaseManager.get().mCacheRoomQueueInfo);

        // Bound to DESTROY_VIEW, so updates stop before the bound views such as stvKtvSong are
        // released.
        RxBus.get().ofType(MusicCountEvent.class)
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .a(event -> {
                    stvKtvSong.setText("已点" + event.getCount());

                });

        RxBus.get().ofType(GameEvent.class)
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .a(event -> {
                    onGameEvent(event);
                });

        RxBus.get().ofType(AiPlayEndEvent.class)
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .a(2L, TimeUnit.SECONDS)
                .a(event -> {
                    getMvpPresenter().onAiPlayEnd(event);
                });
        RxBus.get().ofType(EmptyHolder.class).compose(bindToLifecycle()).subscribe(emptyHolder -> {
            showRoomTitleEdit(false);
        });
        RxBus.get().ofType(ChangeUserEvent.class).a(bindToLifecycle()).a(event -> {
            ImGameMode.get().sendRoomSponsorGameMsg(event.gameInfo);
        });
        RxBus.get().ofType(ChangeGameEvent.class).a(bindToLifecycle())
                .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).a(event -> {
            if (AvRoomDataManager.get().isCpRoom())
                return;
            showGameChoiceDialog();

        });

        RxBus.get().ofType(ByteHolder.class)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(byteHolder -> {
                    switch (byteHolder.getValue()) {
                        case 1:
                            updateRedPacketList();
                            break;
                        case 2:
                            ArrayList<RedPacketBean> redPacketList = RedPacketStore.getInstance().getRedPacketList();
                            // Values 1 and 2 both refresh the list, but 2 is dropped while the
                            // store already holds three or more packets; a null list still
                            // refreshes. Value 3 only resets redPacketState to 0, and any other
                            // value is ignored. The return ends handling of this one emission
                            // only.
                            if (redPacketList != null && redPacketList.size() >= 3)
                                return;
                            updateRedPacketList();
                            break;
                        case 3:
                            redPacketState = 0;
                            break;
                    }
                });
        RxBus.get().ofType(TextHolder.class)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(textHolder -> {
                    // Empty text registers no countdown listener.
                    if (!TextUtils.isEmpty(textHolder.text)) {
                        RoomRedPacketModel.get().addCountdownListener(textHolder.text, messageSender);
                    }
                });

        // 刷新房间礼物值
        if (giftValueUpdated) {
            GiftValueMrg.get().updateRoomGiftValue(false);
        }
        GiftModel.get().refreshGiftList(String.valueOf(AvRoomDataManager.get().getRoomUid()))
                .d(result -> GiftMp4Cache.getInstance().addGifts(result.getData()))
                .e();
        loadWorldInfo();

        hideInputLayout();

        if (giftValueUpdated) {
            resetRoomState();
        }
        activityBannerHelper.setListener(this);
        getMvpPresenter().loadRoomData();
        getMvpPresenter().loadRoomActivities();
    }

    /**
     * 关闭礼物弹窗
     */
    public void dismissGiftDialog() {
        // Dismissing only when the dialog is showing avoids dismissing one that was never shown or
        // is already closed.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    public void exitRoom() {
        ((AVRoomActivity) getActivity()).hideRoomDialogs();
    }

    public void leaveRoom() {
        ((AVRoomActivity) getActivity()).hideRoomDialogs();
    }

    public void refreshMicState() {
        updateMicButtonState();
    }

    public void refreshAdminState() {
        showRoomTitleEdit(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code expects the custom result code 100, not RESULT_OK.
        if (requestCode == REQUEST_CODE_INVITE_REMOTE_MIC && resultCode == 100
        ) {
            // The result carries the account, nick and position as extras, so with no extras there
            // is nothing to invite.
            if (data == null || data.getExtras() == null) return;
            String resultAccount = data.getExtras().getString("account");
            String resultNick = data.getExtras().getString("nick");

            if (!TextUtils.isEmpty(resultAccount)) {
                // In leave mode the room owner's own account, compared as the string form of the
                // room uid, cannot be invited up until leave mode is turned off.
                if (AvRoomDataManager.get().isLeaveMode() && Objects.equals(resultAccount, String.valueOf(AvRoomDataManager.get().getRoomUid()))) {
                    showToast(getString(R.string.tips_close_leave_mode_first));
                    return;
                }
                // Integer.MIN_VALUE marks a missing "position" extra, so the invite is dropped
                // instead of going to a real seat; a default of 0 would be a valid position.
                int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (position == Integer.MIN_VALUE) return;
                getMvpPresenter().inviteUpMic(new BaseInfo(resultAccount, resultNick), position);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            String sharingId = data.getStringExtra("EXTRA_TARGET_UID");
            String sharingName = data.getStringExtra("EXTRA_TARGET_NAME");
            // The session type defaults to 1 when the extra is absent.
            int sharingType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);

            IMNetEaseManager.get().sendSharingRoomMessage(sharingType, sharingId);

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // -1 means no mic position is selected, so nothing is marked as joined.
            if (currentMicPosition == -1) {
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JOIN_MINI_WORLD_FROM_ROOM, "语音房-加入小世界");
            messageView.setJoinedState(currentMicPosition, true);
        }
    }

    //活动消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTimerEvent(ActivityTimerEvent event) {
        // The timer is hidden first, so a null payload or an empty action dialog list leaves it
        // hidden.
        setActivityTimerVisibility(View.GONE);
        TimerBean data = event.getData();
        if (data == null) return;
        if (!CollectionUtils.isEmpty(actionDialogs)) {
            // CP rooms use their own timer view.
            if (AvRoomDataManager.get().isCpRoom()) {
                activityTimerCp.startTimer(data);
            } else {
                activityTimer.startTimer(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        ToastUtils.show("发送失败，Lumo提醒您文明用语~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearScreenEvent(RoomClearScreenEvent event) {
        clearMessages();
        // After clearing, the room's first message is added back, so the list is never left empty.
        addMessage(IMNetEaseManager.get().getFirstMessageContent());
    }
}
