package com.dratavan.erban.avroom.fragment;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.ktv.KtvSongListActivity;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.helper.RoomHelper;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.onlineuser.OnlineUserDialog;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ForceUpdateMicQueueEvent;
import com.dratavan.xchat_android_core.room.event.RoomCollectChangeEvent;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_core.room_party_game.event.WatChRoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import app.redpacket.LongHolder;
import app.room.redpacket.NewRoomEvent;
import app.room.redpacket.RedPacketOutTimeEvent;
import app.redpacket.RedPacketStore;
import app.room.redpacket.RoomRedPacketHideStateEvent;
import app.redpacket.RoomRedPacketModel;
import app.room.redpacket.ShowRedPacketTipEvent;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room screen fragment: routes the room's click targets, subscribes to room events that are
 * delivered on the main thread, and keeps the red packet, party game and mentoring widgets in step
 * with the current room.
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter> extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView, MicActionListener, ShareDialog.ShareListener,
        RoomMoreDialog.MoreActionListener, AdminMenuHelper.AdminMenuListener {
    Unbinder unbinder;
    private RoomHelper roomHelper;
    @BindView(R.id.cancel_dragon)
    ImageView cancelDragon;
    private long roomUid;
    private UserInfo ownerUserInfo;
    private MusicPlayerView musicPlayerView;
    private AvRoomNobleWelcomeView nobleWelcomeView;
    @BindView(R.id.img_music)
    ImageView imgMusic;
    @BindView(R.id.vs_music_player)
    ViewStub mVsMusicPlayer;
    @BindView(R.id.message_view)
    MessageView messageView;
    @BindView(R.id.micro_view)
    MicroView microView;
    private MicQueueDialog micQueueDialog;
    @BindView(R.id.room_avatar)
    CircleImageView roomAvatar;
    @BindView(R.id.room_title)
    FixRoomTitleTextView roomTitle;
    @BindView(R.id.entrance_red_packet)
    SVGAImageView svgaRedPacketEntrance;

    protected boolean giftValueUpdated;
    @BindView(R.id.iv_to_mini_world)
    ImageView ivToMiniWorld;
    private WebPageLauncher partyGameFragment;
    @BindView(R.id.iv_party_game_close)
    ImageView ivPartyGameClose;
    @BindView(R.id.rl_party_game)
    RelativeLayout rlPartyGame;
    @BindView(R.id.vs_avroom_noble_welcome)
    ViewStub mVsNobleWelcome;
    @BindView(R.id.play_dragon)
    ImageView playDragon;
    private ViewStub viewStub;
    private View mentoringView;
    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();

    private ImageView mentoringIcon;
    private boolean grabPending;
    private boolean gameStarted;
    private String gameName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_dragon:
                toggleDragon();
                break;
            case R.id.cancel_dragon:
                ((AVRoomActivity)getActivity()).clearDragonBar2().subscribe(result -> {
                    playDragon.setVisibility(View.INVISIBLE);
                    cancelDragon.setVisibility(View.INVISIBLE);
                    getMvpPresenter().cancelDragon();
                });
                break;
            case R.id.entrance_red_packet:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER, "房间红包入口");
                // The first tap on the red packet entrance shows the tip or restores state
                // depending on the preference. Later taps go straight to restoreRedPacketState
                // because grabPending is already true.
                if (!grabPending) {
                    // The preference defaults to true when the key is absent, so a user who has
                    // never set it gets the tip on the first tap.
                    if ((Boolean) SharedPreferenceUtils.get("key_show_red_packet_tip", true)) {
                        EventBus.getDefault().a(new ShowRedPacketTipEvent());
                    } else {
                        restoreRedPacketState();
                    }
                    grabPending = true;
                } else {
                    restoreRedPacketState();
                }
                break;
            case R.id.iv_to_mini_world:
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // A world id of 0 or below means the room has no mini world, and the tap does
                // nothing. The guest page is started before the back press leaves the room.
                if (roomInfo != null && roomInfo.getWorldId() > 0) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_ROOM_BACK_TO_WORLD, "语音房-回到小世界");
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:语音派对");
                    MiniWorldGuestPageActivity.start(mContext, String.valueOf(roomInfo.getWorldId()));
                    ((AVRoomActivity) getActivity()).onBackPressed();
                }
                break;
            case R.id.img_music:
                if (musicPlayerView != null) {
                    musicPlayerView.show();
                }
                break;
            case R.id.input_send:
                sendMessage();
                break;
            case R.id.iv_dragon_start_button:
                // Ignored while a dragon round is already running, so a second start cannot be
                // issued.
                if (AvRoomDataManager.get().haveStartDragon) {
                    return;
                }
                toggleDragon();
                break;
            case R.id.iv_party_game_close:
                closePartyGame();
                break;
            case R.id.iv_rank1_avatar:
            case R.id.iv_rank2_avatar:
            case R.id.iv_rank3_avatar:
                // Rapid taps on any of the three rank avatars would otherwise stack duplicate
                // dialogs. The tag check lets only one exist at a time.
                if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
                    return;
                }
                // Does nothing until the owner's user info has been loaded.
                if (ownerUserInfo != null) {
                    RoomRankDialogFragment.newInstance(ownerUserInfo.getUid()).show(getChildFragmentManager(), "dialog_fragment_room_rank");
                }
                break;
            case R.id.layout_id:
            case R.id.room_nums:
                new OnlineUserDialog().show(getChildFragmentManager(), "RoomOnlineDialog");
                break;
            case R.id.layout_notice:
            case R.id.room_public_notice:
                showRoomNotice();
                break;
            case R.id.rl_party_game:
                showPartyGamePanel();
                // The statistic label falls back to a fixed game name when no party game info is
                // held.
                String partyGameName = AvRoomDataManager.get().mPartyGameInfo == null ? "真心话大冒险"
                        : AvRoomDataManager.get().mPartyGameInfo.getGameName();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_GAME_OPEN, "记录在房间点击游戏小图标打开游戏面板的总次数-" + partyGameName);
                break;
            case R.id.room_avatar:
                showUserInfoDialog(String.valueOf(AvRoomDataManager.get().getRoomUid()));
                break;
            case R.id.room_more:
                showRoomMoreDialog();
                break;
            case R.id.stv_ktv_song:
                KtvSongListActivity.start(mContext, false);
                break;
            case R.id.tv_collect:
                // The collection statistic is skipped while redPacketPending is true, but
                // collectRoom runs either way.
                if (!redPacketPending) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_COLLECTION, "房间_收藏");
                }
                getMvpPresenter().collectRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound only after the parent has inflated mView. The binding is released in
        // onDestroyView.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    private AnimatorSet animatorSet;

    @Override
    public void onDestroyView() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Red packet state and timers are cleared when the view goes away, so a later room does
        // not show stale packets.
        RedPacketStore.getInstance().setRedPacketList((ArrayList) null);
        EventBus.getDefault().unregister(this);
        RoomRedPacketModel.get().clearTimer();
        releaseRoomResources();
        if (svgaRedPacketEntrance != null) {
            svgaRedPacketEntrance.stopAnimation();
        }

        // Unbinding comes last because the cleanup steps above still touch bound views, such as
        // svgaRedPacketEntrance. After unbind those fields are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposed in onDestroy rather than onDestroyView. Nulling the field makes a repeated call
        // harmless.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void onFindViews() {
        enableTitleMarquee();
        mVsMusicPlayer = (ViewStub) mView.findViewById(R.id.vs_music_player);
        ivToMiniWorld.setVisibility(View.GONE);
        mVsNobleWelcome = (ViewStub) mView.findViewById(R.id.vs_avroom_noble_welcome);
        rlPartyGame.setOnClickListener(this);
        ivPartyGameClose.setOnClickListener(this);
        imgMusic.setOnClickListener(this);
        roomAvatar.setOnClickListener(this);
        messageView.setDialogManager(getDialogManager());
        messageView.setClickConsumer(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                boolean isOpAdmin = AvRoomDataManager.get().isRoomAdmin();
                boolean isOwner = AvRoomDataManager.get().isRoomOwner();
                boolean isSuper = SuperAdminUtil.isSuperAdmin();
                // The manager menu opens only for an admin, the owner or a super admin, and only
                // when the clicked id differs from roomUid written as a decimal string. For
                // example, roomUid 123 is compared with "123". Everyone else gets the user info
                // dialog.
                if ((isOpAdmin || isOwner || isSuper) && !s.equals(roomUid + "")) {
                    activityBannerHelper.showManagerMenu(s, "");
                } else {
                    showUserInfoDialog(s);
                }
            }
        });

        messageView.setOnClickListener((chatRoomMessage, imGameInfo) -> acceptGameInvite(chatRoomMessage, imGameInfo));
        messageView.setOnClick(new MessageView.MessageActionListener() {
            @Override
            public void onFollowOwnerClick(int value) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FOLLOW_OWNER_FROM_ROOM, "语音房-关注房主_区分_公屏");
                getMvpPresenter().collectRoom();
            }

            @Override
            public void onMiniWorldClick(int value) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // A world id of 0 means the room has no mini world. Otherwise the guest page is
                // opened with request code 101.
                if (roomInfo == null)
                    toast("发生了一些异常，请重新打开");
                else if (roomInfo.getWorldId() == 0)
                    toast("当前房间没有小世界哦！！");
                else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:语音派对");
                    MiniWorldGuestPageActivity.startForResult(BaseRoomFragment.this, String.valueOf(roomInfo.getWorldId()), 101);
                }
            }

            @Override
            public void onRoomTitleClick() {
                showRoomTitleEdit(false);
            }

            @Override
            public void onRedPacketRoomClick(long value) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ENTER_RED_PAPER_ROOM, "进入红包房间_区分_房间公屏");
                // The room is left first, then a LongHolder carrying the target red packet room
                // value is handed to EventBus. Any exception is printed and swallowed so that a
                // failed step does not crash the room.
                try {
                    ((AVRoomActivity) getActivity()).onBackPressed();
                    LongHolder holder = new LongHolder();
                    holder.setValue(value);
                    EventBus.getDefault().post(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // 导师倒计时
        viewStub = (ViewStub) mView.findViewById(R.id.vs_avroom_mentoring_count_down_timer);

        // mentoringView stays null until this stub is inflated, so code reading it must allow for
        // null.
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mentoringView = inflated;
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceUpdateMicQueueEvent(ForceUpdateMicQueueEvent event) {
        LogUtil.print("强制刷新麦位");
        refreshRoomInfoViews();
        updateMicButtonState();
        // The adapter may not be set yet, and notifying is skipped in that case.
        if (microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            // Defaults to false when the argument is absent or args is null.
            giftValueUpdated = args.getBoolean("is_room_min", false);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomInfo.getUid();
            long likedUid = event.uid;
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsNewRoomEvent(NewRoomEvent event) {
        gameStarted = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Title, room id and online count are blanked so that the old room's values do not show
        // while the new room loads.
        roomTitle.setText("");
        showRoomId(0L, 0);
        updateRoomNums(0);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        // Resources are released only when the intent names a non-zero room uid that differs from
        // the current room. Re-opening the same room keeps them.
        if (roomUid != 0 && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            releaseRoomResources();
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A toast is shown only when the praised uid is the current room's uid.
        if (roomInfo == null || event == null)
            return;
        if (event.getLikedUid() == roomInfo.getUid()) {
            toast(event.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
        }

    }

    //从公屏跳转过来
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePartyGameEventFromPublicScreen(WatChRoomPartyGameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getGameUrl())) {
            // Any party game fragment already showing is removed before a new one is created, so
            // at most one is held in partyGameFragment.
            if (partyGameFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.d(partyGameFragment);
                transaction.commitAllowingStateLoss();
                partyGameFragment = null;
            }
            partyGameFragment = WebPageLauncher.newInstance(event.getGameUrl());
            partyGameFragment.setMode(2);

            partyGameFragment.show(getChildFragmentManager(), "party_game");
            gameName = event.getGameName();
            updatePartyGameEntrance(true);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketOutTimeEvent(RedPacketOutTimeEvent event) {
        // A red packet timeout is handled the same way as a completed grab.
        onGrabComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshRoomInfo();
        if (musicPlayerView != null) {
            musicPlayerView.updateState();
        }
        updateMicButtonState();
        ChatRoomStatusChangeData data = AvRoomDataManager.get().chatRoomStatusChangeData;

        // Room info is requested again from the server only while the chat room status is LOGINED.
        // Otherwise only the local refresh above runs.
        if (data != null && data.status == StatusCode.LOGINED)
            getMvpPresenter().requestRoomInfo();
        updateMentoringView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomCollectChangeEvent(RoomCollectChangeEvent event) {
        // A null value is ignored and leaves redPacketPending unchanged. true leads to
        // onMicMuted(true), and false leads to onSeatsRefresh.
        if (event.getData() == null) return;
        redPacketPending = event.getData();
        if (event.getData()) {
            onMicMuted(true);
        } else {
            onSeatsRefresh();
        }
    }
    private boolean redPacketPending;

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPartyGameItemClickEvent(PlayRoomPartyGameEvent event) {
        // Events without a game id are ignored. The statistic is recorded right after
        // startPartyGame is called.
        if (event != null && !TextUtils.isEmpty(event.getGameId())) {
            getMvpPresenter().startPartyGame(event);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_MORE_GAME_CHOOSE, "记录在派对游戏成功启动游戏的总次数-" + event.getGameName());
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomRedPacketHideStateEvent(RoomRedPacketHideStateEvent event) {
        updateRedPacketList();
    }
}
