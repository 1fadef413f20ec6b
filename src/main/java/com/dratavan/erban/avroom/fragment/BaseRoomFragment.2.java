package com.dratavan.erban.avroom.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.avroom.adapter.BlindDateMicAdapter;
import com.dratavan.erban.avroom.adapter.CpMicAdapter;
import com.dratavan.erban.avroom.adapter.KtvMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.adapter.RoomMicAdapter;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.GameView;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.redpacket.ElasticInterpolator;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.widgetutil.KeyboardHeightWatcher;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.adminmenu.ChargeGuideViewModel;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;

/**
 * This is the room screen fragment. It binds the room views and reacts to room state through the
 * presenter set by CreatePresenter.
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener,  GiftDialog.GiftSendListener,
        RoomMainView, MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {
    @BindView(com.xinyue.bandianplanet.R.id.entrance_red_packet)
    DragLayout entranceRedPacket;
    @BindView(com.xinyue.bandianplanet.R.id.iv_red_packet_tip_1)
    ImageView ivRedPacketTip1;
    @BindView(com.xinyue.bandianplanet.R.id.message_view)
    MessageView messageView;
    @BindView(com.xinyue.bandianplanet.R.id.gameView)
    GameView gameView;
    @BindView(com.xinyue.bandianplanet.R.id.micro_view)
    MicroView microView;
    @BindView(com.xinyue.bandianplanet.R.id.ll_ktv_top)
    LinearLayout llKtvTop;
    @BindView(com.xinyue.bandianplanet.R.id.room_title)
    FixRoomTitleTextView roomTitle;
    @BindView(com.xinyue.bandianplanet.R.id.room_avatar)
    CircleImageView roomAvatar;
    @BindView(com.xinyue.bandianplanet.R.id.input_edit)
    EditText inputEdit;
    @BindView(com.xinyue.bandianplanet.R.id.bottom_view)
    BottomView bottomView;
    @BindView(com.xinyue.bandianplanet.R.id.iv_good_number)
    AppCompatImageView ivGoodNumber;
    @BindView(com.xinyue.bandianplanet.R.id.stv_ktv_song)
    SuperTextView stvKtvSong;
    @BindView(com.xinyue.bandianplanet.R.id.img_music)
    ImageView imgMusic;
    @BindView(com.xinyue.bandianplanet.R.id.vs_music_player)
    ViewStub mVsMusicPlayer;
    @BindView(com.xinyue.bandianplanet.R.id.activity_img)
    RollPagerView activityImg;
    @BindView(com.xinyue.bandianplanet.R.id.cl_activity_img_left)
    ConstraintLayout clActivityImgLeft;
    @BindView(com.xinyue.bandianplanet.R.id.cl_activity_img_left_cp)
    ConstraintLayout clActivityImgLeftCp;

    @BindView(com.xinyue.bandianplanet.R.id.layout_dragon)
    RelativeLayout layoutDragon;
    @BindView(com.xinyue.bandianplanet.R.id.cancel_dragon)
    ImageView cancelDragon;
    @BindView(com.xinyue.bandianplanet.R.id.play_dragon)
    ImageView playDragon;

    private long roomUid;
    private UserInfo ownerUserInfo;
    private MusicPlayerView musicPlayerView;
    private MicQueueDialog micQueueDialog;
    private boolean bannerHidden = false;
    private boolean gameModeOn = false;
    private int lastState = -1;
    private KeyboardHeightWatcher.KeyboardListener inputKeyboardListener;

    private void sendInputMessage() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == mCurrentRoomInfo) {
            return;
        }
        // With the public screen closed, the text stays in the input box so nothing typed is lost.
        if (mCurrentRoomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
            return;
        }
        // The input is cleared only after the text is handed to the presenter, and auto scroll is
        // set so the sent message comes into view.
        getMvpPresenter().sendTextMessage(inputEdit.getText().toString());
        messageView.setNeedAutoScroll(true);
        inputEdit.setText("");
    }

    private void updateDragonLayout() {
        boolean onMic = AvRoomDataManager.get().isOnMic(roomUid);
        // The dragon layout shows only when a dragon game exists, this user is on the mic, and the
        // room is not under market check, PK, cp or blind date and the banner is not hidden.
        if (!AvRoomDataManager.get().hasDragonGame() || !onMic || MarketVerifyModel.get().isMarketChecking()
                || bannerHidden || AvRoomDataManager.get().isOpenPKMode() || bannerHidden
                || AvRoomDataManager.get().isCpRoom() || AvRoomDataManager.get().isBlindDateRoom()) {
            layoutDragon.setVisibility(View.GONE);
            return;
        }
        layoutDragon.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the buttons' space while no dragon game has started.
        if (AvRoomDataManager.get().haveStartDragon) {
            playDragon.setVisibility(View.VISIBLE);
            cancelDragon.setVisibility(View.VISIBLE);
        } else {
            playDragon.setVisibility(View.INVISIBLE);
            cancelDragon.setVisibility(View.INVISIBLE);
        }

    }

    private void loadRoomOwnerInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        UserModel.get().getUserInfo(roomInfo.getUid())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    // 获取房头靓号，刷新房间号显示
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The owner's number and online count come from the room info captured
                        // when the lookup began.
                        showRoomId(userInfo.getErbanNo(), roomInfo.onlineNum);
                        ivGoodNumber.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                        ImageHelper.loadNoCrop(roomAvatar, userInfo.getAvatar());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the owner lookup fails, the room id is shown with 0 and the pretty
                        // number badge is hidden. The avatar is left as it was.
                        showRoomId(0L, roomInfo.onlineNum);
                        ivGoodNumber.setVisibility(View.GONE);
                    }
                });
    }

    private void enableTitleMarquee() {
        try {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // This sets a private ViewConfiguration field by reflection to turn on the faded
            // marquee edge. If the field is absent or inaccessible, the error is only logged and
            // the title still scrolls.
            Field mFadingMarqueeEnabled = configuration.getClass().getDeclaredField("mFadingMarqueeEnabled");
            mFadingMarqueeEnabled.setAccessible(true);
            mFadingMarqueeEnabled.set(configuration, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A TextView marquee runs only while the view is selected or focused.
        roomTitle.setSelected(true);
    }

    private void refreshRoomInfoViews() {
        final boolean onMic = AvRoomDataManager.get().isOnMic(roomUid);
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserModel.get().getUserInfo(roomInfo.getUid()).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(UserInfo t) {
                ownerUserInfo = t;
                if (ownerUserInfo != null && onMic && !bannerHidden) {
                    int visibility = View.VISIBLE;
                    // A ViewStub can inflate only once, so the inflated player is cached and
                    // reused.
                    if (musicPlayerView == null) {
                        musicPlayerView = (MusicPlayerView) mVsMusicPlayer.inflate();
                    }
                    imgMusic.setVisibility(visibility);
                }

                // This runs after the block above and sets the final visibility. Game mode can
                // hide the icon even for a user on the mic.
                if (imgMusic != null) {
                    imgMusic.setVisibility((onMic && !bannerHidden && !AvRoomDataManager.get().gameModel) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // This and the calls below run at once, without waiting for the owner lookup above.
        updateDragonLayout();
        if (onMic) {
            bottomView.showMicLayout();
        } else {
            bottomView.hideFaceAndMicLayouts();
        }
        bottomView.updateGameButtonVisibility();
        // The button shows open when remote audio is not muted.
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    private void showGameChoiceDialog() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game, "多人房点击游戏选择面板按钮");
        GameSelectDialog gameDialog = new GameSelectDialog(getActivity(), false, "1");
        gameDialog.setOnGameSelectListener(event -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_choice, "选择游戏" + event.getGameName());
            // Source type 2 is posted as a party-game event. Other sources go through the IM game
            // path, which is rate limited.
            if (event.getSourceType() == 2) {
                EventBus.getDefault().a(new PlayRoomPartyGameEvent().setGameId(event.getGameId()).setGameName(event.getGameName()));
            } else {
                // A room time of zero means no cooldown is running. Otherwise the toast gives the
                // cooldown length in seconds.
                if (ImGameMode.get().getRoomTime() == 0) {
                    ImGameMode.get().sendRoomSponsorGameMsg(event);
                } else {
                    ToastUtils.show((ImGameMode.gameFrequency) + "秒内只能发起一次哦");
                }
            }
        });
        gameDialog.show();
    }

    private void showKtvView() {
        llKtvTop.setVisibility(View.VISIBLE);
        if (!AvRoomDataManager.get().isOpenPKMode()) {
            stvKtvSong.setVisibility(View.VISIBLE);
            // Under PK the song label and mini world visibility stay unchanged.
            updateMiniWorldVisibility(false);
        }
        hideMusicPlayer();
        bottomView.checkKtvPrivilege(true);

        // getActivity can be null once the fragment is detached. The view model is scoped to the
        // activity, so other fragments share the guide flag.
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity()).get(ChargeGuideViewModel.class).getShowGuide().b(true);
        }

    }

    private void showRoomMoreDialog() {
        RoomMoreDialog dialog = new RoomMoreDialog();
        dialog.setActionListener(this);
        dialog.showDialog(getChildFragmentManager(), "RoomMoreTopDialog");
    }

    private RoomRedPacketDialog statusHelper;

    private void showRedPacketDialog() {
        KeyboardHeightWatcher.attach(getActivity(), inputKeyboardListener);
    }

    private void animateEntranceRedPacket() {
        int dLongdis = ScreenUtil.dip2px(16);
        int dLongdis1 = ScreenUtil.dip2px(43);

        // The entrance slides from 43 dp right to 16 dp left while rotating from 45 to 0 degrees,
        // both over 2500 ms. At a density of 3.0 that is roughly 129 px to -48 px.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(entranceRedPacket, "translationX", dLongdis1, -dLongdis);
        animatorX.setInterpolator(new ElasticInterpolator(0.2f));
        animatorX.setDuration(2500);
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(entranceRedPacket, "rotation", 45, 0);
        animatorR.setInterpolator(new ElasticInterpolator(0.2f));
        animatorR.setDuration(2500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorR);
        animatorSet.start();
    }


    private AnimatorSet redPacketAnimator;

    private void startRedPacketTipAnim() {
        // Cancelling a running set also calls onAnimationEnd on the shrink animator's listener, as
        // the Animator contract requires, so a restart can hide the tip and refresh the entrance
        // before the new run begins.
        if (redPacketAnimator != null) {
            redPacketAnimator.cancel();
        }
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(ivRedPacketTip1, holder1, holder2);
        animator1.setDuration(400);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e(TAG, "startRedPacketLogAnim-onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e(TAG, "startRedPacketLogAnim-onAnimationEnd");
                ivRedPacketTip1.clearAnimation();
                ivRedPacketTip1.setVisibility(View.GONE);
                updateRedPacketEntrance(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        PropertyValuesHolder holder11 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder holder22 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(ivRedPacketTip1, holder11, holder22);
        animator2.setDuration(400);
        animator2.setInterpolator(new LinearInterpolator());
        redPacketAnimator = new AnimatorSet();
        // The shrink and grow steps run one after the other, 400 ms each, so a full run takes 800
        // ms. The end listener above fires at the 400 ms mark, before the grow step starts.
        redPacketAnimator.play(animator2).after(animator1);
        redPacketAnimator.start();
    }

    private void updateActivityImageVisibility() {
        List<View> viewList = new ArrayList<>();
        viewList.add(activityImg);
        viewList.add(clActivityImgLeft);
        viewList.add(clActivityImgLeftCp);
        for (View view : viewList) {
            // INVISIBLE rather than GONE keeps the banners' layout space, so neighbouring views
            // don't shift.
            view.setVisibility((bannerHidden || gameModeOn) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void updateMentoringView() {
        if (AvRoomDataManager.get().isFromMentoring() && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (mentoringView == null) {
                mentoringView = viewStub.inflate();
            }
            countDownTextView = (TextView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.tv_time);
            countDownTextView.setTextSize(16f);
            clockView = (ImageView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.iv_clock);
            mentoringIcon = (ImageView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.iv_countdown_timer_bg);
            mentoringIcon.setImageResource(com.xinyue.bandianplanet.R.drawable.mentoring_count_down_timer_bg);

            // The countdown shows only when the master is the room owner. Objects.equals keeps a
            // null master uid from throwing.
            if (Objects.equals(AvRoomDataManager.get().getMasterUid(), 
                    AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                viewStub.setVisibility(View.VISIBLE);
                long millisUntilFinished = MentoringRelationshipModel.get().getMillisUntilFinished();
                // When the countdown is at zero, a zero time is shown and the mission is reported.
                if (millisUntilFinished == 0) {
                    countDownTextView.setText(DateFormatUtil.formatTime(0, false));
                    getMvpPresenter().reportMentoringMission();
                }
            }
        } else {
            if (viewStub != null) {
                viewStub.setVisibility(View.GONE);
            }
            if (mentoringView != null) {
                mentoringView.setVisibility(View.GONE);
            }
        }
        
    }

    private View mentoringView;
    private ViewStub viewStub;
    private ImageView clockView;
    private ImageView mentoringIcon;
    private TextView countDownTextView;
    private void updateMicButtonState() {//根据麦上状态更新麦克风按钮
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // An audience role can never speak, so the button is both disabled and shown closed.
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                // The mic button is disabled only when this user's own queue entry is found, its
                // account matches, and its seat mic is muted. A missing entry or member leaves the
                // button enabled.
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(roomUid));
                if (roomQueueInfo != null
                        && roomQueueInfo.mChatRoomMember != null
                        && Objects.equals(String.valueOf(roomUid), roomQueueInfo.mChatRoomMember.getAccount())
                        && roomQueueInfo.mRoomMicInfo != null
                        && roomQueueInfo.mRoomMicInfo.isMicMute()) {
                    bottomView.setMicBtnEnable(false);
                    bottomView.setMicBtnOpen(false);
                } else {
                    bottomView.setMicBtnEnable(true);
                    if (RtcEngineManager.get().isMute) {
                        bottomView.setMicBtnOpen(false);
                    } else {
                        // Without record permission the engine is muted as well, so the button
                        // state and the engine state stay in step.
                        boolean granted = hasRecordAudioPermission();
                        if (!granted) {
                            RtcEngineManager.get().setMute(true);
                        }
                        bottomView.setMicBtnOpen(granted);
                    }
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    private void updateQueuingMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode());
            // Once queuing is switched off, an open queue dialog has nothing to show, so it is
            // closed.
            if (!AvRoomDataManager.get().isQueuingMicro() && isMicDialogShowing()) {
                micQueueDialog.dismiss();
            }
        }
    }
    private boolean grabbing;
    private void updateRemoteMuteButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }
    /**
     * 房间红包列表刷新
     */
    private void updateRedPacketList() {
        Log.i("RoomRedPacketListDialog", "updateRoomRedPacketList-" + AvRoomDataManager.get().getRoomUid());
        getMvpPresenter().loadRoomAdmins();
        // While a grab is in progress, the entrance and tip are left alone.
        if (!grabbing) {
            updateRedPacketEntrance(false);
            ivRedPacketTip1.setVisibility(View.VISIBLE);
        }
    }
    private boolean closeScreen;
    private void updateCloseScreenState() {
        // This acts only when the flag changes. The field starts false, so a room that opens with
        // its screen on sends nothing, and one that opens closed clears local messages once and
        // sends the closed state.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            // Cached chat room data is released before the visible list is cleared.
            if (closeScreen) {//关闭状态，清除本地消息列表。
                AvRoomDataManager.get().chatRoomDataRelease(false);
                messageView.clearMessages();
            }
            getMvpPresenter().sendCloseScreenMessage(closeScreen);
        }
    }

    private void refreshRoomViews() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // This must run before the KTV check. showKtvView sets the same visibility back to false,
        // so swapping the order would undo KTV's hiding.
        updateMiniWorldVisibility(true);
        refreshRoomInfoViews();
        if (AvRoomDataManager.get().isOpenKTV()) {
            enterKtvMode();
        } else {
            exitKtvMode();
        }

        if (AvRoomDataManager.get().isOpenGame()) {
            enterGameMode();
        } else {
            exitGameMode();
        }

        // Rooms are checked in this order: cp, then KTV, then blind date, then normal. A room that
        // is both cp and KTV gets the cp adapter. An adapter is only replaced when its type name
        // differs, but the data is always redrawn. If no adapter is bound yet, the whole mic
        // refresh is skipped.
        if (microView.getAdapter() != null) {
            String typeName = microView.getAdapter().getTypeName();
            if (AvRoomDataManager.get().isCpRoom()) {
                if (!typeName.equals("cp")) {
                    microView.bindAdapter(new CpMicAdapter(mContext));
                }
            } else if (AvRoomDataManager.get().isOpenKTV()) {
                if (!typeName.equals("ktv")) {
                    microView.bindAdapter(new KtvMicAdapter(mContext));
                }
            } else if (AvRoomDataManager.get().isBlindDateRoom()) {
                if (!typeName.equals("blind_date")) {
                    microView.bindAdapter(new BlindDateMicAdapter(mContext));
                }
            } else {
                if (!typeName.equals("normal")) {
                    microView.bindAdapter(new RoomMicAdapter(mContext));
                }
            }
            microView.getAdapter().notifyDataSetChanged();
            microView.updateRoomInfo();
        }

        // The music player stays hidden under game mode or when the banner is hidden.
        if (gameModeOn || bannerHidden) {
            hideMusicPlayer();
        } else {
            showMusicPlayer();
        }
        updateActivityImageVisibility();
        // The listener is set again on every refresh and replaces the previous one.
        gameView.setCloseClick(view -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamechose_close_click,"游戏面板关闭");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_close_click,"游戏等待面板-房主关闭按钮");
            confirmExitGame();
        });
    }

    private String gameName;

    /**
     * An empty account is ignored, and members are removed only while queuing is on.
     */
    private void updateQueueHint(String account) {
        if (TextUtils.isEmpty(account)) return;
        if (AvRoomDataManager.get().isQueuingMicro() && isMicDialogShowing()) {
            micQueueDialog.removeMember(account);
        }
    }
}
