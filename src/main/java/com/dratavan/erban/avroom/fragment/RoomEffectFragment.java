/*
 * Plays room-wide effects over the room screen and hosts the content fragment for the room's mode.
 * initiate puts BlindDateRoomFragment or HomePartyRoomFragment into the container and sets the
 * gift-effect flag from room info. It also queues prize broadcasts from chat-room events with code
 * 49 and starts watching game events to show win, lose or draw images. onResume routes chat-room
 * events to love, gift and magic animations on a lazily inflated GiftV2View, and to car effects.
 * Car effects share carQueue and carPlaying: each end, from the SVGA callback or a
 * RoomCarPlayEvent, drops the queue head and plays the next car. Activity results, new intents and
 * mic position taps are passed on to the content fragment.
 */
package com.dratavan.erban.avroom.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.erban.databinding.EffectOverlayBinding;
import com.dratavan.erban.ui.widget.giftdialog.AnnouncementDialog;
import com.dratavan.erban.utils.VapAnimListener;
import com.dratavan.erban.utils.VapExtKt;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.data.SendLoveBean;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.event.RoomCarPlayEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.models.Size;

import org.greenrobot.eventbus.ThreadMode;

public class RoomEffectFragment extends AbstractActionDialogFragment implements
                                                                        View.OnClickListener {

    /**
     * Cars waiting to play, in arrival order; the head is removed only when a car's playback ends.
     * Both add sites add only while mIsNeedGiftEffect is true.
     */
    private List<CarInfo> carQueue = new ArrayList<>();

    private BaseRoomFragment contentFragment;
    private SVGAImageView carSvgaView;
    private AnimView carAnimView;
    private SVGAParser svgaParser;
    /**
     * Set by playCarEffect when a car starts. Cleared by the SVGA finish and error callbacks, a
     * malformed effect URL, or onRoomCardPlayEndEvent. While it is set, new cars only wait in
     * carQueue.
     */
    private boolean carPlaying;
    private EffectOverlayBinding gameBinding;
    /**
     * Read from "is_room_min" in onInitArguments and passed to the content fragment's factory in
     * initiate.
     */
    private boolean minimized;
    /**
     * Prize-broadcast messages in arrival order. The head is the one on screen, and the timer in
     * queueChatMessage drops it on each later tick.
     */
    private List<ChatRoomMessage> pendingMessages;

    /**
     * Timer that steps through pendingMessages. It is replaced when the list restarts from empty
     * and disposed in onDestroyView.
     */
    private Disposable messageDisposable;
    /**
     * Set just before a new timer starts so its first tick shows the head instead of dropping it.
     */
    private boolean keepHead;
    private AnnouncementDialog prizeDialog;
    /**
     * Stays null until a show method first inflates the stub; it is reused after that, since a
     * ViewStub can be inflated only once.
     */
    private GiftV2View giftView;
    private ViewStub giftViewStub;

    /**
     * Stores the room uid under "ROOM_UID" and the flag under "is_room_min"; onInitArguments here
     * reads back only the flag.
     */
    public static RoomEffectFragment newInstance(long roomUid, boolean isMinimum) {
        RoomEffectFragment fragment = new RoomEffectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putBoolean("is_room_min", isMinimum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Subscribes on every resume, and bindToLifecycle ends the subscription. Code 64 (love effect)
     * and code 1 (screen-state tip) are handled before the isResumed check; every other branch
     * below needs the fragment to be resumed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();

        IMNetEaseManager.get().getChatRoomEventObservable()
                        .compose(bindToLifecycle())
                        .subscribe((Consumer<RoomEvent>) roomEvent -> {
                            if (roomEvent == null) {
                                return;
                            }
                            if (roomEvent.getEvent() == 64) {
                                LogUtil.print("开始处理绘制动画");
                                showLoveEffect(roomEvent.getSendLoveBean());
                            } else if (roomEvent.getEvent() == 1) {
                                addScreenStateMessage();
                            }


                            // Code 1 reaches this point as well, so it produces both the tip above
                            // and the car lookup below.
                            if (!isResumed()) return;
                            if (roomEvent.getEvent() == 1
                                    && (!SuperAdminUtil.isSuperAdmin())) {
                                // The current user's own car is looked up from the server by uid,
                                // unless the user is a super admin.
                                handleCarPlay(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                            } else if (roomEvent.getEvent() == 33) {
                                // Code 33 carries a ready-made car attachment; its fields are
                                // copied into a CarInfo, which is queued without any server call.
                                if (roomEvent.mRoomCarMsgAttachment != null) {
                                    CarInfo carInfo = new CarInfo();
                                    carInfo.setAvatar(roomEvent.mRoomCarMsgAttachment.avatar);
                                    carInfo.setNick(roomEvent.mRoomCarMsgAttachment.nick);
                                    carInfo.setEffect(roomEvent.mRoomCarMsgAttachment.effect);
                                    carInfo.setMp4Key(roomEvent.mRoomCarMsgAttachment.mp4Key);
                                    carInfo.setMp4Url(roomEvent.mRoomCarMsgAttachment.mp4Url);

                                    handleCarPlay(null, carInfo, false);
                                }
                            } else if (roomEvent.getEvent() == 35) {
                                // The remaining codes each map to one GiftV2View display; codes
                                // not matched here are ignored.
                                showMultiGiftReceive(roomEvent.getMultiGiftReceiveInfo());
                            } else if (roomEvent.getEvent() == 34) {
                                showGiftReceive(roomEvent.getGiftReceiveInfo());
                            } else if (roomEvent.getEvent() == 39) {
                                showMagicReceive(roomEvent.getMagicReceivedInfo());
                            } else if (roomEvent.getEvent()
                                    == 40) {
                                showMultiMagicReceive(roomEvent.getMultiMagicReceivedInfo());
                            } else if (roomEvent.getEvent()
                                    == 53) {
                                showGiftMultiReceiver(roomEvent.getGiftMultiReceiverInfo());
                            }
                        });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 播放座驾动画
     */
    private void playCarEffect(CarInfo carInfo) {
        // Returns without playing, and without touching carPlaying, when both the effect and the
        // mp4 URL are empty or room gift effects are off.
        String effect = carInfo.getEffect();
        if (TextUtils.isEmpty(effect) && TextUtils.isEmpty(carInfo.getMp4Url())) {
            return;
        }
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        carPlaying = true;

        // mp4播放
        if (carInfo.useMp4UrlPlay()) {
            carAnimView.setVisibility(View.VISIBLE);
            // The mp4 player signals its end by posting RoomCarPlayEvent, on failure or when the
            // video is destroyed. onRoomCardPlayEndEvent then hides the view and moves the queue
            // on.
            carAnimView.setAnimListener(new VapAnimListener() {
                @Override
                public void onFailed(int errorType, String errorMsg) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RoomCarPlayEvent());
                }

                @Override
                public void onVideoDestroy() {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RoomCarPlayEvent());
                }

                @Override
                public void onVideoStart() {
                    super.onVideoStart();
                }
            });
            VapExtKt.playRoomCarMp4(carAnimView, carInfo);
            // Returns so that the SVGA path is not also tried for an mp4 car.
            return;
        }

        // The SVGA path needs effect to be a valid URL. A malformed one clears carPlaying and ends the car.
        try {
            svgaParser.decodeFromURL(
                    new URL(effect),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                            // One loop that clears after detach, so each car plays once; its end
                            // arrives through the SVGACallback set in onFindViews.
                            carSvgaView.setVisibility(View.VISIBLE);
                            carSvgaView.setLoops(1);
                            carSvgaView.setClearsAfterDetached(true);
                            SVGADrawable drawable =
                                    new SVGADrawable(svgaVideoEntity);
                            carSvgaView.setImageDrawable(drawable);
                            carSvgaView.startAnimation();
                        }

                        @Override
                        public void onError() {
                            // A decode failure ends the car the same way the mp4 path does, by
                            // posting RoomCarPlayEvent so the queue moves on.
                            carPlaying = false;
                            carSvgaView.setVisibility(View.GONE);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomCarPlayEvent());
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            carPlaying = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomCarPlayEvent());
        }
    }

    @SuppressLint("CheckResult")
    private void handleCarPlay(String uid, CarInfo carInfo, boolean isPlayHttp) {
        // With isPlayHttp, the uid's user info is fetched, and the car is used only when it is in
        // use and its status is 3. Otherwise carInfo was built from a room message and goes
        // straight to the queue.
        if (isPlayHttp) {
            UserModel.get()
                     .getUserInfoFromServer(Long.valueOf(uid))
                     .subscribe(userInfo -> {
                         if (userInfo != null
                                 && userInfo.getCarInfo() != null
                                 && userInfo.getCarInfo().isUsing()
                                 && userInfo.getCarInfo().getStatus() == 3) {
                             CarInfo userCarInfo = userInfo.getCarInfo();
                             userCarInfo.setAvatar(userInfo.getAvatar());
                             userCarInfo.setNick(userInfo.getNick());
                             // Queued only with gift effects on, the same check playCarEffect
                             // makes, and only if the car will be played.
                             if (AvRoomDataManager.get().mIsNeedGiftEffect
                                     && (userInfo.getNobleInfo() == null
                                     || !userInfo.getNobleInfo().isNobleEnterHide())) {
                                 carQueue.add(userCarInfo);
                             }

                             // This block and the next cover two cases: no noble info, or noble
                             // info without enter-hide. In both, the car plays if none is playing
                             // and a car-play message goes to the room through the SDK. A noble
                             // with enter-hide set gets neither.
                             if (userInfo.getNobleInfo() == null) {
                                 if (!carPlaying) {
                                     playCarEffect(userCarInfo);
                                 }
                                 IMNetEaseManager.get()
                                                 .sendCarPlayRoomMsgBySdk(
                                                         userInfo.getCarInfo(),
                                                         userInfo.getUid(),
                                                         userInfo.getNick(),
                                                         userInfo.getAvatar(),
                                                         userInfo.getCarInfo().getMp4Url(),
                                                         userInfo.getCarInfo().getMp4Key())
                                                 .subscribe();
                             }

                             if (userInfo.getNobleInfo() != null
                                     && !userInfo.getNobleInfo().isNobleEnterHide()) {
                                 if (!carPlaying) {
                                     playCarEffect(userCarInfo);
                                 }
                                 IMNetEaseManager.get()
                                                 .sendCarPlayRoomMsgBySdk(
                                                         userInfo.getCarInfo(),
                                                         userInfo.getUid(),
                                                         userInfo.getNick(),
                                                         userInfo.getAvatar(),
                                                         userInfo.getCarInfo().getMp4Url(),
                                                         userInfo.getCarInfo().getMp4Key())
                                                 .subscribe();
                             }
                         }
                     });
        } else {
            // A room-message car starts at once unless an SVGA is animating or a car is already
            // marked as playing.
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carQueue.add(carInfo);
            }

            if (!carSvgaView.isAnimating() && !carPlaying) {
                playCarEffect(carInfo);
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (contentFragment != null) {
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // A null bundle or a missing key leaves minimized false.
        if (bundle != null) {
            minimized = bundle.getBoolean("is_room_min", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onFindViews() {
        // Binds the overlay that holds the game result image and the confetti view used by
        // observeGameEvents and showVictoryEffect.
        gameBinding = DataBindingUtil.bind(mView);

        carSvgaView = mView.findViewById(R.id.room_car_svga);
        giftViewStub = mView.findViewById(R.id.vs_gift_view);
        carAnimView = mView.findViewById(R.id.room_car_anim);
        svgaParser = new SVGAParser(mContext);

        carSvgaView.setVisibility(View.GONE);
        // This callback is what advances carQueue after an SVGA car finishes; mp4 cars advance
        // through onRoomCardPlayEndEvent instead.
        carSvgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onFinished() {
                // Drops the finished head and plays the next one; the view is hidden only when the
                // queue is already empty. For example, with queue [A, B], A finishing removes A
                // and plays B, and B finishing removes B and starts nothing.
                carPlaying = false;
                if (CollectionUtils.isEmpty(carQueue)) {
                    carSvgaView.setVisibility(View.GONE);
                } else {
                    carQueue.remove(0);
                    if (!CollectionUtils.isEmpty(carQueue)) {
                        playCarEffect(carQueue.get(0));
                    }
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
    }
    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Without room info no content fragment is created, so the forwarding methods see null and
        // do nothing.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        if (AvRoomDataManager.get().isBlindDateRoom()) {
            contentFragment = BlindDateRoomFragment.switchGameMode(minimized);
        } else {
            contentFragment = HomePartyRoomFragment.switchGameMode(minimized);
        }
        contentFragment.setRoomListener(this);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, contentFragment);
        // Commits even after state has been saved; the swap may then be lost when state is
        // restored.
        transaction.commitAllowingStateLoss();

        // The room's animation setting becomes the gift-effect flag only while haveSelfChange is
        // false.
        if (!AvRoomDataManager.get().haveSelfChange && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }

        // Only code-49 events are taken here; their chat messages go to the prize-broadcast queue.
        IMNetEaseManager.get()
                        .getChatRoomEventObservable()
                        .compose(bindToLifecycle())
                        .filter((io.reactivex.functions.Predicate<RoomEvent>) event -> event.getEvent() == 49).subscribe((Consumer<RoomEvent>) event -> {
            queueChatMessage(event.getChatRoomMessage());
        });

        observeGameEvents();

    }

    /**
     * A game event of type 6 shows a result image, but only in game mode; any other type hides it.
     * A draw shows the draw image. Otherwise the current user as first winner gets the victory
     * effect, the current user as first failer gets the defeat image and a lose sound after 500
     * ms, and anyone else sees the victory image.
     */
    @SuppressLint("CheckResult")
    private void observeGameEvents() {
        EventBus.get().observe(GameEvent.class)
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((Consumer<GameEvent>) gameEvent -> {
            if (gameEvent.getType() == 6) {
                if (!AvRoomDataManager.get().gameModel) return;
                gameBinding.effectImage.setVisibility(View.VISIBLE);
                GameResultInfo.ResultBean result = gameEvent.getResultInfo();
                if ("draw".equals(result.getResultType())) {
                    gameBinding.effectImage.setImageResource(R.drawable.room_cp_game_draw);
                } else {
                    // A non-draw result is expected to list at least one winner, and also at least
                    // one failer when the winner is someone else.
                    GameResultInfo.ResultBean.UsersBean winnerUser = result.getWinners().get(0);
                    if (winnerUser.getUid() == AuthModel.get().getCurrentUid()) {
                        showVictoryEffect();
                    } else {
                        GameResultInfo.ResultBean.UsersBean failerUser = result.getFailers().get(0);
                        if (failerUser.getUid() == AuthModel.get().getCurrentUid()) {
                            gameBinding.effectImage.postDelayed(()->playRawSound(getActivity(), R.raw.lose), 500);
                            gameBinding.effectImage.setImageResource(R.drawable.room_cp_game_defeated);
                        } else {
                            gameBinding.effectImage.setImageResource(R.drawable.room_cp_game_victory);
                        }
                    }
                }
            } else {
                gameBinding.effectImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPositionChanged(int positionId) {
        super.onPositionChanged(positionId);
        if (contentFragment != null) {
            contentFragment.onMicPositionTapped(positionId);
        }
    }

    /**
     * Only RoomBoxPrizeAttachment messages that carry a broadcast open a dialog. The previous
     * dialog is dismissed first, so this method keeps at most one open, and the dialog type is set
     * to 1 before construction.
     */
    private void showPrizeBroadcast(final ChatRoomMessage chatRoomMessage) {
        if (!(chatRoomMessage.getAttachment() instanceof RoomBoxPrizeAttachment)) return;

        GlobalAnnouncementInfo bCast = ((RoomBoxPrizeAttachment) chatRoomMessage.getAttachment()).getBroadcast();
        if (bCast == null) return;
        dismissPrizeDialog();
        bCast.setDialogType(1);
        prizeDialog = new AnnouncementDialog(mContext, bCast);
        prizeDialog.show();
    }

    /**
     * Each show method below follows the same steps: ignore null, ignore when not resumed, inflate
     * the stub once, then pass the info to GiftV2View.
     */
    private void showGiftMultiReceiver(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        if (giftMultiReceiverInfo == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMultiGift(giftMultiReceiverInfo);
    }

    private void showMultiGiftReceive(MultiGiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMultiGiftReceive(giftReceiveInfo);
    }

    private void showGiftReceive(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGift(giftReceiveInfo);
    }

    private void showMagicReceive(MagicReceivedInfo magicReceiveInfo) {
        if (magicReceiveInfo == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMagic(magicReceiveInfo);
    }

    private void showMultiMagicReceive(MultiMagicReceivedInfo multiMagicReceiveInfo) {
        if (multiMagicReceiveInfo == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMultiMagic(multiMagicReceiveInfo);
    }

    private void showLoveEffect(SendLoveBean sendLoveBean) {
        if (sendLoveBean == null) return;
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showSendLove(sendLoveBean);
    }

    /**
     * Starts a new timer when none exists, or when this message brought the list back to one
     * entry. The timer ticks at 0 s and then every 6 s; each tick drops the head unless keepHead
     * is set, then shows the new head. For example, A queued at t=0 is shown at once and B queued
     * at t=2 waits. At t=6 A is dropped and B shown; at t=12 B is dropped and the filter stops. C
     * queued at t=14 restarts the timer and shows immediately.
     */
    private void queueChatMessage(ChatRoomMessage chatRoomMessage) {
        if (pendingMessages == null) pendingMessages = new ArrayList<>();
        pendingMessages.add(chatRoomMessage);
        if (messageDisposable == null || pendingMessages.size() == 1) {
            if (messageDisposable != null) {
                messageDisposable.dispose();
            }
            keepHead = true;
            messageDisposable = Observable.interval(0L, 6L, TimeUnit.SECONDS)
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .doOnNext((Consumer<Long>) aLong -> {
                                                   // The head is dropped before the filter runs, so an
                                                   // emptied list shows nothing until a new message
                                                   // restarts the timer.
                                                   if (pendingMessages.size() > 0 && !keepHead)
                                                       pendingMessages.remove(0);
                                                   keepHead = false;
                                               })
                                               .filter((io.reactivex.functions.Predicate<Long>) aLong -> pendingMessages.size() > 0 &&
                                                                                                                     pendingMessages.get(0) != null)
                                               .subscribe((Consumer<Long>) aLong -> {
                                                   showPrizeBroadcast(pendingMessages.get(0));
                                               });
        }
    }

    /**
     * Plays a raw resource once on a new MediaPlayer that releases itself on completion. An
     * IOException during setup releases the player at once, and the descriptor is closed in every
     * case. Any other exception is only printed.
     */
    private void playRawSound(Context context, int resId) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                                          file.getStartOffset(),
                                          file.getLength());
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                mediaPlayer.release();
            } finally {
                file.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showVictoryEffect() {
        gameBinding.effectImage.postDelayed(()->playRawSound(getActivity(), R.raw.win), 500);
        gameBinding.effectImage.setImageResource(R.drawable.room_cp_game_victory);

        nl.dionsegijn.konfetti.ParticleSystem builder = gameBinding.konfettiView.build();
        builder.addColors(new int[]{
                Color.parseColor("#fe3864"),
                Color.parseColor("#64ffa6"),
                Color.parseColor("#ffdb00"),
                Color.parseColor("#73eaff"),
                Color.parseColor("#d350ff")
        });
        builder.setDirection(0d, 359d);
        builder.setSpeed(1f, 5f);
        builder.setFadeOutEnabled(true);
        builder.setTimeToLive(2000L);
        builder.addShapes(new nl.dionsegijn.konfetti.models.Shape[]{nl.dionsegijn.konfetti.models.Shape.RECT});
        builder.addSizes(new Size[]{
                new Size(12, 5f),
                new Size(16, 6f)
        });
        builder.setPosition(-50f, Float.valueOf(gameBinding.konfettiView.getWidth() + 50f), -50f, Float.valueOf(-50f));
        builder.burst(60);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        // Any running car animation is cleared before the view goes.
        if (carSvgaView.isAnimating()) {
            carSvgaView.clearAnimation();
        }
        if (giftView != null) giftView.release();
        // Matches the register in onViewCreated, so car end events stop with the view.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Disposed after super.onDestroyView, together with the prize dialog, so no broadcast
        // shows once the view is gone.
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
        dismissPrizeDialog();
    }

    public void refreshContent() {
        // Only passes the request on to the content fragment's popups.
        if (contentFragment != null) {
            contentFragment.dismissPopupDialog();
        }
    }

    @Override
    public void showActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        // Banners are shown only once the content fragment is added.
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.showActivityBanners(actionDialogInfos);
        }
    }

    private void dismissPrizeDialog() {
        if (prizeDialog != null && prizeDialog.isShowing()) {
            prizeDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next broadcast always builds a
        // fresh dialog.
        prizeDialog = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here until onDestroyView, this fragment receives RoomCarPlayEvent through
        // onRoomCardPlayEndEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomCardPlayEndEvent(RoomCarPlayEvent event) {
        // Ends an mp4 car, an SVGA decode error or a malformed URL. It hides the mp4 view, drops
        // the head and plays the next queued car, if any.
        carPlaying = false;
        if (carAnimView != null) {
            carAnimView.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(carQueue)) {
            carQueue.remove(0);
            if (!CollectionUtils.isEmpty(carQueue)) {
                playCarEffect(carQueue.get(0));
            }
        }
    }

    /**
     * 添加屏幕关闭状态消息
     */
    private void addScreenStateMessage() {
        // A closed screen takes priority: a custom message with the closed-screen tip is added.
        // Otherwise, when the room has animation effects off, a tip message is added. Without
        // current room info, nothing is added.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            RoomInfoAttachment screenAttachment = new RoomInfoAttachment(20, 203);
            ChatRoomMessage screenMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()),
                    screenAttachment);
            screenMessage.setContent(SuperAdminUtil.getClosePubScreenTips());
            IMNetEaseManager.get().addCloseScreenMessages(screenMessage);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo != null && !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
            ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("");
            tipMessage.setContent("礼物特效");
            IMNetEaseManager.get().addCloseScreenMessages(tipMessage);
        }
    }
}
