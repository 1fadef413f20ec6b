package com.dratavan.erban.avroom.fragment;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.RoomInviteActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.dialog.ConfirmDialog2;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.home.adapter.HomeActivityPagerAdapter;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import app.redpacket.ByteHolder;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 语音房基类,存放公共策略逻辑
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter> extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>> implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView, MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {

    private RoomRedPacketDialog statusHelper;
    private long roomUid;
    private MusicPlayerView musicPlayerView;
    @BindView(R.id.message_view)
    MessageView messageView;
    @BindView(R.id.micro_view)
    MicroView microView;
    private MicQueueDialog micQueueDialog;
    private AnimatorSet animatorSet;
    private ViewStub viewStub;
    private ImageView imageView;
    private AdminMenuHelper adminMenuHelper = new AdminMenuHelper();
    private boolean redPacketLoadFailed;
    /**
     * Both flags must be false for the banner to become visible.
     */
    private boolean bannerHidden = false;
    private boolean gameModeOn = false;
    /**
     * -1 until a mini-world message has been added.
     */
    private int currentMicPosition = -1;
    private RoomRedPacketModel.CountdownListener messageSender;
    /**
     * Only used when the red packet dialog is opened in state 2.
     */
    private String recentlyRedPacketId;
    private String gameName;

    void refreshMicAdapter(int micPosition, int from) {
        // The whole mic list is redrawn, then the mic state is refreshed.
        microView.getAdapter().notifyDataSetChanged();
        refreshMicState();
    }

    private void showRedPacket(byte type) {

        switch (type) {
            case 0:
                Log.e("RoomRedPacket", "HomePartyRoomFragment-showRedPacket-LIST");
                break;
            case 1:
                Log.e("RoomRedPacket", "HomePartyRoomFragment-showRedPacket-SEND");
                break;
            case 2:
                Log.e("RoomRedPacket", "HomePartyRoomFragment-showRedPacket-GRAB");
                break;
        }

        // One dialog instance is reused. The state is set before showing, so the dialog opens in
        // that state. recentlyRedPacketId is passed only for state 2, logged as GRAB.
        if (statusHelper == null) {
            statusHelper = RoomRedPacketDialog.newInstance();
            statusHelper.setStateOnly(type);
            if (type == 2) {
                statusHelper.setPacketId(recentlyRedPacketId);
            }
            statusHelper.showDialog(getChildFragmentManager(), "RoomRedPacket");
        } else {
            statusHelper.setStateOnly(type);
            if (type == 2) {
                statusHelper.setPacketId(recentlyRedPacketId);
            }

            Dialog dialog = statusHelper.findDialog();
            // If the dialog is already on screen, its state is switched in place. Otherwise it is
            // shown again, which also covers an instance whose dialog was dismissed.
            if (dialog != null && dialog.isShowing()) {
                statusHelper.changeState(type);
            } else {
                Log.e("RoomRedPacket", "HomePartyRoomFragment-dialog-" + (dialog != null));
                statusHelper.showDialog(getChildFragmentManager(), "RoomRedPacket");
            }
        }
    }

    /**
     * 开始红包抢包倒计时
     */
    private void startRedPacketCountdown(RedPacketDetailBean detailBean) {

        long overSecond = detailBean.getOverSecond();
        if (overSecond > 0) {
            Log.e(TAG, "grabRedPacket-countdownTime");

            // overSecond is in seconds and the countdown takes milliseconds. For example, 15 s
            // becomes 15000.
            RoomRedPacketModel.get().startCountdown(detailBean.getPacketId(), overSecond * 1000, messageSender);
        } else {
            // When no time is left, a state byte of 3 is posted at once instead of starting a
            // countdown.
            EventBus.get().post(new ByteHolder((byte) 3));
        }

    }

    @Override
    public void onRedPackets(ArrayList<RedPacketBean> list) {
        // This is reset on every delivery, including a null list.
        redPacketLoadFailed = false;
        if (list != null && list.size() > 0) {

            RedPacketBean bean = list.get(0);
            // Only the head of the list is checked. An opened or expired first packet is dropped,
            // and later entries are kept as they are. A null or empty list is stored and handled
            // unchanged.
            if (bean.isAlreadyOpen() || bean.getOverSecond() <= 0) {
                list.remove(0);
            }
        }
        RedPacketStore.get().setRedPacketList(list);

        handleRedPacketList(list);
    }

    public void addMessage(ChatRoomMessage message) {
        messageView.addMessage(message);
    }

    /**
     * 显示房间活动 banner
     */
    public void showActionBanner(RollPagerView webView, List<ActionDialogInfo> actionInfo, float topMargin) {
        // The banner is hidden first, so an empty list or a market check leaves it invisible, with
        // no adapter or indicator set.
        webView.setVisibility(View.INVISIBLE);

        if (CollectionUtils.isEmpty(actionInfo) || MarketVerifyModel.get().isMarketChecking()) {
            return;
        }
        // The adapter is still set up while the banner is hidden or game mode is on, so only the
        // visibility is withheld.
        if (!bannerHidden && !gameModeOn) {
            webView.setVisibility(View.VISIBLE);
        }

        // 只有一张时不显示指示点
        final boolean multiIndicator = actionInfo.size() > 1;
        webView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(mContext, Color.WHITE,
                mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable a() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.WHITE);
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                return multiIndicator ? drawable : null;
            }

            @Override
            public Drawable b() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(mContext.getResources().getColor(R.color.color_66FFFFFF));
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return multiIndicator ? drawable : null;
            }
        });
        HomeActivityPagerAdapter homeActivityPagerAdapter = new HomeActivityPagerAdapter(mContext, actionInfo);

        webView.setAdapter(homeActivityPagerAdapter);
        webView.setPlayDelay(3000);
        webView.setAnimationDurtion(500);
        homeActivityPagerAdapter.notifyDataSetChanged();
        homeActivityPagerAdapter.setOnWebDialogListener(new HomeActivityPagerAdapter.OnWebDialogListener() {
            @Override
            public void onWebDialog(String title, boolean canClose) {
                WebPageLauncher.newInstance(title, canClose).showDialog(getFragmentManager());
            }
        });

        ViewPager viewPager = webView.getViewPager();
        // All pages are kept alive. For example, 3 items give a limit of 3.
        viewPager.setOffscreenPageLimit(actionInfo.size());
        // This cast requires the pager's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

        // The topMargin argument, in dp, is applied as the bottom margin in pixels.
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, topMargin));
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * implements MicActionListener
     */
    @Override
    public void onMicInfo(RoomMicInfo micInfo, int position, long uid) {
        List<PopupButton> buttons = new ArrayList<>(4);
        PopupButton inviteItem = new PopupButton(getString(R.string.embrace_up_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // 邀请上麦
                RoomInviteActivity.start(getActivity(), position);
            }
        });
        PopupButton muteItem = new PopupButton(getString(micInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                if (micInfo.isMicMute()) {
                    //超管不能操作
                    if (SuperAdminUtil.isSuperAdmin()) {
                        ToastUtils.show("超管不能操作");
                        return;
                    }

                    getMvpPresenter().openMic(position);
                } else {
                    getMvpPresenter().superAdminOperate(3);
                    getMvpPresenter().closeMic(position);
                }
            }
        });

        boolean isQueue = AvRoomDataManager.get().isQueuingMicro();
        // A position of -1 marks the down-mic seat. It never uses the queue wording and never gets
        // the boss-seat option.
        boolean isDownMic = position == -1;

        // 锁麦
        String unlockMic = getString(isQueue && !isDownMic ? R.string.unlock_mic_queue : R.string.unlock_mic);
        String lockMic = getString(isQueue && !isDownMic ? R.string.lock_mic_queue : R.string.lock_mic);
        PopupButton lockItem = new PopupButton(micInfo.isMicLock() ? unlockMic : lockMic, new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                if (micInfo.isMicLock()) {
                    //超管不能操作
                    if (SuperAdminUtil.isSuperAdmin()) {
                        ToastUtils.show("超管不能操作");
                        return;
                    }
                    getMvpPresenter().unlockMic(position);
                } else {
                    // The game pool is removed before the seat is locked whenever GameModel asks
                    // for it.
                    if (GameModel.get().needRemovePool()) {

                        GameModel.get().removePool(GameModel.get().getGameId()).subscribe();
                    }
                    getMvpPresenter().superAdminOperate(2);
                    getMvpPresenter().lockMic(position);
                }
            }
        });

        // 上麦
        PopupButton upMicItem = new PopupButton("上麦", new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                BaseRoomFragment.this.onEnterFailed(position, uid + "", false);
            }
        });
        // 超管看不到上麦和邀请按钮
        if (!SuperAdminUtil.isSuperAdmin()) {
            buttons.add(upMicItem);
            buttons.add(inviteItem);
        }

        // PK模式不显示锁麦按钮
        if (!AvRoomDataManager.get().isOpenPKMode()) {
            if (!SuperAdminUtil.isSuperAdmin()) {
                buttons.add(lockItem);
            } else if (!micInfo.isMicLock() && !isQueue) {
                buttons.add(lockItem);
            }
        }

        // 禁麦
        if (SuperAdminUtil.isSuperAdmin()) {
            if (!micInfo.isMicMute()) buttons.add(muteItem);
        } else {
            buttons.add(muteItem);
        }

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().isHomePartyRoom() && AvRoomDataManager.get().isPermitRoom()) {
                // 更换老板位，不在pk状态下
                if (!AvRoomDataManager.get().isOpenRoomPK()) {
                    // The boss-seat option requires room info, a home party room with permission,
                    // no room PK, a real seat, and a seat that is not already the boss seat.
                    if (position != -1 && position != AvRoomDataManager.get().mCurrentRoomInfo.getBossMic()) {

                        buttons.add(new PopupButton("更换老板位", new PopupButton.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // pkStatus is checked again on click, because PK may start after
                                // the menu opens.
                                if (AvRoomDataManager.get().pkStatus == 1) {
                                    toast("PK中，不能更换老板位");
                                } else {
                                    AvRoomModel.get().changeBossMic(AvRoomDataManager.get().getRoomUid(), position).doOnSuccess(serviceResult -> {

                                        if (serviceResult.isSuccess()) {
                                            toast("更换完成");
                                        } else {
                                            toast(serviceResult.getMessage());
                                        }
                                    }).doOnError((io.reactivex.functions.Consumer<Throwable>) throwable -> toast(throwable.getMessage())).subscribe();
                                }
                            }
                        }));
                    }
                }
            }
        }

        getDialogManager().showPopupMenu(buttons, getString(com.alibaba.security.rp.R.string.cancel));
    }

    /**
     * implements MicActionListener
     **/
    @Override
    public void onMemberUpdate(int type, ChatRoomMember member) {
        getMvpPresenter().requestUpMic(type, member);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Nothing is shared when there is no current room.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            getDialogManager().dismissDialog();
                        }
                    })
                    .a(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            toast(s);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void setMicMuted(long account, boolean isMicBaned) {
        int postition = AvRoomDataManager.get().getMicPosition(account);
        if (!isMicBaned) {
            getMvpPresenter().closeMic(postition);
        } else {
            getMvpPresenter().openMic(postition);
        }
    }

    /**
     * 弹出框
     *
     * @param buttons
     * @param cancelStr
     */
    @Override
    public void showMenu(List<PopupButton> buttons, String cancelStr) {
        // An empty or null cancel text uses the menu without a cancel label.
        if (TextUtils.isEmpty(cancelStr)) getDialogManager().showPopupMenu(buttons);
        else getDialogManager().showPopupMenu(buttons, cancelStr);
    }

    //----------------------------------AdminMenuListener--------------------------------------------

    @SuppressLint("CheckResult")
    private void blockUser(long roomUid, long targetUid, boolean isActionBlock, String targetName) {
        // 先把自己设为管理员，拉黑后再设回普通用户
        AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 1, "")
                .compose(bindToLifecycle())
                .flatMap(response -> {
                    Log.i(TAG, "requestSetRoomAdmin onSuccess isBlock: " + isActionBlock + ", account: " + targetName);
                    AvRoomModel.get().markBlackList(targetUid, targetName, isActionBlock, new BlockCallback(this, isActionBlock, targetName));
                    AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 2, "").subscribe();
                }, throwable -> {
                    toast("拉黑失败! " + throwable.getMessage());
                    Log.e(TAG, "requestSetRoomAdmin fail throwable: " + throwable.getMessage());
                });
    }

    @Override
    public void kickFromRoom(long account, String nickname) {
        // With an empty nickname, the name is fetched first and the operation runs only after that
        // lookup returns.
        if (StringUtils.isEmpty(nickname)) {
            UserModel.get().getUserInfo(account).subscribe(new io.reactivex.functions.Consumer<UserInfo>() {
                @Override
                public void accept(UserInfo userInfo) throws Exception {
                    onRoomOperation(account, userInfo.getNick());
                }
            });
        } else {
            onRoomOperation(account, nickname);
        }
    }

    @SuppressLint("CheckResult")
    private void kickMemberBySuperAdmin(long roomUid, long targetUid, String targetName) {
        Log.i(TAG, "kickMemberBySuperAdmin roomUid: " + roomUid + ", targetUid: " + targetUid + ", targetName: " + targetName);

        // This follows the same pattern as blockUser. The kick is sent only after role 1 is
        // granted, and role 2 is requested right after the kick call. A failure of the first call
        // only shows a toast.
        AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 1, "")
                .compose(bindToLifecycle())
                .flatMap(response -> {
                    Log.i(TAG, "requestSetRoomAdmin result: " + response.toString());

                    getMvpPresenter().kickMember(targetUid, roomUid, targetName);
                    AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 2, "").subscribe();
                }, throwable -> {
                    toast("踢出失败! " + throwable.getMessage());
                    Log.e(TAG, "requestSetRoomAdmin throwable: " + throwable.getMessage());
                });
    }

    @Override
    public void onRoomJoined(int players, String tag, boolean shouldTip, RoomInfo data) {
        getMvpPresenter().upMicWithRoom(players, tag, shouldTip, data);
    }

    private void handleGameInviteError(Throwable throwable, ImGameInfo gameInfo, ChatRoomMessage message) {

        // Throwables that are not ServerException are ignored without any message.
        if (throwable instanceof ServerException) {

            int code = ((ServerException) throwable).code;
            // 20004 offers to watch the game that has already started, using this message's uuid.
            if (code == 20004) {

                new ConfirmDialog2(mContext).showConfirm("游戏已开始，是否进入观战", true, new ConfirmDialog2.ConfirmListener() {

                    @Override
                    public void onOk() {

                        ImGameMode.get().getWatchGameUrl(gameInfo.getGameInfo().getGameId(), gameInfo.getGameInfo().getGameChannel(), message.getUuid())
                                .e(info -> {

                                    PlayGameActivity.start(mContext, info.getUrl(), 0L);
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            } else if (code == 20002 || code == 20003) {

                ToastUtils.show(throwable.getMessage());

                ((ImGameAttachment) message.getAttachment()).getImGameInfo().setAcceptUid(AuthModel.get().getCurrentUid());

                messageView.updateGameStatus(message.getUuid(), 2);
            } else {

                ToastUtils.show(throwable.getMessage());
            }
        }

    }

    @Override
    public void onMiniWorldInfo(MiniWorldInWorldInfo data) {
        // 2 * 60 * 1000L is 120000 ms, two minutes. The subscription is bound to DESTROY_VIEW, so
        // it is dropped if the view is destroyed first.
        Single.timer(2 * 60 * 1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(new DontWarnObserver<Long>() {
                    @Override
                    public void acceptThrowable(Long aLong, Throwable throwable) {
                        super.acceptThrowable(aLong, throwable);
                        if (throwable != null) {
                            return;
                        }
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                        if (roomInfo != null && userInfo != null) {
                            JoinMiniWorldAttachment attachment = new JoinMiniWorldAttachment();
                            attachment.setMiniWorldInfo(data);
                            // This check is repeated inside the delayed callback because the view
                            // field can change during the two-minute wait.
                            if (messageView == null) {
                                return;
                            }
                            // currentMicPosition keeps whatever addMessage returns for this
                            // mini-world message. It stays -1 until this runs.
                            currentMicPosition = messageView.addMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment));
                        }
                    }
                });
    }
}
