package com.dratavan.erban.avroom.fragment;
import android.Manifest;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.jude.rollviewpager.RollPagerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.game.GameView;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.ActivityTimerView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.widgetutil.KeyboardHeightWatcher;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.adminmenu.ChargeGuideCache;
import com.dratavan.erban.adminmenu.ChargeGuideViewModel;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.RoomPopupDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.face.FaceDialog;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.MatchCharge;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.RxBus;
import app.room.redpacket.RedPacketFinishedEvent;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

/**
 * Base screen for a voice room. It binds the room's views and reacts to gift, mic, share,
 * more-menu and admin-menu callbacks.
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView,
        MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener,
        AdminMenuHelper.AdminMenuListener {

    private RedPacketBean currentRedPacket;
    private SVGAParser svgaParser;
    Unbinder unbinder;
    private ShareDialog shareDialog;
    /**
     * Set when fetching red packet detail fails; restoreRedPacketState reloads the red packet list
     * while it is true.
     */
    private boolean redPacketLoadFailed;
    // 属性动画集合
    private AnimatorSet redPacketAnimatorSet;
    private RoomRedPacketDialog statusHelper;
    private WebPageLauncher webPageLauncher;
    private RoomPopupDialog popupDialog;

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

    @BindView(R.id.cancel_dragon)
    ImageView cancelDragon;

    @BindView(R.id.cl_activity_img_left)
    ConstraintLayout clActivityImgLeft;

    @BindView(R.id.cl_activity_img_left_cp)
    ConstraintLayout clActivityImgLeftCp;

    private long roomUid;
    private UserInfo ownerUserInfo;

    @BindView(R.id.entrance_red_packet)
    DragLayout entranceRedPacket;

    @BindView(R.id.fl_party_game)
    FrameLayout flPartyGame;

    private MusicPlayerView musicPlayerView;

    @BindView(R.id.game_view)
    GameView gameView;//游戏view

    private AvRoomNobleWelcomeView nobleWelcomeView;
    private Disposable timerDisposable;

    @BindView(R.id.img_music)
    ImageView imgMusic;

    @BindView(R.id.img_network)
    ImageView imgNetWork;

    @BindView(R.id.img_rank_1)
    ImageView imgRank1;

    @BindView(R.id.img_rank_2)
    ImageView imgRank2;

    @BindView(R.id.img_rank_3)
    ImageView imgRank3;

    @BindView(R.id.input_edit)
    EditText inputEdit;

    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;

    @BindView(R.id.input_send)
    TextView inputSend;

    @BindView(R.id.iv_close_gift)
    ImageView ivCloseGift;

    @BindView(R.id.iv_dragon_start_button)
    ImageView ivDragonStartButton;

    @BindView(R.id.good_number_icon)
    AppCompatImageView ivGoodNumber;

    @BindView(R.id.img_high_audio)
    ImageView ivHighAudio;

    @BindView(R.id.iv_party_game)
    ImageView ivPartyGame;

    @BindView(R.id.iv_party_game_close)
    ImageView ivPartyGameClose;

    @BindView(R.id.iv_red_packet_tip_1)
    ImageView ivRedPacketTip1;

    @BindView(R.id.room_lock_img)
    ImageView ivRoomLockImg;

    @BindView(R.id.iv_to_mini_world)
    ImageView ivToMiniWorld;

    private Disposable ktvEventDisposable;

    @BindView(R.id.layout_dragon)
    RelativeLayout layoutDragon;

    @BindView(R.id.layout_id)
    LinearLayout layoutId;

    @BindView(R.id.ll_self_information)
    View layoutNotice;

    @BindView(R.id.ll_ktv_top)
    LinearLayout llKtvTop;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private boolean gameStarted;

    @BindView(R.id.vs_music_player)
    ViewStub mVsMusicPlayer;

    @BindView(R.id.vs_noble_welcome)
    ViewStub mVsNobleWelcome;

    @BindView(R.id.message_view)
    MessageView messageView;

    @BindView(R.id.micro_view)
    MicroView microView;

    private boolean giftValueVisible;
    RoomFragmentCallback roomFragmentCallback;
    private MicQueueDialog micQueueDialog;

    @BindView(R.id.play_dragon)
    ImageView playDragon;

    private ViewStub viewStub;
    private View mentoringView;

    @BindView(R.id.rl_party_game)
    RelativeLayout rlPartyGame;

    @BindView(R.id.room_avatar)
    CircleImageView roomAvatar;

    //房间id
    @BindView(R.id.room_id)
    FixRoomTitleTextView roomId;

    @BindView(R.id.room_more)
    ImageView roomMore;

    @BindView(R.id.room_nums)
    TextView roomNums;

    @BindView(R.id.room_public_notice)
    TextView roomPublicNotice;

    @BindView(R.id.room_title)
    FixRoomTitleTextView roomTitle;

    private ImageView mentoringIcon;

    @BindView(R.id.stv_ktv_song)
    SuperTextView stvKtvSong;

    @BindView(R.id.svga_collect_view)
    SVGAImageView svgaCollectView;

    @BindView(R.id.svga_red_packet_entrance)
    SVGAImageView svgaRedPacketEntrance;

    private ImageView clockView;

    @BindView(R.id.tv_collect)
    ImageView tvCollect;

    @BindView(R.id.tv_red_packet_count_down)
    TextView tvRedPacketCountDown;

    private TextView countDownTextView;
    protected boolean roomViewActive;

    @BindView(R.id.vs_avroom_mentoring_count_down_timer)
    ViewStub vsAvroomMentoringCountDownTimer;

    private Disposable redPacketCountDownDisposable;
    private long countDownEndTime;
    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();
    /**
     * Acts as the KTV mode flag: enterKtvMode sets it and exitKtvMode clears it, so calling either
     * twice in a row does nothing the second time.
     */
    private boolean bannerHidden = false;
    //游戏模式
    private boolean gameModeOn = false;
    private int currentMicPosition = -1;
    /**
     * Becomes empty in clearRedPacketState; loadRedPacketDetail fetches the detail for this id.
     */
    private String recentlyRedPacketId = "";
    private boolean cleared = false;
    private boolean isNeedRefresh = true;
    // 红包状态，2 为抢夺中
    private byte redPacketState = 0;
    private boolean grabbing = false;
    private boolean redPacketPending = false;
    private boolean redPacketTipShowing = false;
    private long lastClickTime = 0L;
    private List<ActionDialogInfo> actionDialogInfos = new ArrayList<>();
    private boolean actionDialogLoaded = false;

    /**
     * When the keyboard is shown, the text input row is hidden and the bottom bar shown; the null
     * check skips this while views are not bound.
     */
    private KeyboardHeightWatcher.KeyboardHeightListener inputKeyboardListener =
            new KeyboardHeightWatcher.KeyboardHeightListener() {
                @Override
                public void onKeyboardShown(int height) {
                    if (inputLayout == null) return;
                    inputLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onKeyboardHidden(int height) {

                }
            };

    private FaceDialog faceDialog = null;
    private GiftDialog giftDialog = null;

    /**
     * Each tick from the model disposes this fragment's own countdown subscription, so only the
     * model's timer keeps running; while grabbing, the label stays "抢夺中".
     */
    private RoomRedPacketModel.CountDownListener redPacketCountDownListener =
            new RoomRedPacketModel.CountDownListener() {
                @Override
                public void onCountDown(long millis) {
                    if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
                        redPacketCountDownDisposable.dispose();
                    }
                    redPacketCountDownDisposable = null;
                    if (grabbing) {
                        tvRedPacketCountDown.setText("抢夺中");
                    }
                }

                @Override
                public void onComplete(String redPacketId) {
                    // The packet is marked finished in the model before onGrabComplete reloads the
                    // list.
                    Log.e(TAG, "房间completed");
                    RoomRedPacketModel.get().setRedPacketFinished(redPacketId, true);
                    onGrabComplete();
                }
            };

    /**
     * Read once when the fragment is created; empty if no party game info exists then, and not
     * updated later.
     */
    private String gameName = AvRoomDataManager.get().mPartyGameInfo != null
            ? AvRoomDataManager.get().mPartyGameInfo.getGameName() : "";

    /**
     * Reverse of enterGameMode. It does nothing unless game mode is on, and it clears both the
     * local flag and the shared gameModel flag.
     */
    private void exitGameMode() {
        if (!gameModeOn) {
            return;
        }
        gameModeOn = false;
        AvRoomDataManager.get().gameModel = false;
        microView.resetPoint();
        gameView.setVisibility(View.GONE);
        bottomView.hideGameClosedIcon();
        showMusicPlayer();
        // The view model is scoped to the activity, so the step is skipped when the fragment is
        // detached.
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity())
                    .get(ChargeGuideViewModel.class).getGameModeData()
                    .b(false);
        }
    }

    /**
     * Disposing the KTV event subscription stops later events from calling closeKtvRoom again
     * after leaving KTV mode.
     */
    private void exitKtvMode() {
        if (!bannerHidden) {
            return;
        }
        bannerHidden = false;
        microView.closeKtvMode();
        hideKtvViews();
        if (ktvEventDisposable != null) {
            ktvEventDisposable.dispose();
        }
    }

    /**
     * Requires mCurrentRoomInfo to be non-null. KTV mode is left locally only after the server
     * confirms, and the progress dialog is dismissed on both success and error.
     */
    private void closeKtvRoom() {
        getDialogManager().showProgressDialog(mContext);
        KtvModel.get().closeKtvMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
        .a(bindToLifecycle())
                .a(new BeanObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        getDialogManager().dismissDialog();
                        exitKtvMode();
                        KtvMusicManager.INSTANCE.deleteRoomAllChooseMusic().e();
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                        getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * Only for CP rooms, and never for super admins. The owner always goes to position -1.
     */
    private void takeFreeCpMic() {
        if (AvRoomDataManager.get().isCpRoom()) {
            if (SuperAdminUtil.isSuperAdmin()) {//超管不上卡线麦
                return;
            }
            int pos = AvRoomDataManager.get().findFreePosition();
            // No free position, so the user stays off the mic.
            if (pos == Integer.MIN_VALUE) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                //房主上\下场
                getMvpPresenter().upMic(-1, String.valueOf(AuthModel.get().getCurrentUid()), false);
            } else {
                //优先上0号麦
                int p = AvRoomDataManager.get().findFreePositionNoOwner();
                // A non-owner takes position 0 when it is free. Otherwise they go up only when the
                // free position is -1; any other free position leaves them off the mic.
                if (p == 0) {
                    getMvpPresenter().upMic(p, String.valueOf(AuthModel.get().getCurrentUid()), false);
                } else if (pos == -1) {
                    getMvpPresenter().upMic(pos, String.valueOf(AuthModel.get().getCurrentUid()), false);
                }
            }
        }
    }

    private void sitOnMyMic() {
        // 我要下坐
        long currentUid = AuthModel.get().getCurrentUid();
        int myPosition = AvRoomDataManager.get().getMicPosition(currentUid);
        getMvpPresenter().downMic(myPosition, true);
    }

    /**
     * Reloads the list first if an earlier detail fetch failed. A grab in progress (state 2)
     * fetches the detail again so the countdown resumes; any other state is shown directly.
     */
    private void restoreRedPacketState() {
        if (redPacketLoadFailed) {
            updateRedPacketList();
        }
        if (redPacketState == 2) {
            // 抢红包中
            loadRedPacketDetail();
        } else {
            showRedPacket(redPacketState);
        }
    }

    /**
     * grabbing is cleared first, so later countdown ticks no longer set "抢夺中".
     */
    private void onGrabComplete() {
        Log.e(TAG, "grabComplete");
        grabbing = false;
        updateRedPacketList();
    }

    /**
     * Bound to DESTROY_VIEW, so no dialog opens once the view is gone. On error the chain logs and
     * returns without saving the cache. On success the cache is saved whether or not the page is
     * shown.
     */
    private void showRechargeGiftDialog() {
        u.c(15L, TimeUnit.SECONDS)
        .b(io.reactivex.schedulers.Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .a(new Function<Long, y<String>>() {
                    @Override
                    public y<String> apply(Long aLong) throws Exception {
                        return ChargeGuideCache.checkNoNeedConnect();
                    }
                })
                .a(new Function<String, y<MatchCharge>>() {
                    @Override
                    public y<MatchCharge> apply(String s) throws Exception {
                        return PayModel.get().getMatchCharge();
                    }
                })
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(new DontWarnObserver<MatchCharge>() {
                    @Override
                    public void accept(MatchCharge matchCharge, String error) {
                        super.accept(matchCharge, error);
                        if (error != null) {
                            AppLog.errorDefaultTag("充值有礼弹窗，error:" + error);
                            return;
                        }
                        ChargeGuideCache.saveCache().e();
                        if (matchCharge.isNeedDialog()) {
                            WebPageLauncher
                                    .newInstance(matchCharge.getUrl())
                                    .show(getFragmentManager());
                        } else {
                            AppLog.infoDefaultTag("充值有礼弹窗无法弹起, data:", matchCharge);
                        }
                    }
                });
    }

    /**
     * The music player comes back only when neither game mode nor KTV mode is on. exitKtvMode
     * clears bannerHidden before calling this, so leaving KTV restores the player unless a game is
     * on.
     */
    private void hideKtvViews() {
        llKtvTop.setVisibility(View.GONE);
        stvKtvSong.setVisibility(View.GONE);
        //显示小世界
        updateMiniWorldVisibility(true);
        if (!gameModeOn && !bannerHidden) {
            showMusicPlayer();
        }
        bottomView.checkKtvPrivilege(false);
    }

    private void resetRoomState() {
        // Clearing first means the list reload starts from empty red packet state.
        clearRedPacketState();
        updateRedPacketList();
    }

    /**
     * True only when RECORD_AUDIO is granted.
     */
    private boolean hasRecordAudioPermission() {
        return androidx.core.content.ContextCompat.a(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isMicDialogShowing() {
        // False when the queue dialog was never created.
        Dialog p = micQueueDialog;
        return p != null && p.isShowing();
    }

    /**
     * Runs only when game mode is off, room info is present and the room is a CP room.
     */
    private void enterGameMode() {
        if (!gameModeOn && AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().isCpRoom()) {
            AvRoomDataManager.get().gameModel = true;
            gameModeOn = true;
            microView.resetPoint();
            gameView.setVisibility(View.VISIBLE);
            // Pushes the current game status right away instead of waiting for the next change.
            gameView.onGameStateChanged(AvRoomDataManager.get().getGameStatus());
            bottomView.showGameClosedIcon();
            gameView.setCloseClick(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_close_click, "游戏等待面板-房主关闭按钮");
                confirmExitGame();
            });
            hideMusicPlayer();
            if (getActivity() != null) {
                ViewModelProviders.of(getActivity())
                        .get(ChargeGuideViewModel.class).getGameModeData()
                        .b(true);
            }

        }
    }

    /**
     * Bound to DESTROY_VIEW. A failure sets redPacketLoadFailed so a later restore retries. A null
     * bean with no error changes nothing.
     */
    private void loadRedPacketDetail() {
        RoomRedPacketModel.get().fetchRedPacketDetail(recentlyRedPacketId)
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(new BiConsumer<RedPacketDetailBean, Throwable>() {
                    @Override
                    public void accept(RedPacketDetailBean bean, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.e(TAG, "loadDetail-" + throwable.getMessage());
                            toast(throwable.getMessage());
                            redPacketLoadFailed = true;
                        } else {
                            Log.e(TAG, "loadDetail-success");
                            if (bean != null) {

                                RedPacketStore.getInstance().setRedPacketDetail(bean);
                                // Time left starts the countdown and switches to the grabbing
                                // state (2); zero or less posts RedPacketFinishedEvent instead.
                                if (bean.getOverSecond() > 0) {
                                    startRedPacketCountdown(bean);
                                    startRedPacketTipAnim();
                                    tvRedPacketCountDown.setText("抢夺中");
                                    showRedPacket((byte) 2);
                                    grabbing = true;
                                    if (redPacketState != 2) {
                                        redPacketState = 2;
                                    }
                                } else {
                                    EventBus.getDefault().post(new RedPacketFinishedEvent());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Any previous KTV subscription is disposed before the new one is made, so only one listener
     * can call closeKtvRoom.
     */
    @SuppressLint("CheckResult")
    private void enterKtvMode() {
        if (bannerHidden) {
            return;
        }
        bannerHidden = true;
        microView.openKtvMode();
        showKtvView();
        KtvMusicManager.INSTANCE.reset();
        if (ktvEventDisposable != null) {
            ktvEventDisposable.dispose();
        }
        ktvEventDisposable = RxBus
                .get()
                .toObservable(KtvEvent.class)
                .a(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a((Predicate<KtvEvent>) ktvEvent -> ktvEvent.getType() == 1)
                .a((Consumer<KtvEvent>) ktvEvent -> closeKtvRoom());
        GiftValueMrg.get().clearObsever();
    }

    private void confirmExitGame() {
        // The text depends on the mode. In game mode it asks about leaving. In KTV mode it warns
        // that all songs will be deleted. Otherwise it announces entering game mode. OK flips the
        // current gameModel value.
        getDialogManager().showOkCancelDialog(AvRoomDataManager.get().gameModel ? "确定不再玩一会儿？?" : bannerHidden ? "关闭KTV后，所有歌曲将被删除！确认关闭KTV并切换至游戏模式吗？" : "即将开启快玩模式，你准备好了吗？",
                true, new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onOk() {
                        switchGameMode(!AvRoomDataManager.get().gameModel);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void hideInputLayout() {
        setActivityTimerVisibility(View.GONE);
    }

    /**
     * A null face list means faces are not ready yet, so the user is told and nothing else
     * happens.
     */
    private void toggleDragon() {
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            toast("交友匹配正在准备");
            return;
        }
        FaceInfo dragonFaceInfo = null;
        // The loop does not stop at a match; if several faces have id 40, the last one is used.
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == 40) {
                dragonFaceInfo = faceInfo;
            }
        }
        if (dragonFaceInfo == null) return;
        // Chooses between clearing and loading based on the shared haveStartDragon flag.
        if (AvRoomDataManager.get().haveStartDragon) {
            getMvpPresenter().clearDragonBar3().a((aBoolean, throwable) -> {
                // The buttons are hidden even when clearing fails.
                if (throwable != null)
                    throwable.printStackTrace();
                playDragon.setVisibility(View.INVISIBLE);
                cancelDragon.setVisibility(View.INVISIBLE);
            });
        } else {
            getMvpPresenter().loadDragonBar(dragonFaceInfo).e(aBoolean -> {
                playDragon.setVisibility(View.VISIBLE);
                cancelDragon.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Red packet state is cleared only while the view still exists.
     */
    private void releaseRoomResources() {
        if (!isDestroyView) {
            clearRedPacketState();
        }
        messageView.reset();
        microView.release();

        if (musicPlayerView != null) {
            musicPlayerView.release();
        }

        GiftValueMrg.get().clearObsever();
        // Disposed here as well, because clearRedPacketState may have been skipped above.
        if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
            redPacketCountDownDisposable.dispose();
            redPacketCountDownDisposable = null;
        }
        dismissPopupDialog();
    }

    /**
     * Resets every red packet field to its starting state: no current packet, empty id, not
     * grabbing, refresh needed, and the model timer and stored detail cleared.
     */
    private void clearRedPacketState() {
        if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
            redPacketCountDownDisposable.dispose();
        }
        this.recentlyRedPacketId = "";
        this.currentRedPacket = null;
        cleared = true;
        redPacketCountDownDisposable = null;
        isNeedRefresh = true;
        grabbing = false;
        RoomRedPacketModel.get().clearTimer();
        RedPacketStore.getInstance().setRedPacketDetail(null);
        if (statusHelper != null) {
            statusHelper.i0();
        }
    }

    /**
     * The reference is dropped after dismissing, so a second call does nothing.
     */
    private void dismissPopupDialog() {
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            popupDialog = null;
        }
    }
}
