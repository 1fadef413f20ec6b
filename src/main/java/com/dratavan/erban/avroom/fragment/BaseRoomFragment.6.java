package com.dratavan.erban.avroom.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.svga.SvgaCallbackAdapter;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomTitleEditActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.game.GameView;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.image.ImageHelper;
import app.redpacket.RedPacketStore;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import java.util.concurrent.TimeUnit;

@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
 extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
  implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView, MicActionListener,
  ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener,
  AdminMenuHelper.AdminMenuListener {
    @BindView
    MicroView microView;
    @BindView
    GameView gameView;
    @BindView
    MessageView messageView;
    @BindView
    ImageView ivRoomLockImg;
    @BindView
    ImageView tvCollect;
    @BindView
    ImageView ivCloseGift;
    @BindView
    ImageView ivPartyGame;
    @BindView
    ImageView ivPartyGameClose;
    @BindView
    ImageView ivToMiniWorld;
    @BindView
    ImageView ivRedPacketTip1;
    @BindView
    SVGAImageView svgaRedPacketEntrance;
    @BindView
    RelativeLayout rlPartyGame;
    @BindView
    SVGAImageView svgaCollectView;
    private RedPacketStore statusHelper;
    private WebPageLauncher partyGameFragment;
    @BindView
    FixRoomTitleTextView roomTitle;
    private long roomUid;
    private MicQueueDialog micQueueDialog;
    private ViewStub viewStub;
    private AvRoomNobleWelcomeView nobleWelcomeView;
    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();

    private SVGAParser svgaParser;
    private MusicPlayerView musicPlayerView;
    private boolean gameModeOn = false;
    private String gameName;

    private ImageView mentoringIcon;
    private ImageView clockView;
    private TextView countDownTextView;
    private UserInfo ownerUserInfo;
    private io.reactivex.disposables.Disposable disposable;


    @Override
    @SuppressLint("CheckResult")
    public void onSeatsRefresh() {
        tvCollect.setVisibility(View.VISIBLE);
        // Waits 180000 ms (3 minutes) and then runs on the main thread. Room and login info are
        // read when the timer fires, not when it is set, and the step does nothing if either is
        // gone by then. The throwable argument is not examined.
        Single.just("")
         .delay(180000L, TimeUnit.MILLISECONDS)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new BiConsumer<String, Throwable>() {
             @Override
             public void accept(String s, Throwable throwable) throws Exception {
                 RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                 UserInfo selfInfo = UserModel.get().getCacheLoginUserInfo();
                 if (roomInfo == null || selfInfo == null) return;
                 RoomFollowOwnerAttachment attachment = new RoomFollowOwnerAttachment();

                 attachment.setOwnerUid(ownerUserInfo.getUid());
                 attachment.setUserInfo(selfInfo);
                // The room id is turned into a string for the message builder. The shown code only
                // adds this follow-owner prompt to messageView.
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
                messageView.addMessage(message);
             }
         });
    }

    @Override
    public void onMicMuted(boolean fromPraise) {
        // The collect button is always hidden. The SVGA view appears only for a praise and hides
        // itself again from its callback.
        tvCollect.setVisibility(View.GONE);
        if (fromPraise) {
            svgaCollectView.setVisibility(View.VISIBLE);
            svgaCollectView.startAnimation();
            svgaCollectView.setCallback(new SvgaCallbackAdapter() {
                @Override
                public void a() {
                    svgaCollectView.setVisibility(View.GONE);
                }
            });
        }
    }

    void onUserUpMic(int micPosition) {
        // Marks the mic to be opened and mutes the RTC engine before the room views are refreshed.
        // The refresh therefore already reflects the new state before the server is told.
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        RtcEngineManager.get().setMute(true);
        // 刷新房间麦序
        refreshRoomInfoViews();
        updateMicButtonState();
        // 将数据同步到服务器
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        ((BaseRoomPresenter) getMvpPresenter()).upMic(micPosition, currentUid, true);

        // The progress dialog needs a valid host activity. The queue cancel below runs either way.
        if (ActivityUtils.isValidContext(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager()
                    .showProgressDialog(getString(R.string.embrace_on_mic), true);
        }
        cancelQueuingMic();
    }

    void onUserDownMic(int micPosition) {
        refreshRoomInfoViews();
        // 刷新UI
        updateMicButtonState();
        microView.getAdapter().notifyDataSetChanged();
        gameView.refresh();
    }

    public void showToast(String toast) {
        toast(toast);
    }

    @Override
    public void clearCharmValue(long uid) {
        ((BaseRoomPresenter) getMvpPresenter()).clearMicGiftValue(uid);
    }

    @Override
    public void onMicMuteToggle(int micPosition) {
        //unlock
        ((BaseRoomPresenter) getMvpPresenter()).unlockMic(micPosition);
    }

    private void onGameEvent(GameEvent event) {
        // Type 3 enters game mode and type 4 exits it. All other types are ignored.
        switch (event.getType()) {
            case 3:
                enterGameMode();
                break;
            case 4:
                exitGameMode();
                break;
            default:
                break;
        }
    }

    private void showRoomTitleEdit(boolean fromOwner) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin();
        // Only a room owner who is not a super admin opens the edit screen. Everyone else gets
        // RoomDescDialogFragment with the same text.
        boolean isNormalEditor = fromOwner && !isSuperAdmin;
        if (isNormalEditor) {
            RoomTitleEditActivity.start(getActivity(), roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        } else {
            RoomDescDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction()).show(getActivity().getSupportFragmentManager(), "roomTitle");
        }
    }

    public void switchMicAfterClearMusic(int position, String account, boolean autoOpen, RoomInfo roomInfo) {
        // The mic switch happens only after deleting the user's chosen songs emits a result.
        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic()
         .subscribe(it -> {
             ((BaseRoomPresenter) getMvpPresenter()).upMicWithRoom(position, account, autoOpen, roomInfo);
         });
    }

    @Override
    public void hugUpMic(long uid) {
        int freePosition = AvRoomDataManager.get().findFreePosition();
        // findFreePosition signals "no free seat" with Integer.MIN_VALUE. In that case a toast is
        // shown and no invite is sent.
        if (freePosition == Integer.MIN_VALUE) {
            toast("麦位已满");
            return;
        }
        ((BaseRoomPresenter) getMvpPresenter()).inviteUpMic(new BaseInfo(uid, ""), freePosition);
    }

    public void showPartyGame() {
        // If there is no game info or the URL is empty, only a toast is shown and no fragment is
        // created.
        if (AvRoomDataManager.get().mPartyGameInfo == null || TextUtils.isEmpty(AvRoomDataManager.get().mPartyGameInfo.getGameUrl())) {
            ToastUtils.show("管理员暂未开始游戏，快喊他来一局~");
            return;
        }
        // Any earlier party-game fragment is dismissed if visible and removed from the child
        // manager before a new one is made. This keeps a single "party_game" instance, and it
        // always loads the current URL.
        if (partyGameFragment != null) {
            if (partyGameFragment.isVisible()) partyGameFragment.dismissAllowingStateLoss();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(partyGameFragment);
            transaction.commitAllowingStateLoss();
            partyGameFragment = null;
        }
        partyGameFragment = WebPageLauncher.newInstance(AvRoomDataManager.get().mPartyGameInfo.getGameUrl());
        partyGameFragment.setStyleType(2);
        // gameName is taken from the game info at the moment the game is opened.
        gameName = AvRoomDataManager.get().mPartyGameInfo.getGameName();
        partyGameFragment.show(getChildFragmentManager(), "party_game");
    }

    public void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        updateGiftEffectVisibility();
        roomTitle.setText(InvisibleCharUtil.removeInvisibleChars(roomInfo.getTitle()));

        if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
            ivRoomLockImg.setVisibility(View.VISIBLE);
        } else {
            ivRoomLockImg.setVisibility(View.GONE);
        }

        loadRoomOwnerInfo();
        // The praise state is only requested when the viewer is not the room owner. The result is
        // not handled here.
        if (AuthModel.get().getCurrentUid() != roomInfo.getUid()) {
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomInfo.getUid()).subscribe();
        }
    }

    private void updateRedPacketEntrance(boolean show) {
        // The parser is built and the asset decoded only on the first call with show true. Later
        // calls reuse the parsed drawable and only toggle the view. The `show` read inside the
        // callback is the value from that first call.
        if (svgaParser == null && show) {
            svgaParser = new SVGAParser(mContext);
            svgaParser.decodeFromAssets("svga/svga_room_red_packet_entrance.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    // The decode finishes later, so the view field is checked before use.
                    if (svgaRedPacketEntrance == null) return;
                    svgaRedPacketEntrance.setImageDrawable(drawable);
                    if (show) {
                        svgaRedPacketEntrance.startAnimation();
                        ivRedPacketTip1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    if (svgaRedPacketEntrance == null) {
                        return;
                    }
                    svgaRedPacketEntrance.setVisibility(View.GONE);
                    ivRedPacketTip1.setVisibility(View.VISIBLE);
                }
            }, null);
        }

        if (svgaRedPacketEntrance == null) return;
        if (show) {
            svgaRedPacketEntrance.setVisibility(View.VISIBLE);
            svgaRedPacketEntrance.startAnimation();
        } else {
            svgaRedPacketEntrance.stopAnimation();
            svgaRedPacketEntrance.setVisibility(View.GONE);
        }
    }


    @Override
    public void onMicClicked(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        boolean isRoomAdmin = AvRoomDataManager.get().isRoomAdmin();
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin();
        // With leave mode on, position -1 refers to the room owner's seat. Admins, owners and
        // super admins get the manager menu for anyone except roomUid. Everyone else gets the
        // profile dialog.
        if (roomInfo != null && roomInfo.isLeaveMode() && micPosition == -1) {
            long uid = roomInfo.getUid();
            if ((isRoomAdmin || isRoomOwner || isSuperAdmin) && uid != roomUid) {
                activityBannerHelper.showManagerMenu(roomInfo.getUid() + "", roomInfo.getNick());
            } else {
                showUserInfoDialog(roomInfo.getUid() + "");
            }
        } else {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                String account = roomQueueInfo.mChatRoomMember.getAccount();
                // A seat member with no account is ignored.
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                // Seat accounts are strings, so roomUid is turned into a string before comparing.
                if ((isRoomAdmin || isRoomOwner || isSuperAdmin) && !account.equals(roomUid + "")) {
                    activityBannerHelper.showManagerMenu(account, roomQueueInfo.mChatRoomMember.getNick());
                } else {
                    showUserInfoDialog(account);
                }
            }
        }
    }

    @Override
    public void unlockMic(int micPosition) {
        ((BaseRoomPresenter) getMvpPresenter()).unlockMic(micPosition);
    }

    public void onMicPositionTapped(int micPosition) {
        updateRoomNums(micPosition);
    }

    private void downMicByUid(long uid) {
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        ((BaseRoomPresenter) getMvpPresenter()).downMic(micPosition, true);
    }

    /**
     * 弹出用户资料
     *
     * @param account 账号
     */
    @Override
    public void viewProfile(long account) {
        showUserInfoDialog(account + "");
    }

    /**
     * 游戏
     */
    public void updatePartyGameEntrance(boolean status) {
        if (status && AvRoomDataManager.get().mPartyGameInfo != null) {
            rlPartyGame.setVisibility(View.VISIBLE);
            ImageHelper.loadImage(ivPartyGame, AvRoomDataManager.get().mPartyGameInfo.getGamePicture(), true);
            // The close button is shown only to managers.
            ivPartyGameClose.setVisibility(AvRoomDataManager.get().isManager() ? View.VISIBLE : View.GONE);
        } else {
            rlPartyGame.setVisibility(View.GONE);
        }
    }

    void onMicRemoved(int micPosition) {
        // 刷新房间麦序
        refreshRoomInfoViews();
        // 刷新UI
        updateMicButtonState();
        // 清理当前麦位的进度条
        microView.removeDragonBar(micPosition);
        // 刷新麦位列表
        microView.getAdapter().notifyDataSetChanged();
        // 取消游戏
        gameView.cancelPrepareIfNotOnMic();
    }

    @Override
    public void hugDownMic(long uid, boolean needShowConfirDialog) {
        // Only the confirm path takes the given uid off the mic. Without the dialog, sitOnMyMic is
        // called instead.
        if (needShowConfirDialog) {
            // 弹出是否下麦的弹窗
            getDialogManager().showOkCancelDialog("是否将该用户抱下麦位", new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onOk() {
                    downMicByUid(uid);
                }

                @Override
                public void onCancel() {
                    // do nothing
                }
            });
        } else {
            sitOnMyMic();
        }
    }

    private void showUserInfoDialog(String account) {
        new UserInfoDialog(mContext, AccountUtil.toLong(account), this).show();
    }


    @Override
    public void onRoomReady() {
        // Each mentoring view may be null, so each one is set only when present.
        if (mentoringIcon != null) {
            mentoringIcon.setImageResource(R.drawable.mentoring_go_to_send_gift_to_master);
        }
        if (clockView != null) {
            clockView.setImageResource(R.mipmap.ic_mentoring_gift);
        }
        if (countDownTextView != null) {
            // setTextSize(float) is in sp, so this is 13sp.
            countDownTextView.setTextSize(13);
            countDownTextView.setText(R.string.text_go_to_send_gift_to_master);
            // On click, the master uid is reset to 0 and the mentoring flag is cleared before the
            // owner chat is opened and the room activity finished.
            countDownTextView.setOnClickListener(view -> {
                AvRoomDataManager.get().setMasterUid(0);
                AvRoomDataManager.get().setFromMentoring(false);
                if (getActivity() != null) {
                    NimP2PMessageActivity.start(getActivity(), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
                    getActivity().finish();
                }
            });
        }
    }


    @Override
    public void addToBlacklist(boolean black, String account) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            toast("操作失败, 请退出房间后重试！");
            return;
        }

        // A super admin who is not also a room admin goes through blockUser with the owner uid.
        // Everyone else uses markBlackList on the room id.
        if (SuperAdminUtil.isSuperAdmin() && !AvRoomDataManager.get().isRoomAdmin()) {
            blockUser(roomInfo.getUid(), roomInfo.getRoomId(), black, account);
            Log.i(TAG, "blockUserBySuperAdmin isBlock: " + black + ", account: " + account);
        } else {
            Log.i(TAG, "markBlackList isBlock: " + black + ", account: " + account);
            AvRoomModel.get().markBlackList(roomInfo.getRoomId(), account, black, new RequestCallback2() {
                @Override
                public void onFail(int code, String error) {
                    Log.e(TAG, "markBlackList onFail isBlock: " + black + ", account: " + account + ", code: " + code);
                    if (black)
                        toast("加入黑名单失败");
                    else
                        toast("移出黑名单失败");
                }

                @Override
                public void onSuccess(Object param) {
                    Log.i(TAG, "markBlackList onSuccess isBlock: " + black + ", account: " + account);
                    String eventType;
                    if (black) {
                        toast("已经成功将对方加入黑名单");
                        eventType = "black";
                    } else {
                        toast("已经成功将对方移出黑名单");
                        eventType = "unblack";
                    }
                    //上报房间拉黑操作
                    AvRoomModel.get().reportRoomOp(roomInfo.getRoomId(), AuthModel.get().getCurrentUid(), account, eventType);
                }
            });
        }
    }

    public void updateGiftEffectVisibility() {
        // The room's default gift-effect setting is applied only while the user has made no change
        // of their own. The close icon is shown when effects are off.
        if (!AvRoomDataManager.get().haveSelfChange && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }
        ivCloseGift.setVisibility(AvRoomDataManager.get().mIsNeedGiftEffect ? View.GONE : View.VISIBLE);
    }

    private void updateMiniWorldVisibility(boolean myself) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Shown only for a room whose worldId is above 0 and only when myself is true.
        ivToMiniWorld.setVisibility(roomInfo != null && roomInfo.getWorldId() > 0 && myself ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMiniClick() {
        ((AVRoomActivity) getActivity()).onBackPressed();
    }

    public void onRoomOperation(long account, String operation) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if(roomInfo == null) return;
        // Same split as blacklisting: a super admin who is not a room admin kicks via the owner
        // uid, others go through the presenter with the room id.
        if (SuperAdminUtil.isSuperAdmin() && !AvRoomDataManager.get().isRoomAdmin()) {
            kickMemberBySuperAdmin(roomInfo.getUid(), account,operation);
        } else {
            ((BaseRoomPresenter) getMvpPresenter()).kickMember(account, roomInfo.getRoomId(), operation);
        }
    }

    public void setRoomListener(RoomEffectFragment roomListener) {
        this.roomListener = roomListener;
    }


    /**
     * 通过account来锁住对应下标的麦
     *
     * @param uid 用户id
     */
    @Override
    public void lockMic(long uid) {
        int targetPosition = AvRoomDataManager.get().getMicPosition(uid);
        ((BaseRoomPresenter) getMvpPresenter()).lockMic(targetPosition);
    }

    RoomEffectFragment roomListener;

    /***********************************************************ktv*****************************************************************/

    @Override
    public void onRoomKicked(int position, String account, boolean autoOpen, RoomInfo roomInfo) {
        // Nothing changes until the user confirms. The switch itself runs in
        // RoomActionConfirmListener with these arguments.
        getDialogManager().showConfirmDialog("KTV模式下换麦会移除您已点的所有歌曲,确定进行此操作?", "换麦",
         new RoomActionConfirmListener(this, position, account, autoOpen, roomInfo));
    }

}
