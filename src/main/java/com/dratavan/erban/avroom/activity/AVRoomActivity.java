/*
 * Runs the voice room screen. It reads a room uid from the launching intent, asks AvRoomPresenter
 * for that room's info and entry, and shows one RoomEffectFragment per room in a ViewPager:
 * several in party mode, where paging wraps around at the ends, and one otherwise. Room events
 * from IMNetEaseManager's observable, EventBus posts and NIM broadcast messages become toasts,
 * dialogs, the offline view, kick-out handling or a finish. State is shared through the
 * AvRoomDataManager singleton (current room info, party room list, mini-room flags), which the
 * static start methods update before launching. Full-server gift broadcasts wait in a queue and
 * are shown one dialog at a time, and applyRoomBackground draws the room background behind a
 * one-entry url cache.
 */
package com.dratavan.erban.avroom.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.allservice.DialogQueueManager;
import com.dratavan.erban.avroom.fragment.AbstractActionDialogFragment;
import com.dratavan.erban.avroom.fragment.PasswordDialogFragment;
import com.dratavan.erban.avroom.fragment.RoomEffectFragment;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.presenter.AvRoomPresenter;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.home.adapter.HomeFragmentPagerAdapter;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.roomview.RoomActionView;
import com.dratavan.erban.treasure_box.service.OpenBoxService;
import com.dratavan.erban.treasure_box.service.OpenHonourBoxService;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.LoadingDialog;
import com.dratavan.erban.ui.widget.NobleOpenNoticeView;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceGiftDialog;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceLevelOneDialog;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceLevelThreeDialog;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceLevelTwoDialog;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceOwnRoomDialog;
import com.dratavan.erban.ui.widget.giftdialog.MonsterDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.patriarch.event.CloseMinRoomEvent;
import com.dratavan.xchat_android_core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.dratavan.xchat_android_core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.event.ChangeToAtherRoomEvent;
import com.dratavan.xchat_android_core.room.event.RoomClearScreenEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SAdminOptUtil;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;
import common.redpacket.event.RedPacketGuideEvent;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The CreatePresenter annotation supplies the AvRoomPresenter. The presenter reports back through
 * the RoomActionView callbacks implemented here, such as onRoomInfo, onRequestError,
 * onActionResult and onDismissLoading.
 */
@CreatePresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<RoomActionView, AvRoomPresenter> implements View.OnClickListener, RoomActionView {
    /**
     * Dialog that currently shows the head of giftQueue. onDestroy detaches its dismiss listener
     * before dismissing it, so the queue chain does not go on.
     */
    private Dialog giftDialog;
    /**
     * Created on first use in handleBroadcastMessage. The head is the gift whose dialog is on
     * screen and is removed only when that dialog is dismissed. onResume clears the queue.
     */
    private LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;

    private RelativeLayout roomOfflineView;
    private ViewStub roomOfflineStub;
    private ViewStub nobleNoticeStub;
    private ViewStub hiPartyTipsStub;
    private NobleOpenNoticeView nobleNoticeView;
    /**
     * Fragment of the selected page. It receives action dialogs and seat-count updates. In party
     * mode the fragment for list index 0 is the first current one.
     */
    private AbstractActionDialogFragment currentFragment;
    /**
     * Uid of the room being entered. It comes from the "ROOM_UID" extra and is replaced by the
     * first party-list entry in party mode. onPageSelected rewrites it from the shared list as
     * pages change.
     */
    private long roomUid;
    /**
     * Last room info delivered by onRoomInfo or taken from mCurrentRoomInfo on successful entry.
     * The offline view and its home-page button read it.
     */
    private RoomInfo roomInfo;
    private PasswordDialogFragment pwdDialogFragment;
    private GiftBroadcastObserver broadcastObserver;
    private ImageView headWearView;
    private ImageView avatarView, avatarBg;

    private TextView nickView;
    private LoadingDialog loadingDialog;
    private MonsterDialog monsterDialog;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Index of the last selected page. onPageScrollStateChanged reads it to decide whether a drag
     * at an end should wrap around.
     */
    private int pageIndex = 0;
    private HomeFragmentPagerAdapter pagerAdapter;
    /**
     * Becomes false when a scroll reaches state 2 (settling). Any other state change sets it back
     * to true. An idle state only wraps the pager while this is still true, which means a drag
     * ended without the pager settling.
     */
    boolean pageIdle = true;
    /**
     * Static so the static applyRoomBackground can read it. When a room has no custom background
     * and is not type 5, it picks the pk background over the default one.
     */
    public static boolean pkMode = false;
    private SVGAImageView svgaBg;
    private View bgView;
    /**
     * Created on first use in getPatriarchHelper and closed in onDestroy.
     */
    ConfirmDialogHelper patriarchHelper;
    /**
     * Registered in onCreate, paused in onPause, resumed in onResume and unregistered in
     * onDestroy.
     */
    private DialogQueueManager dialogQueue = new DialogQueueManager();
    /**
     * Level-up overlay, inflated from its stub on first use and reused after that.
     */
    private View levelUpView;

    /**
     * Acts only while GameModel reports a game being prepared. The status update uses value 2, and
     * the cancel-prepare message is sent only after that update emits. The pool removal is
     * subscribed at the same time and does not wait for it.
     */
    private void cancelGamePrepare() {
        if (GameModel.get().prepareGame()) {
            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2, GameModel.get().getGameId(), GameModel.get().getGameName(), false)
                    .subscribe(gameInfo -> {
                        GameModel.get().sendCancelPrepare();
                    });
            GameModel.get().removePool(GameModel.get().getGameId()).subscribe();
        }
    }

    /**
     * Callback for patriarch limit dialogs. It posts PmDismissAllLimitDialogEvent so any other
     * open limit dialogs close, then asks the presenter to exit the room.
     */
    private void onPmLimitDismissed() {
        EventBus.getDefault().post(new PmDismissAllLimitDialogEvent());
        getMvpPresenter().exitRoom();
    }

    /**
     * Rebuilds the pager from AvRoomDataManager's current room. Pages are rebuilt only while
     * currentFragment is not yet a RoomEffectFragment, so repeated calls keep the existing
     * fragments. onNewIntent clears currentFragment to force a rebuild. With no current room info,
     * only the optional member request runs.
     */
    private void refreshRoom(boolean needWait) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            applyRoomBackground(this, roomInfo, svgaBg, backPicCache, bgView);
            // An unsupported room type shows a toast and exits through exitRoom(false), which
            // means a presenter exit and then finish. The return skips the pager and action
            // dialogs.
            if (!roomInfo.isSupportType()) {
                toast("该房间类型不支持，请升级版本");
                exitRoom(false);
                return;
            }

            if (!(currentFragment instanceof RoomEffectFragment)) {
                fragments.clear();
                List<SimplePartyRoomInfo> roomUidList = AvRoomDataManager.get().getRoomUidList();
                // Party mode creates one fragment per shared list entry, in list order.
                // onPageSelected depends on this because it reads both lists at the same position.
                if (AvRoomDataManager.get().isParty()) {
                    for (int i = 0; i < roomUidList.size(); i++) {
                        RoomEffectFragment fragment = RoomEffectFragment.newInstance(roomUidList.get(i).getUid(), needWait);
                        if (i == 0) {
                            currentFragment = fragment;
                        }
                        fragments.add(fragment);
                    }
                    showPartyTip();
                } else {
                    // Outside party mode there is one fragment for roomUid, and an entry for that
                    // uid is appended to the shared room list.
                    currentFragment = RoomEffectFragment.newInstance(roomUid, needWait);
                    SimplePartyRoomInfo info = new SimplePartyRoomInfo();
                    info.setUid(roomUid);
                    roomUidList.add(info);
                    fragments.add(currentFragment);
                }
            }
            if (fragments != null && fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.notifyDataSetChanged();
            }
            // The loaded action dialogs come back through onActionsLoaded, which passes them on
            // only to a visible current fragment.
            getMvpPresenter().loadActionDialog(2);
        }
        // Only the onCreate path passes true. onDismissLoading passes false and then makes the
        // same member request itself.
        if (needWait) {
            getMvpPresenter().requestNormalChatMember();
        }
    }

    /**
     * Leaves the screen but keeps the room joined. isMiniRoom is set and roomNoDestory cleared,
     * and onResume reverses both. super.onBackPressed is called directly because this class's own
     * override would route back here.
     */
    private void exitMiniRoom() {
        cancelGamePrepare();
        //取消发起游戏
        ImGameMode.get().exitCancelGame(true);
        AvRoomDataManager.get().roomNoDestory = false;
        AvRoomDataManager.get().isMiniRoom = true;
        super.onBackPressed();
    }


    /**
     * Handles room event code 1. mCurrentRoomInfo is dereferenced at once, so it must already be
     * set when this event arrives. The method then closes the progress and password dialogs and
     * starts any game carried by the intent.
     */
    private void onEnterRoomSuccess() {
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        FixedTagLog.logInfo("进入房间成功：" + roomInfo.getRoomId());
        dismissWaitingDialogs();
        handleGameUrl();
    }


    /**
     * Closes the progress dialog shown while entering and any password dialog, which is no longer
     * needed once entry has succeeded or failed.
     */
    private void dismissWaitingDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialogFragment != null) {
            pwdDialogFragment.dismiss();
        }
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    /**
     * Shows the queue head without removing it. On dismissal the listener removes the head and
     * shows the next entry while the activity is valid, otherwise it empties the queue. Example:
     * with [A, B], A is shown; dismissing A leaves [B] and shows B; dismissing B leaves [] and the
     * chain stops.
     */
    private void showNextGiftDialog() {
        if (giftQueue.size() == 0) {
            return;
        }
        giftDialog = createGiftDialog(this, giftQueue.peekFirst());
        if (giftDialog != null) {
            giftDialog.setOnDismissListener(dialog -> {
                giftQueue.pollFirst();
                if (giftQueue.peekFirst() != null) {
                    if (isValid()) {
                        showNextGiftDialog();
                    } else {
                        giftQueue.clear();
                    }
                }
            });
            giftDialog.show();
        } else {
            // When no dialog is produced, the head is dropped so it does not block later entries.
            giftQueue.pollFirst();
        }
    }

    /**
     * Switches to the room-closed overlay. The effect fragment is refreshed first. The stub is
     * inflated once and its views are cached. The owner's profile is then loaded asynchronously
     * into the overlay. Without room info the activity just finishes. Both paths then release the
     * room data and post a party-game status event.
     */
    private void showOfflineRoom() {
        RoomEffectFragment effectFragment = null;
        if (currentFragment instanceof RoomEffectFragment) {
            effectFragment = ((RoomEffectFragment) currentFragment);
        }
        if (effectFragment != null) {
            effectFragment.refreshContent();
        }

        if (this.roomInfo != null) {
            if (roomOfflineView == null) {
                // ViewStub.inflate works only once, so the inflated layout and its child views are
                // kept in fields for later calls.
                roomOfflineView = (RelativeLayout) roomOfflineStub.inflate();
                headWearView = roomOfflineView.findViewById(R.id.iv_head_wear);
                avatarView = (ImageView) roomOfflineView.findViewById(R.id.avatar);
                avatarBg = (ImageView) roomOfflineView.findViewById(R.id.avatar_bg);
                nickView = roomOfflineView.findViewById(R.id.nick);
            }

            // Passing null still marks the overlay clickable, so taps on it are consumed and do
            // not reach the room views below.
            roomOfflineView.setOnClickListener(null);
            this.roomOfflineView.setVisibility(View.VISIBLE);
            this.roomOfflineView.findViewById(R.id.home_page_btn).setOnClickListener(this);
            this.roomOfflineView.findViewById(R.id.back_btn).setOnClickListener(this);
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                applyRoomBackground(this, roomInfo, svgaBg, backPicCache, bgView);
            }

            // The owner uid comes from the field roomInfo, not from mCurrentRoomInfo. The
            // subscription goes into the base class's mCompositeDisposable. On error the avatar
            // and nick stay as they were.
            UserModel.get().getUserInfo(this.roomInfo.getUid())
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(UserInfo info) {
                            bindUserInfo(info);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {
            finish();
        }

        // This runs whether the overlay was shown or the activity is finishing, so the shared room
        // state is reset in both cases.
        AvRoomDataManager.get().release();
        // 广播
        EventBus.getDefault().post(new RoomPartyGameEvent().setGameStatus("3"));
    }

    /**
     * Shows the party-room tip until the user taps it, and the tap stores false under the
     * preference key. The stub is inflated only while it still has a parent, because inflation
     * takes it out of the hierarchy. After inflation, setVisibility on the stub is forwarded to
     * the inflated layout, so the stub field keeps controlling the tip.
     */
    private void showPartyTip() {
        if ((boolean) SharedPreferenceUtils.get("show_party_room_first_enter_tip", true)) {
            if (hiPartyTipsStub.getParent() != null) {
                LinearLayout layout = (LinearLayout) hiPartyTipsStub.inflate();
                layout.setOnClickListener(v -> {
                    hiPartyTipsStub.setVisibility(View.GONE);
                    SharedPreferenceUtils.put("show_party_room_first_enter_tip", false);
                });
            }
            hiPartyTipsStub.setVisibility(View.VISIBLE);
        } else {
            hiPartyTipsStub.setVisibility(View.GONE);
        }
    }

    /**
     * Only intents built by startGameRoom carry "gameUrl", and that method also puts "gameInfo",
     * which is dereferenced here without a null check. After opening the game screen and setting
     * status 5, a zero aiUid sends a game-start message. Otherwise the AI user is put on a mic
     * seat: seat 0 when findFreePositionNoOwner returns 0, else the seat from findFreePosition.
     */
    private void handleGameUrl() {
        String gameUrl = getIntent().getStringExtra("gameUrl");
        AbsNimLog.e("游戏地址" + gameUrl);
        if (!TextUtils.isEmpty(gameUrl)) {
            long aiUid = getIntent().getLongExtra("aiUid", 0L);
            GameInfo gameInfo = (GameInfo) getIntent().getSerializableExtra("gameInfo");
            //游戏中状态更新
            //开打H5游戏
            PlayGameActivity.startAiGame(this, gameUrl, aiUid);
            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 5, gameInfo.getGameId(), gameInfo.getGameName(), false).subscribe();
            if (aiUid == 0) {
                GameModel.get().sendGameStartMsg(gameInfo);
            } else {
                if (AvRoomDataManager.get().findFreePositionNoOwner() == 0) {
                    getMvpPresenter().upAiMicPhone(0, aiUid + "");
                } else {
                    getMvpPresenter().upAiMicPhone(AvRoomDataManager.get().findFreePosition(), aiUid + "");
                }
            }
        }
    }

    /**
     * The presenter answers through onRoomInfo on success or onRequestError on failure.
     */
    private void requestEnterRoom() {
        getMvpPresenter().requestRoomInfo(String.valueOf(roomUid));
    }

    public ConfirmDialogHelper getPatriarchHelper() {
        if (patriarchHelper == null) {
            patriarchHelper = new ConfirmDialogHelper();
        }
        return patriarchHelper;
    }

    /**
     * Wraps the dragon-bar clear for callers. Errors show their message as a toast, and success
     * clears haveStartDragon. Both side effects run only inside a caller's subscription, and the
     * chain is tied to this activity's lifecycle through bindToLifecycle.
     */
    public Single<String> clearDragonBar() {
        return DragonBallModel.get()
                .clearDragonBar()
                .compose(bindToLifecycle())
                .doOnError((Consumer<Throwable>) throwable -> {
                    toast(throwable.getMessage());
                })
                .doOnSuccess(s -> {
                    AvRoomDataManager.get().haveStartDragon = false;
                });
    }

    /**
     * Called by the presenter when loading ends. It rebuilds the room without waiting, requests
     * the chat members and hides the loading dialog.
     */
    @Override
    public void onDismissLoading() {
        refreshRoom(false);
        getMvpPresenter().requestNormalChatMember();
        onRoomLeft();
    }

    /**
     * Only hides the paging loading dialog. Error, refresh and page-change paths call it to make
     * sure the spinner is gone.
     */
    @Override
    public void onRoomLeft() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shown while a page switch enters another party room, and hidden through onRoomLeft.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Called when the presenter finds an empty list. The spinners are hidden and the room-closed
     * overlay takes over the screen.
     */
    @Override
    public void onEmptyList() {
        onRoomLeft();
        dismissWaitingDialogs();
        showOfflineRoom();
    }

    /**
     * Triggered by RedPacketGuideEvent. Once the tip has been tapped, the stored false makes every
     * later event return early.
     */
    public void showRedPacketTip() {
        // 是否显示红包提示
        if (!(boolean) SharedPreferenceUtils.get("key_show_red_packet_tip", true)) {
            return;
        }

        ViewStub stub = findViewById(R.id.vs_red_packet_tips);
        // The stub leaves the layout on its first inflate; the tip is already there then.
        if (stub == null) {
            return;
        }
        View view = stub.inflate();
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
            SharedPreferenceUtils.put("key_show_red_packet_tip", false);
        });
    }

    /**
     * Goes through exitRoom(false): the presenter exits the room and the activity finishes.
     */
    public void hideRoomDialogs() {
        exitRoom(false);
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onActionsLoaded(List<ActionDialogInfo> dialogInfos) {
        // Dialog lists that arrive while the current fragment is missing or hidden are not kept
        // for later.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showActionDialogs(dialogInfos);
        }
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    @Override
    public void onBackPressed() {
        // Because of the && short-circuit, exitCancelGame(false) is consulted only while the
        // first-exit flag is set. The flag is saved right away, so this confirmation appears at
        // most once per stored flag. Cancelling keeps the user in the room.
        if (DemoCache.readFirstExitRoom() && ImGameMode.get().exitCancelGame(false)) {
            DemoCache.saveFirstExitRoom();
            getDialogManager().showOkCancelDialog("最小化房间会取消当前游戏发起", false, new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    exitMiniRoom();
                }
            });
        } else if (nobleNoticeView != null && nobleNoticeView.getVisibility() == View.VISIBLE) {
            nobleNoticeView.setVisibility(View.GONE);
        } else {
            // During a dragon match, leaving requires confirmation. On OK the bar is cleared
            // first, and the dragon state reset and minimising run only after that clear succeeds.
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    @SuppressLint("CheckResult")
                    public void onOk() {
                        clearDragonBar().subscribe(s -> {
                            new HomePartyPresenter().clearDragonState();
                            exitMiniRoom();
                        });
                    }
                });
            } else {
                exitMiniRoom();
            }
        }
    }

    /**
     * Handles the two buttons wired up in showOfflineRoom. The home-page button opens the owner's
     * profile and finishes, but only while room info is known.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.home_page_btn:
                if (roomInfo != null) {
                    UserInfoActivity.IntentLauncher.start(this, roomInfo.getUid());
                    finish();
                }
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls below, or they would return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_room);
        dialogQueue.register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Defaults to 0 when the extra is absent, as with startPartyRoom. In party mode the first
        // shared list entry replaces it if one exists.
        roomUid = getIntent().getLongExtra("ROOM_UID", 0L);
        if (getIntent().getBooleanExtra("is_party", false)) {
            List<SimplePartyRoomInfo> roomUidList = AvRoomDataManager.get().getRoomUidList();
            if (roomUidList != null && roomUidList.size() > 0) {
                roomUid = roomUidList.get(0).getUid();
            }
        }
        fragments = new ArrayList<>();
        svgaBg = findViewById(R.id.svga_image_view_bg);
        roomOfflineStub = findViewById(R.id.vs_room_offline);
        nobleNoticeStub = findViewById(R.id.vs_noble_open_notice);
        hiPartyTipsStub = findViewById(R.id.vs_hiparty_room_tips);
        viewPager = findViewById(R.id.viewpager);
        bgView = findViewById(R.id.view);

        new SVGAParser(this);

        // Marks the room screen as open in RtcEngineManager. onDestroy sets it back to false.
        RtcEngineManager.get().setOpenAVRoomActivity(true);

        // Room events are handled on this subscription, which is bound to the activity lifecycle.
        // Codes without a case in handleRoomEvent are ignored there.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) event -> handleRoomEvent(event));
        // The enter-room statistic is recorded only for rooms owned by someone other than the
        // logged-in user.
        if (roomUid != AuthModel.get().getCurrentUid()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ENTERROOM, "进入别人房间");
        }
        EventBus.getDefault().register(this);

        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection hides any leftover spinner. When both lists have entries, a new
                // spinner is shown, the fragment at the new position becomes current, a
                // clear-screen event is posted and the room at the same index is entered. The
                // shared list must therefore have at least position + 1 entries.
                onRoomLeft();
                pageIndex = position;
                List<SimplePartyRoomInfo> roomUidList = AvRoomDataManager.get().getRoomUidList();
                if (fragments != null && fragments.size() > 0 && roomUidList != null && roomUidList.size() > 0) {
                    showLoadingDialog();
                    currentFragment = (AbstractActionDialogFragment) fragments.get(position);
                    // 通知红包清屏
                    EventBus.getDefault().post(new RoomClearScreenEvent());
                    roomUid = roomUidList.get(position).getUid();
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.room_hiparty_slide, "房间内-滑动切换嗨聊房");
                    requestEnterRoom();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wrap-around example with 3 pages: on page 2, a drag toward a next page gives
                // states 1 then 0 with no 2, so pageIdle stays true and the pager jumps to page 0.
                // From page 0, a drag the other way jumps to page 2. A single page never wraps.
                if (state == 2) {
                    pageIdle = false;
                } else if (state == 0 && pageIdle) {
                    if (fragments.size() != 1 && pageIndex == fragments.size() - 1) {
                        showLoadingDialog();
                        viewPager.setCurrentItem(0);
                    } else if (fragments.size() != 1 && pageIndex == 0) {
                        showLoadingDialog();
                        viewPager.setCurrentItem(fragments.size() - 1);
                    }
                } else {
                    pageIdle = true;
                }
            }
        });
        // The adapter is set after the listener, and the pages themselves arrive later through
        // refreshRoom.
        viewPager.setAdapter(pagerAdapter);
        // A first entry, or a change to a different room, goes through the presenter behind a
        // progress dialog. Otherwise the room already joined is rebuilt at once from
        // AvRoomDataManager.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text), false);
            requestEnterRoom();
        } else {
            refreshRoom(true);
        }
    }

    @Override
    protected void onDestroy() {
        getDialogManager().dismissDialog();

        // A running dragon match is cleared with a bare subscription. Errors are swallowed and the
        // flag is reset only on success.
        if (AvRoomDataManager.get().haveStartDragon) {
            DragonBallModel.get().clearDragonBar()
                    .subscribe(s -> AvRoomDataManager.get().haveStartDragon = false, throwable -> {
                    });
        }

        // The password dialog is dismissed only while it is attached and the activity is not
        // finishing.
        if (pwdDialogFragment != null && pwdDialogFragment.isAdded() && !isFinishing()) {
            pwdDialogFragment.dismiss();
            pwdDialogFragment = null;
        }

        // The monster dialog is released before it is dismissed, and the field is nulled so a
        // later event creates a fresh one.
        if (monsterDialog != null) {
            monsterDialog.release();
            monsterDialog.dismiss();
            monsterDialog = null;
        }
        if (svgaBg.isAnimating()) {
            svgaBg.clearAnimation();
        }

        EventBus.getDefault().unregister(this);
        RtcEngineManager.get().setOpenAVRoomActivity(false);
        super.onDestroy();
        // The dismiss listener is removed first, because otherwise dismissing would pop the queue
        // and could open the next gift dialog during teardown.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }
        if (patriarchHelper != null) {
            patriarchHelper.close();
        }
        dialogQueue.unregister();
        // Resets the flag set by startFromWatchword, so the next entry is checked normally in
        // onRoomInfo.
        AvRoomDataManager.get().fromWatchwordEnterRoom = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushMsgPmLimitTimeEvent(ImPushMsgPmLimitTimeEvent e) {
        // Shows the pushed limit message. Closing the dialog runs onPmLimitDismissed.
        getPatriarchHelper().showConfirm(this, e.getData(), true, this::onPmLimitDismissed);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        this.finish();
    }

    /**
     * Receives NIM broadcast messages while the activity is resumed. It holds the activity only
     * weakly, and as a static nested class it has no implicit outer reference. The content is
     * parsed as JSON, its "body" string is handed to handleBroadcastMessage, and each failed step
     * (null message, empty content, collected or invalid activity, parse error, missing or empty
     * body) returns silently.
     */
    private static class GiftBroadcastObserver implements Observer<BroadcastMessage> {
        private WeakReference<AVRoomActivity> mReference;

        GiftBroadcastObserver(AVRoomActivity act) {
            mReference = new WeakReference<>(act);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (null == broadcastMessage) {
                return;
            }
            String content = broadcastMessage.getContent();
            FixedTagLog.logInfo("全服礼物全局广播:" + content);
            if (TextUtils.isEmpty(content)) {
                return;
            }

            AVRoomActivity act = mReference.get();
            if (null == act) {
                return;
            }

            if (act.isValid()) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(content);
                } catch (Exception e) {
                    jsonObject = null;
                }

                if (jsonObject == null) {
                    return;
                }

                if (jsonObject.containsKey("body")) {
                    String body = jsonObject.getString("body");
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    act.handleBroadcastMessage(body);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent reads, such as in handleGameUrl, see the new extras and
        // not the original ones.
        setIntent(intent);
        long uid = intent.getLongExtra("ROOM_UID", 0L);
        // A party intent with a non-empty shared list restarts in party mode at the first room. A
        // null or empty list turns party mode off and falls through to the uid check below.
        if (getIntent().getBooleanExtra("is_party", false)) {
            if (AvRoomDataManager.get().getRoomUidList() != null) {
                List<SimplePartyRoomInfo> roomUidList = AvRoomDataManager.get().getRoomUidList();
                if (roomUidList.size() > 0) {
                    AvRoomDataManager.get().setIsParty(true);
                    roomUid = roomUidList.get(0).getUid();
                    // Clearing currentFragment makes refreshRoom fail its RoomEffectFragment
                    // check, so the pages are rebuilt for the new list.
                    if (currentFragment != null) {
                        currentFragment = null;
                    }
                    if (roomUid != AuthModel.get().getCurrentUid()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ENTERROOM, "进入别人房间");
                    }
                    requestEnterRoom();
                    return;
                } else {
                    AvRoomDataManager.get().setIsParty(false);
                }
            } else {
                AvRoomDataManager.get().setIsParty(false);
            }
        }

        // The same nonzero uid re-enters the current room. Anything else, including 0 from an
        // intent without "ROOM_UID", exits this room and posts a change event. Example: roomUid
        // 100 and extra 100 means re-enter; extra 200 means changeToOtherRoom(200).
        if (uid != 0 && uid == roomUid) {
            requestEnterRoom();
        } else {
            changeToOtherRoom(uid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Broadcast gifts are not observed while paused. onResume registers the observer again and
        // clears any queued gifts.
        observeBroadcast(false);
        dialogQueue.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent event) {
        // Charm level-ups use the second style in showLevelUp, and account level-ups (true) use
        // the first.
        showLevelUp(event.getLevelName(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent event) {
        showLevelUp(event.getLevelName(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketGuideEvent(RedPacketGuideEvent event) {
        showRedPacketTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the flags set by exitMiniRoom, so the room counts as full-screen again.
        AvRoomDataManager.get().roomNoDestory = true;
        AvRoomDataManager.get().isMiniRoom = false;
        observeBroadcast(true);
        // The queue is emptied on every resume, so only gifts broadcast after this point are
        // shown.
        if (giftQueue != null) {
            giftQueue.clear();
        }
        dialogQueue.resume();
    }

    /**
     * The presenter's refresh callback releases the shared room state, shows the add_black_list
     * string and closes the screen.
     */
    @Override
    public void onRefresh() {
        onRoomLeft();
        dismissWaitingDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    /**
     * Only protocols with first == 3 are handled, and only entries with a gift url are queued. The
     * data field is serialized to a string and parsed again as AllServiceGiftProtocol.DataBean.
     * Example: a first 3, second 32 message with nothing showing gives a queue of [A] and shows A.
     * A second message B arriving while A is up gives [A, B] and returns, and dismissing A shows
     * B.
     */
    protected void handleBroadcastMessage(String message) {
        BaseProtocol baseProtocol;
        try {
            baseProtocol = JSON.parseObject(message, BaseProtocol.class);
        } catch (Exception e) {
            baseProtocol = null;
        }

        if (baseProtocol == null) {
            return;
        }

        if (baseProtocol.getFirst() == 3) {
            if (giftQueue == null) {
                giftQueue = new LinkedList<>();
            }

            int second = baseProtocol.getSecond();

            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if (dataBean == null || dataBean.getGiftUrl() == null) {
                return;
            }

            giftQueue.add(dataBean);
            // Only second == 32 starts a display. Other second values are queued and appear only
            // when a running dismiss chain reaches them.
            if (second == 32) {
                // While a gift dialog is showing, the new entry waits. The dismiss listener from
                // showNextGiftDialog shows it next.
                if (giftDialog != null && giftDialog.isShowing()) {
                    if (giftQueue.peekFirst() != null) {
                        return;
                    } else {
                        if (isValid()) {
                            giftDialog.dismiss();
                        }
                    }
                } else {
                    showNextGiftDialog();
                }
            }
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
    }

    /** Opens the room of the owner uid (room lists, profiles, follows, push, banners...). */
    public static void start(Context context, long uid) {
        // Puts only "ROOM_UID" and clears party mode before launching.
        startRoom(context, uid);
    }

    public static void start(Context context, long uid, int roomType) {
        // Same as start(context, uid), except that the extra "ROOM_TYPE" is also put.
        startRoomWithType(context, uid, roomType);
    }

    public static void start(Context context, long uid, GameInfo gameInfo, String gameUrl, long aiUid) {
        // The game extras are read by handleGameUrl once room entry succeeds.
        startGameRoom(context, uid, gameInfo, gameUrl, aiUid);
    }

    /** A room found by search. */
    public static void enterRoom(Context context, long uid) {
        // Search results open rooms the same way as start(context, uid).
        startRoom(context, uid);
    }

    /** A room found by its watchword (口令). */
    public static void enterRoomByPassword(Context context, long uid) {
        startFromWatchword(context, uid);
    }

    /** The party room list, paged through in the room screen. */
    public static void startFromList(Context context, boolean isParty) {
        // The intent carries no room uid, so onCreate takes the first uid from AvRoomDataManager's
        // list, which must be filled before this call.
        startPartyRoom(context, isParty);
    }

    public static void startFromMentoring(Context context, long uid) {
        // The mentoring flag and the master uid are stored in the shared manager before launch.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        AvRoomDataManager.get().setFromMentoring(true);
        AvRoomDataManager.get().setMasterUid(uid);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFromWatchword(Context context, long uid) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        AvRoomDataManager.get().setIsParty(false);
        // This flag makes onRoomInfo enter directly, with no password dialog. onDestroy resets it.
        AvRoomDataManager.get().fromWatchwordEnterRoom = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void changeToOtherRoom(long uid) {
        // Exits this room, which also finishes the activity, then posts the target uid for
        // subscribers to open.
        exitRoom(false);
        EventBus.getDefault().post(new ChangeToAtherRoomEvent(uid));
    }

    /**
     * 创建并显示密码Dialog
     *
     * @param info 密码对应房间的信息
     */
    private void showPasswordDialog(final RoomInfo info) {
        // Returns without a dialog once the activity is no longer valid.
        if (!isValid()) {
            return;
        }

        // Showing a fragment after the state has been saved makes the FragmentManager throw, so
        // the screen is closed instead.
        if (afterOnSavedInstanceState) {
            finish();
            return;
        }

        pwdDialogFragment = PasswordDialogFragment.newInstance(
                getString(R.string.input_pwd),
                getString(R.string.ok),
                getString(R.string.cancel),
                info.getRoomPwd());
        pwdDialogFragment.setStyle(PasswordDialogFragment.STYLE_NO_TITLE, R.style.TranslucentNoTitle);
        if (getSupportFragmentManager() == null) {
            return;
        }
        pwdDialogFragment.show(getSupportFragmentManager(), "pwdDialog");
        // The listener is attached right after show. Confirm tries entry with the same room info,
        // and cancel closes both the dialog and the room screen.
        pwdDialogFragment.setListener(new PasswordDialogFragment.PasswordListener() {
            @Override
            public void onConfirm() {
                getMvpPresenter().enterRoom(info);
            }

            @Override
            public void onCancel() {
                pwdDialogFragment.dismiss();
                AVRoomActivity.this.finish();
            }
        });
    }

    protected void observeBroadcast(boolean register) {
        // One observer instance is kept and reused, because unregistering with the NIM SDK must
        // pass the same object that was registered.
        if (broadcastObserver == null) {
            broadcastObserver = new GiftBroadcastObserver(this);
        }

        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(broadcastObserver, register);
    }

    @Override
    public void onCountUpdated(int count) {
        // Seat-count updates reach only the current page's fragment and are dropped while there is
        // none.
        if (currentFragment != null) {
            currentFragment.onPositionChanged(count);
        }
    }

    public void exitRoom(boolean isServer) {
        // isServer true skips the presenter exit, as used by room event code 60. Either way the
        // activity finishes.
        finishRoom(false, isServer);
    }

    public static void startRoom(Context context, long uid) {
        // Clears party mode before launching, so the new screen shows a single room page.
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // Null events and code 0 are ignored, as are codes without a case below.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }

        switch (roomEvent.getEvent()) {
            case 1:
                onEnterRoomSuccess();
                break;
            case 60:
                exitRoom(true);
                break;
            case 10: {
                // Code 10 re-applies the background from the latest room info. The cache skips the
                // reload when the url is unchanged.
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    applyRoomBackground(this, currentRoomInfo, svgaBg, backPicCache, bgView);
                }
                break;
            }
            case 11:
            case 12:
                // Codes 11 and 12 show a toast only when the event's account passes isOwner.
                // Otherwise nothing happens.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    if (roomEvent.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (roomEvent.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 36:
                showGiftExpired();
                break;
            case 2:
                // For code 2, an owner with a running dragon match first clears the bar. The
                // kick-out is handled after that clear whether it succeeds or fails.
                if (AvRoomDataManager.get().haveStartDragon && AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    clearDragonBar().subscribe(s -> {
                        handleKickOut(roomEvent.getReason());
                    }, throwable -> {
                        handleKickOut(roomEvent.getReason());
                    });
                } else {
                    handleKickOut(roomEvent.getReason());
                }
                break;
            case 43:
                // Only monster updates for the room on screen are handled. Status 1 shows a dialog
                // when beforeAppearSeconds is from 45 to 180, or below 15, and shows nothing for
                // 15 to 44 or above 180. Example: 60 shows, 30 does not, 10 shows. Status 4 always
                // shows. Any dialog already open is replaced.
                MonsterProtocol.DataBean change = roomEvent.getMonsterStatusAttachment().getDataBean();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster status changed: " + change);
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtils.isValidContext(this) && roomInfo != null) {
                    if (roomInfo.getUid() == change.getAppearRoomUid()) {
                        MonsterDataManager.get().setCurrentRoomMonsterInfo((MonsterInfo) change);
                        int status = change.getMonsterStatus();
                        switch (status) {
                            case 1:
                                if (change.getBeforeAppearSeconds() <= 180 && change.getBeforeAppearSeconds() >= 45) {
                                    if (monsterDialog != null && monsterDialog.isShowing()) {
                                        monsterDialog.dismiss();
                                    }
                                    monsterDialog = new MonsterDialog(this, change);
                                    monsterDialog.show();
                                } else if (change.getBeforeAppearSeconds() < 15) {
                                    if (monsterDialog != null && monsterDialog.isShowing()) {
                                        monsterDialog.dismiss();
                                    }
                                    monsterDialog = new MonsterDialog(this, change);
                                    monsterDialog.show();
                                }
                                break;
                            case 4:
                                if (monsterDialog != null && monsterDialog.isShowing()) {
                                    monsterDialog.dismiss();
                                }
                                monsterDialog = new MonsterDialog(this, change);
                                monsterDialog.show();
                                break;
                        }
                    }
                }
                break;
            case 31:
                // A noble attachment without nobleInfo returns from the whole handler. The notice
                // view is inflated once and then reused.
                NobleAttachment nobleMsgAttachment = roomEvent.mRoomNobleMsgAttachment;
                if (nobleMsgAttachment != null) {
                    NobleInfo nobleInfo = nobleMsgAttachment.nobleInfo;
                    if (nobleInfo == null) {
                        return;
                    }
                    if (nobleNoticeView == null) {
                        nobleNoticeView = (NobleOpenNoticeView) nobleNoticeStub.inflate();
                    }
                    nobleNoticeView.setVisibility(View.VISIBLE);
                    nobleNoticeView.showNotice(nobleInfo, roomEvent.mRoomNobleMsgAttachment.nick, roomEvent.mRoomNobleMsgAttachment.type);
                }
                break;
            case 44:
                // A hunting result for the room on screen replaces any open monster dialog with
                // one built from the result's monster.
                MonsterHuntingResult result = roomEvent.getMonsterHuntingResultAttachment().getResult();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster result has come: " + result);
                RoomInfo roomInfo1 = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtils.isValidContext(this) && roomInfo1 != null) {
                    if (roomInfo1.getUid() == result.getMonster().getAppearRoomUid()) {
                        MonsterProtocol.DataBean monster = result.getMonster();
                        if (monsterDialog != null && monsterDialog.isShowing()) {
                            monsterDialog.dismiss();
                        }
                        monsterDialog = new MonsterDialog(this, monster);
                        monsterDialog.show();
                    }
                }
                break;
        }
    }

    public static void startGameRoom(Context context, long uid, GameInfo gameInfo, String gameUrl, long aiUid) {
        // handleGameUrl reads these extras back. "gameInfo" is read as a Serializable, so GameInfo
        // must be one.
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        intent.putExtra("gameInfo", gameInfo);
        intent.putExtra("gameUrl", gameUrl);
        intent.putExtra("aiUid", aiUid);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onLoadError(Throwable t) {
        // Load errors are shown through the patriarch confirm dialog. Closing it runs
        // onPmLimitDismissed, the same as the pushed limit event.
        getPatriarchHelper().showConfirm(this, t.getMessage(), true, this::onPmLimitDismissed);
    }

    public static void startRoomWithType(Context context, long uid, int roomType) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        intent.putExtra("ROOM_TYPE", roomType);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPartyRoom(Context context, boolean isParty) {
        // Only the party flag is sent. The room uids come from AvRoomDataManager's list, which the
        // caller must fill first.
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("is_party", isParty);
        AvRoomDataManager.get().setIsParty(true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null event is ignored. Blacklisting and manager kicks show a toast chosen by SAdminOptUtil
     * and finish. An invalid room shows the room-closed overlay and keeps the screen open. Any
     * other reason finishes silently.
     */
    private void handleKickOut(ChatRoomKickOutEvent kickOutEvent) {
        if (kickOutEvent == null) {
            return;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason kickOutReason = kickOutEvent.getReason();
        getDialogManager().dismissDialog();
        if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            if (SAdminOptUtil.isOptBySAdmin(kickOutEvent)) {
                // 超管拉黑
                toast(R.string.add_to_room_black_list_by_s_admin);
            } else {
                toast(getString(R.string.add_black_list));
            }
            this.finish();
        } else if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showOfflineRoom();
        } else if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            if (SAdminOptUtil.isOptBySAdmin(kickOutEvent)) {
                // 被超管踢出房间
                toast(R.string.kick_out_room_by_s_admin);
            } else {
                toast(getString(R.string.kick_member_by_manager));
            }
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * A one-element array so the static applyRoomBackground can update this instance's cache. It
     * holds the last background url applied, or "" when none.
     */
    private String[] backPicCache = {""};

    /**
     * Static so any caller can pass its own views and cache. A non-blank backPic is typed by
     * NobleUtil.getResourceType: type 2 loads as a plain image, type 4 is decoded as SVGA from its
     * URL, and other types change nothing. A blank backPic shows a built-in drawable. Null info
     * hides the SVGA view.
     */
    public static void applyRoomBackground(Context context, RoomInfo info, SVGAImageView svga, String[] cache, View view) {
        if (info != null) {
            if (!StringUtils.isBlank(info.getBackPic())) {
                int mediaType = NobleUtil.getResourceType(info.getBackPic());
                if (mediaType == 2) {
                    svga.clearAnimation();
                    svga.setVisibility(View.VISIBLE);
                    // A url equal to the cached one returns after making the view visible, so an
                    // unchanged background is not loaded again.
                    if (info.getBackPic().equals(cache[0])) {
                        return;
                    }
                    // The cache is updated before loading, so a repeat call with the same url
                    // returns early whatever the outcome of the load.
                    cache[0] = info.getBackPic();
                    ImageLoader.loadPlain(context, cache[0], svga);
                } else if (mediaType == 4) {
                    svga.clearAnimation();
                    svga.setVisibility(View.VISIBLE);
                    if (info.getBackPic().equals(cache[0])) {
                        return;
                    } else {
                        cache[0] = info.getBackPic();
                        try {
                            SVGAParser parser = new SVGAParser(context);
                            // A string rejected by URL is only logged. cache[0] already holds it,
                            // so later calls with it return early.
                            URL svgaurl = new URL(cache[0]);
                            parser.decodeFromURL(svgaurl, new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    svga.setVisibility(View.VISIBLE);
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svga.setImageDrawable(drawable);
                                    svga.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    svga.setVisibility(View.GONE);
                                }
                            });
                        } catch (MalformedURLException ignore) {
                            ignore.printStackTrace();
                        }
                    }
                }
            } else {
                // Resetting the cache makes a later custom url load even if it matches one applied
                // earlier. Example: url A, then blank, then A again reloads A.
                cache[0] = "";
                // Type 5 rooms use the CP background, with the game variant while isOpenGame is
                // set. The other view is hidden here as well.
                if (info.getType() == 5) {
                    svga.clearAnimation();
                    svga.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);//默认使用svga的图
                    if (info.isOpenGame) {
                        svga.setImageResource(R.drawable.room_cp_game_bg);
                    } else {
                        svga.setImageResource(R.drawable.bg_room_cp);
                    }
                    return;
                } else {
                    svga.clearAnimation();
                    svga.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                    if (pkMode) {
                        svga.setImageResource(R.drawable.bg_room_pk);
                    } else {
                        svga.setImageResource(R.drawable.bg_room_normal_default_pic);
                    }
                }
            }
        } else {
            svga.clearAnimation();
            svga.setVisibility(View.GONE);
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        // Does nothing until showOfflineRoom has inflated the overlay views. This runs from an
        // async callback after that inflation.
        if (avatarBg == null || avatarView == null || nickView == null) {

        } else {
            if (userInfo != null) {
                ImageLoader.loadThumbnail(this, userInfo.getAvatar(), avatarBg);
                ImageLoader.loadAvatar(this, userInfo.getAvatar(), avatarView, false);
                Drawable nobleDrawable = null;
                if (userInfo.getNobleInfo() != null) {
                    nobleDrawable = NobleUtil.getDrawable(this, userInfo.getNobleInfo().getBadge());
                    NobleUtil.loadResource(userInfo.getNobleInfo().getHeadWear(), headWearView);
                }
                // With a noble badge, the nick gets a leading space, and an 18dp square ImageSpan
                // covers index 0 to 1. Example: "Tom" becomes " Tom" with the badge drawn over the
                // space.
                String nick = (nobleDrawable == null ? "" : " ") + userInfo.getNick();
                SpannableStringBuilder spannable = new SpannableStringBuilder(nick);
                if (nobleDrawable != null) {
                    nobleDrawable.setBounds(0, 0,
                            DensityUtil.dip2px(this, 18),
                            DensityUtil.dip2px(this, 18));
                    GlideImageSpan imageSpan = new GlideImageSpan(nobleDrawable);
                    spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Gender 1 gets the male icon. Every other value gets the female icon.
                Drawable drawable = ContextCompat.getDrawable(this, userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
                nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                nickView.setText(spannable);
            } else {
                avatarView.setImageResource(R.drawable.default_user_head);
            }
        }
    }


    @Override
    public void onRoomUpdated(RoomInfo roomInfo) {
        // Running box-opening services are stopped on any room update. The screen closes only when
        // the updated room is the one being entered.
        if (OpenBoxService.running) {
            OpenBoxService.stop(this);
        }
        if (OpenHonourBoxService.running) {
            OpenHonourBoxService.stop(this);
        }
        if (roomInfo != null && roomInfo.getUid() == this.roomUid) {
            finish();
        }
    }

    public void finishRoom(boolean isClose, boolean isServer) {
        // Cancels game preparation first. isServer true skips the presenter call, otherwise
        // isClose chooses between closing and exiting the room. finish runs in every case.
        cancelGamePrepare();
        if (!isServer) {
            if (isClose) {
                getMvpPresenter().closeRoom();
            } else {
                getMvpPresenter().exitRoom();
            }
        }
        finish();
    }

    @Override
    public void onRoomInfo(RoomInfo info) {
        roomInfo = info;
        // Checks run in order. Super admins and watchword entries enter directly, ahead of any
        // password check. A password dialog follows only for a first entry or room change into
        // someone else's room that has a password. A CP room that the user owns asks before
        // switching, where cancel clears party mode and finishes. All other cases enter directly.
        if (SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().fromWatchwordEnterRoom) {
            getMvpPresenter().enterRoom(info);
        } else if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(info.getUid())
                && !TextUtils.isEmpty(info.getRoomPwd())
                && info.getUid() != AuthModel.get().getCurrentUid()) {
            if (this.isFinishing()) {
                return;
            }
            showPasswordDialog(info);
        } else if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            getDialogManager().showOkCancelDialog("切换房间后，房间将关闭，确认切换吗？", false, new DialogManager.ConfirmListener() {
                @Override
                public void onCancel() {
                    AvRoomDataManager.get().setIsParty(false);
                    finish();
                }

                @Override
                public void onOk() {
                    // 通知红包清屏
                    EventBus.getDefault().post(new RoomClearScreenEvent());
                    getMvpPresenter().enterRoom(info);
                }
            });
        } else {
            getMvpPresenter().enterRoom(info);
        }
    }

    @Override
    public void onRequestError(Throwable error) {
        onRoomLeft();
        getDialogManager().dismissDialog();
        // A patriarch room limit keeps the screen until the dialog closes. Closing it finishes the
        // screen, posts CloseMinRoomEvent and clears isMiniRoom. Every other error shows its
        // message and finishes at once.
        if (error instanceof PmRoomLimitException) {
            getPatriarchHelper().showConfirm(context, error.getMessage(), false, () -> {
                finish();
                EventBus.getDefault().post(new CloseMinRoomEvent());
                AvRoomDataManager.get().isMiniRoom = false;
            });
            return;
        }
        toast(error.getMessage());
        finish();
    }

    @Override
    public void onActionResult(int type, String msg) {

        // type is not read. The room state is released, the message shown and the screen closed.
        dismissWaitingDialogs();
        onRoomLeft();
        AvRoomDataManager.get().release();
        toast(msg);
        finish();
    }

    private AllServiceGiftDialog createGiftDialog(final Context context, AllServiceGiftProtocol.DataBean dataBean) {
        // A gift sent in the room on screen always uses the own-room dialog, whatever its level.
        // Otherwise level 2 and level 3 get their own dialogs, and every other level gets the
        // level-one dialog. Example: level "3" from another room gives AllServiceLevelThreeDialog.
        if (dataBean.getRoomUid() == AvRoomDataManager.get().getRoomUid()) {
            return new AllServiceOwnRoomDialog(context, dataBean, AccountUtil.toInt(dataBean.getLevelNum()));
        }
        switch (AccountUtil.toInt(dataBean.getLevelNum())) {
            case 2:
                return new AllServiceLevelTwoDialog(context, dataBean);
            case 3:
                return new AllServiceLevelThreeDialog(context, dataBean);
            default:
                return new AllServiceLevelOneDialog(context, dataBean);
        }
    }

    private void showLevelUp(String acountLevel, boolean isAcountLevel) {
        if (levelUpView == null) {
            levelUpView = ((ViewStub) findViewById(R.id.vs_level_up)).inflate();
        }
        View mRoot = levelUpView;
        mRoot.setVisibility(View.VISIBLE);
        ImageView imgLevel = (ImageView) mRoot.findViewById(R.id.bg_level_up);
        View leftLine = mRoot.findViewById(R.id.left_line);
        View rightLine = mRoot.findViewById(R.id.right_line);
        TextView tvLevel = (TextView) mRoot.findViewById(R.id.tv_level);
        TextView tvIKnow = (TextView) mRoot.findViewById(R.id.tv_i_know);
        tvLevel.setText(acountLevel + "");
        tvIKnow.setOnClickListener(v -> mRoot.setVisibility(View.GONE));

        if (isAcountLevel) {
            imgLevel.setImageResource(R.drawable.bg_level_up);
            leftLine.setBackgroundResource(R.drawable.level_up_line_left);
            rightLine.setBackgroundResource(R.drawable.level_up_line_right);
            tvLevel.setTextColor(Color.parseColor("#000000"));
            tvIKnow.setTextColor(Color.parseColor("#000000"));
            tvIKnow.setBackgroundResource(R.drawable.shape_level_up_round_yellow_solid);
        } else {
            imgLevel.setImageResource(R.drawable.bg_charm_level_up);
            leftLine.setBackgroundResource(R.drawable.charm_level_up_line_left);
            rightLine.setBackgroundResource(R.drawable.charm_level_up_line_right);
            tvLevel.setTextColor(Color.parseColor("#FF526E"));
            tvIKnow.setTextColor(Color.parseColor("#FFFFFF"));
            tvIKnow.setBackgroundResource(R.drawable.shape_charm_level_up_round_red_solid);
        }
    }
}
