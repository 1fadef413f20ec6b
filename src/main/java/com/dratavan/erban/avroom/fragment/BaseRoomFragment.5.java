package com.dratavan.erban.avroom.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomManagerListActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.ActivityTimerView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.redpacket.RedPacketActionHelper;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.SocketIOEvent;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ShowUserInfoCardEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import io.reactivex.functions.BiConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, RoomMainView, MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {
    private ShareDialog mShareDialog;
    private boolean gameModeOn = false;
    private MicQueueDialog micQueueDialog;
    private String gameName;
    private List<ActionDialogInfo> actionDialogs;
    private RedPacketActionHelper redPacketActionHelper;
    private WebPageLauncher dragonPartyFragment;
    private boolean isPartyGameRunning;
    private boolean giftValueVisible;
    private boolean isNeedRefresh;
    private long roomUid;
    private ViewStub viewStub;
    private ImageView mentoringIcon;
    protected boolean giftValueUpdated;

    @BindView(R.id.activity_img)
    RollPagerView activityImg;
    @BindView(R.id.activity_img_left)
    RollPagerView activityImgLeft;
    @BindView(R.id.activity_img_left_cp)
    RollPagerView activityImgLeftCp;
    @BindView(R.id.activity_timer)
    ActivityTimerView activityTimer;
    @BindView(R.id.activity_timer_cp)
    ActivityTimerView activityTimerCp;
    @BindView(R.id.bottom_view)
    BottomView bottomView;
    @BindView(R.id.layout_notice)
    View layoutNotice;
    @BindView(R.id.layout_id)
    LinearLayout layoutId;
    @BindView(R.id.room_nums)
    TextView roomNums;
    @BindView(R.id.room_id)
    FixRoomTitleTextView roomId;
    @BindView(R.id.room_more)
    ImageView roomMore;
    @BindView(R.id.tv_collect)
    ImageView tvCollect;
    @BindView(R.id.input_send)
    TextView inputSend;
    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;
    @BindView(R.id.input_edit)
    EditText inputEdit;
    @BindView(R.id.ll_ktv_top)
    LinearLayout llKtvTop;
    @BindView(R.id.play_dragon)
    ImageView playDragon;
    @BindView(R.id.cancel_dragon)
    ImageView cancelDragon;
    @BindView(R.id.iv_dragon_start_button)
    ImageView ivDragonStartButton;
    @BindView(R.id.iv_to_mini_world)
    ImageView ivToMiniWorld;
    @BindView(R.id.stv_ktv_song)
    SuperTextView stvKtvSong;
    @BindView(R.id.entranceRedPacket)
    DragLayout entranceRedPacket;
    @BindView(R.id.img_rank3)
    ImageView imgRank3;
    @BindView(R.id.img_rank2)
    ImageView imgRank2;
    @BindView(R.id.img_rank1)
    ImageView imgRank1;
    @BindView(R.id.roomPublicNotice)
    TextView roomPublicNotice;
    @BindView(R.id.micro_view)
    MicroView microView;

    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();

    private e.t.a.j.f_2 messageSender;

    @Override
    @SuppressLint("CheckResult")
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> checkMicMemberList, int goldNum,String comboId, boolean isHit,boolean isBlindGift, GiftDialog.GiftSendCallback giftSendCallback) {
        // Receiver uids keep the order of the checked mic list. Exactly one callback, onSuccess or
        // onFailure, runs per send.
        List<Long> userIdList = new ArrayList<>();
        // This stays 0 when there is no cached login user or no noble info, and the dialog then
        // shows level 0.
        int nobleLevel = 0;
        for (int i = 0; i < checkMicMemberList.size(); i++) {
            userIdList.add(checkMicMemberList.get(i).getUid());
        }
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            // 调用发送礼物接口
            GiftModel.get().sendRoomGift(giftInfo.getGiftId(), userIdList, goldNum, comboId, isHit, isBlindGift).
                    a(bindUntilEvent(FragmentEvent.DESTROY)).a(new BiConsumer<ServiceResult<GiftMultiReceiverInfo>, Throwable>() {
                @Override
                public void accept(ServiceResult<GiftMultiReceiverInfo> serviceResult, Throwable throwable) throws Exception {
                    // Any throwable counts as failure. serviceResult is not inspected, so every
                    // result without an error reports success.
                    if (throwable != null) {
                        giftSendCallback.onFailure();
                    } else {
                        giftSendCallback.onSuccess();
                    }
                }
            });
        } else {
            // 如果判断贵族不可使用的话，给用户提示
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null && userInfo.getNobleInfo() != null) {
                nobleLevel = userInfo.getNobleInfo().getLevel();
            }
            NobleLevelDialog nobleLevelDialog = new NobleLevelDialog(mContext, nobleLevel, giftInfo.getLevel(), "送该礼物");
            nobleLevelDialog.show();
            // onFailure is reported right after the noble dialog, so the gift dialog hears back
            // even though nothing was sent.
            giftSendCallback.onFailure();
        }
        // CP room statistics fire on every send attempt, including a blocked noble gift, and both
        // the open and send events are logged.
        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_open_click, "礼物面板按钮");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_send_click, "礼物赠送按钮");
        }
    }

    @Override
    public void onSetListener() {
        roomPublicNotice.setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
        roomId.setOnClickListener(this);
        roomNums.setOnClickListener(this);
        roomMore.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        bottomView.setBottomViewListener(new BottomViewListener());
        //设置魔法棒功能可用
        bottomView.setMagicBtnEnable(true);
        inputSend.setOnClickListener(this);
        llKtvTop.setVisibility(View.GONE);
        playDragon.setOnClickListener(this);
        cancelDragon.setOnClickListener(this);
        ivDragonStartButton.setOnClickListener(this);
        ivToMiniWorld.setOnClickListener(this);
        stvKtvSong.setOnClickListener(this);
        entranceRedPacket.setOnClickListener(this);
        imgRank3.setOnClickListener(this);
        imgRank2.setOnClickListener(this);
        imgRank1.setOnClickListener(this);
        layoutId.setOnClickListener(this);
        // Touching the input overlay drops focus, hides the overlay and keyboard, and restores the
        // bottom bar. Returning false leaves the touch unconsumed.
        inputLayout.setOnTouchListener((v, event) -> {
            inputEdit.clearFocus();
            inputLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            InputMethodUtils.hideKeyboard(getActivity(), inputEdit);
            return false;
        });
        showRedPacketDialog();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUserInfoCardEvent(ShowUserInfoCardEvent event) {
        // Events without data are ignored. The open popup is dismissed before the card is shown.
        if (event.getData() == null) {
            return;
        }
        dismissPopupDialog();
        showUserInfoCard("" + String.valueOf(event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketIOEvent(SocketIOEvent event) {
        // Only non-empty room_rank_event payloads are parsed. Gson throws JsonSyntaxException on
        // malformed JSON.
        if ("room_rank_event".equals(event.event) && !TextUtils.isEmpty(event.data)) {
            updateRoomRank(new Gson().fromJson(event.data, RoomDailyContribute.class));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("RedPacket", "HomePartyRoomFragment-onstop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }


    /**
     * The game is torn down in onCancel, while onOk only dismisses the dialog. Keep this in step
     * with the order of the two button labels.
     */
    public void showCloseGameConfirm() {
        getDialogManager().showOkCancelWithTitleDialog("提示", "是否关闭" + gameName + "游戏", "手滑了", "确定", true, true, new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onCancel() {
                if (AvRoomDataManager.get().mPartyGameInfo != null) {
                    getMvpPresenter().onPartyGameOver(String.valueOf(AvRoomDataManager.get().mPartyGameInfo.getGameId()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), null);
                }
                getDialogManager().dismissDialog();
                if (dragonPartyFragment != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.d(dragonPartyFragment);
                    transaction.commitAllowingStateLoss();
                    // Clearing the field makes later status "3" events skip the close and remove.
                    dragonPartyFragment = null;
                }
                updatePartyGameEntrance(false);
                // The game info is cleared last, because the game-over report above reads its id.
                AvRoomDataManager.get().mPartyGameInfo = null;
            }

            @Override
            public void onOk() {
                getDialogManager().dismissDialog();
            }
        });
    }

    public void showShareDialog() {
        // The previous dialog is dismissed before the reference is replaced, so no visible dialog
        // is left without a reference.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.setShareListener(this);
        mShareDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoomPartyGameEvent(RoomPartyGameEvent roomPartyGameEvent) {
        // Status "1" shows the entrance to everyone but opens the game page only for users in the
        // member list. Status "2" opens it only for the event's uid when isNeedDisplay is set.
        // Status "3" hides the entrance. Other values are ignored, and a page that is already
        // visible is never opened twice.
        if (roomPartyGameEvent != null) {
            if (TextUtils.equals(roomPartyGameEvent.getGameStatus(), "1")) {
                updatePartyGameEntrance(true);
                List<Long> showIds = roomPartyGameEvent.getMemberList();
                if (!CollectionUtils.isEmpty(showIds) && showIds.contains(AuthModel.get().getCurrentUid())) {
                    if (dragonPartyFragment != null && dragonPartyFragment.isVisible()) {
                        return;
                    }
                    showPartyGame();
                }
            } else if (TextUtils.equals(roomPartyGameEvent.getGameStatus(), "2")) {
                if (roomPartyGameEvent.isNeedDisplay() && AuthModel.get().getCurrentUid() == roomPartyGameEvent.getUid()) {
                    if (dragonPartyFragment != null && dragonPartyFragment.isVisible()) {
                        return;
                    }
                    showPartyGame();
                }
            } else if (TextUtils.equals(roomPartyGameEvent.getGameStatus(), "3")) {
                updatePartyGameEntrance(false);
                // When the game ends with end type "2", the user named by the event keeps the page
                // open, because this returns before it is closed and removed.
                if (TextUtils.equals("2", roomPartyGameEvent.getEndGameType()) && AuthModel.get().getCurrentUid() == roomPartyGameEvent.getUid()) {
                    return;
                }
                if (dragonPartyFragment != null) {
                    // close() runs only on a visible page, but the page is removed and the field
                    // cleared either way.
                    if (dragonPartyFragment.isVisible()) {
                        dragonPartyFragment.close();
                    }
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.d(dragonPartyFragment);
                    transaction.commitAllowingStateLoss();
                    dragonPartyFragment = null;
                }
            }
        }
    }

    /**
     * Long.valueOf throws NumberFormatException for a non-numeric account. The manager is taken
     * off the mic first, then every matching manager entry is removed, duplicates included.
     */
    void removeManagerByAccount(String account) {
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            int micIndex = AvRoomDataManager.get().getMicPosition(Long.valueOf(account));
            getMvpPresenter().downMic(micIndex,true);
        }

        // Removing through the ListIterator avoids ConcurrentModificationException, and
        // Objects.equals tolerates null accounts.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }

        // 房主
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHasAnimation(HasAnimationEffect animationEffect) {
        updateGiftEffectVisibility();
    }

    /*
     * 切换游戏模式
     * 有接口返回
     */
    private void switchGameMode(boolean plan) {
        // Does nothing without a current room. On error the message is toasted and the mode stays
        // unchanged.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        GameModel.get().changeGameModel(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), plan)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(String o) {
                        // Opening logs a statistic, announces the game and enters game mode.
                        // Closing announces it, exits game mode and posts a GameEvent of type 4.
                        if (plan) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_game_open_click, "游戏面板启动");
                            GameModel.get().sendOpenGame();
                            enterGameMode();
                        } else {
                            GameModel.get().sendCloseGame();
                            exitGameMode();
                            RxBus.get().post(new GameEvent().setType(4));
                        }
                    }
                });
    }


    /**
     * KTV and CP rooms never show gift values. Their observers are cleared and giftValueVisible is
     * left unchanged.
     */
    private void refreshGiftValue(boolean mustUpdate) {
        if (AvRoomDataManager.get().isOpenKTV() || AvRoomDataManager.get().isCpRoom()) {
            GiftValueMrg.get().clearObsever();
            return;
        }
        // Without mustUpdate, nothing happens when there is no room or the flag already matches
        // the room setting. mustUpdate skips both checks, even the null-room check.
        if (!mustUpdate) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null || giftValueVisible == AvRoomDataManager.get().isShowGiftValue()) {
                return;
            }
        }
        // The flag is stored before toggling, so it always holds the last state applied.
        giftValueVisible = AvRoomDataManager.get().isShowGiftValue();
        GiftValueMrg.get().openOrCloseGiftValue();
    }

    private void setActivityTimerVisibility(int visibility) {
        activityTimer.setVisibility(visibility);
        activityTimerCp.setVisibility(visibility);
    }

    private void setActivityImagesVisibility(int visibility) {
        List<View> activityImages = new ArrayList();
        activityImages.add(activityImg);
        activityImages.add(activityImgLeft);
        activityImages.add(activityImgLeftCp);
        for (View view : activityImages) {
            view.setVisibility(visibility);
        }
    }

    private void updateRoomNums(int onlineUserNumber) {
        String onlineCount;
        // Non-super-admins never see a count below 1, so 0 or -3 shows as "1". Super admins see
        // the raw value, including 0.
        if (!SuperAdminUtil.isSuperAdmin() && onlineUserNumber < 1) {
            onlineUserNumber = 1;
        }
        onlineCount = Integer.toString(onlineUserNumber);
        roomNums.setText(onlineCount);
    }

    @Override
    public void onErbanShare() {
        // This relies on mShareDialog having been set by showShareDialog.
        mShareDialog.dismiss();
        SelectFriendActivity.startPickForOp100(getActivity());
    }

    @Override
    public void onMicReset() {
        updateMicButtonState();
        toast(R.string.kick_mic);
    }

    public void showActivityBanners(List<ActionDialogInfo> res) {
        List<ActionDialogInfo> list = new ArrayList<>();
        // A null list is treated as empty. Entries with entrance position 2 are appended to
        // actionDialogs, which keeps entries from earlier calls. All other entries form a fresh
        // list for the top banner.
        List<ActionDialogInfo> actionDialogInfoList = res == null ? new ArrayList<>() : res;
        for (ActionDialogInfo info : actionDialogInfoList) {
            if (info.getEntrancePosition() == 2) {
                actionDialogs.add(info);
            } else {
                list.add(info);
            }
        }
        // CP rooms use their own left banner pager.
        if (AvRoomDataManager.get().isCpRoom()) {
            showActionBanner(activityImgLeftCp, actionDialogs, 11);
        } else {
            showActionBanner(activityImgLeft, actionDialogs, 11);
        }
        showActionBanner(activityImg, list, 11);
        // Both timer views start hidden. The timer request is bound to DESTROY_VIEW, so it stops
        // when the view goes away.
        setActivityTimerVisibility(View.GONE);
        AvRoomModel.get().getRoomActTimer(AvRoomDataManager.get().getRoomUid())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe();
    }

    @Override
    public void onGameStopped() {
        // The view or its adapter may be absent, so the refresh is skipped then.
        if (microView != null && microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClick() {
        // Checks run in priority order: KTV with the owner on mic, then queue or PK mode while
        // queued, then a running match. Only one confirm dialog is ever shown.
        if (AvRoomDataManager.get().isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
            getDialogManager().showOkCancelDialog("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false, new RoomFragmentDialogListener(this));
        } else if ((AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode()) && AvRoomDataManager.get().myIsInQueue) {
            getDialogManager().showOkCancelDialog("退出房间将会取消你的报名,确定进行此操作?", false, new RoomFragmentCancelListener(this));
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onOk() {
                        ((AVRoomActivity) getActivity()).cancelDragon().e(integer -> {
                            // During a match, the room is left only after cancelDragon emits, and
                            // the dragon state is cleared before exitRoom.
                            new HomePartyPresenter().clearDragonState();
                            ((AVRoomActivity) getActivity()).exitRoom();
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ((AVRoomActivity) getActivity()).exitRoom();
            }
        }
    }

    @Override
    public void onGameEnded() {
        inputEdit.setText("");
    }

    @Override
    public void onManagerClick() {
        RoomManagerListActivity.start(mContext);
    }

    @Override
    public void onReportClick() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Reporting needs a current room; otherwise this does nothing.
        if (roomInfo == null) {
            return;
        }
        Navigator.openUserReport(mContext, roomInfo.getUid(), "room");
    }

}
