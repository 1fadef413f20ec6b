/*
 * Drives the voice room screen: a fragment that binds the room layout, reacts to chat-room events,
 * RxBus and EventBus messages, and forwards user actions to its presenter. Most methods read room
 * state from the AvRoomDataManager singleton and repaint views from it. refreshRoomViews is the
 * central repaint: it switches KTV and game mode and picks the mic adapter type. Flags such as
 * bannerHidden (true in KTV mode), gameModeOn, grabbing and redPacketState are shared by the red
 * packet, music player, banner and dragon code, and they gate one another's visibility. Views are
 * bound in onCreateView, and EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.dratavan.erban.avroom.fragment;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;
import app.redpacket.ByteHolder;
import app.redpacket.LongHolder;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;
import app.redpacket.TextHolder;
import app.room.redpacket.NewRoomEvent;
import app.room.redpacket.RedPacketFinishedEvent;
import app.room.redpacket.RedPacketOutTimeEvent;
import app.room.redpacket.RoomRedPacketHideStateEvent;
import common.redpacket.event.RedPacketGuideEvent;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.framework.Platform;
import com.coorchice.library.SuperTextView;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.adminmenu.AdminMenuHelper;
import com.dratavan.erban.adminmenu.ChargeGuideCache;
import com.dratavan.erban.adminmenu.ChargeGuideViewModel;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomInviteActivity;
import com.dratavan.erban.avroom.activity.RoomManagerListActivity;
import com.dratavan.erban.avroom.activity.RoomTitleEditActivity;
import com.dratavan.erban.avroom.adapter.BlindDateMicAdapter;
import com.dratavan.erban.avroom.adapter.CpMicAdapter;
import com.dratavan.erban.avroom.adapter.KtvMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.adapter.RoomMicAdapter;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.GameView;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.ktv.KtvMusicManager;
import com.dratavan.erban.avroom.ktv.KtvSongListActivity;
import com.dratavan.erban.avroom.presenter.BaseRoomPresenter;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.ActivityTimerView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.FixRoomTitleTextView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.helper.RoomHelper;
import com.dratavan.erban.home.adapter.HomeActivityPagerAdapter;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.onlineuser.OnlineUserDialog;
import com.dratavan.erban.redpacket.ElasticInterpolator;
import com.dratavan.erban.redpacket.RedPacketActionHelper;
import com.dratavan.erban.redpacket.RoomRedPacketDialog;
import com.dratavan.erban.roomview.RoomMainView;
import com.dratavan.erban.svga.SvgaCallbackAdapter;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.RoomPopupDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.face.FaceDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.util.EmptyHolder;
import com.dratavan.erban.utils.GiftMp4Cache;
import com.dratavan.erban.utils.InputMethodUtils;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.TimeFormatUtil;
import com.dratavan.erban.widgetutil.KeyboardHeightWatcher;
import com.dratavan.erban.widgetutil.RoomBottomCallback;
import com.dratavan.erban.widgetutil.helper.RoomGameHelper;
import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.manager.SocketIOEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.MatchCharge;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ForceUpdateMicQueueEvent;
import com.dratavan.xchat_android_core.room.event.RoomClearScreenEvent;
import com.dratavan.xchat_android_core.room.event.RoomCollectChangeEvent;
import com.dratavan.xchat_android_core.room.event.RoomManagerEvent;
import com.dratavan.xchat_android_core.room.event.ShowUserInfoCardEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.ktv.KtvModel;
import com.dratavan.xchat_android_core.room.ktv.event.KtvEvent;
import com.dratavan.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameInfo;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_core.room_party_game.event.RoomPartyGameEvent;
import com.dratavan.xchat_android_core.room_party_game.event.WatChRoomPartyGameEvent;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the RoomMainView callbacks, the class is its own click, gift-send, mic-action, share,
 * more-menu and admin-menu listener, so those widgets call straight back into it. Some presenter
 * calls cast getMvpPresenter() to the raw BaseRoomPresenter type.
 */
@CreatePresenter(BaseRoomPresenter.class)
public class BaseRoomFragment<V extends RoomMainView, T extends BaseRoomPresenter>
        extends BaseMvpFragment<RoomMainView, BaseRoomPresenter<RoomMainView>>
        implements View.OnClickListener, GiftDialog.GiftSendListener, RoomMainView,
        MicActionListener, ShareDialog.ShareListener, RoomMoreDialog.MoreActionListener,
        AdminMenuHelper.AdminMenuListener {

    /**
     * The packet whose open countdown updateRedPacketCountDown chose. Each scan resets it to null
     * before searching, and clearRedPacketState also clears it.
     */
    private RedPacketBean currentRedPacket;
    /**
     * Created lazily the first time the entrance is shown. Once it is non-null, the entrance asset
     * is not decoded again.
     */
    private SVGAParser svgaParser;
    /**
     * ButterKnife handle from onCreateView. onDestroyView releases it after the red packet views
     * are stopped.
     */
    Unbinder unbinder;
    private ShareDialog shareDialog;
    /**
     * Set when loadRedPacketDetail fails and cleared by onRedPackets. While it is true,
     * restoreRedPacketState reloads the list before opening the dialog.
     */
    private boolean redPacketLoadFailed;
    // 属性动画集合
    private AnimatorSet redPacketAnimatorSet;
    /**
     * The red packet dialog that showRedPacket reuses. clearRedPacketState dismisses it but keeps
     * the instance, so the next show re-shows the same object.
     */
    private RoomRedPacketDialog statusHelper;
    private WebPageLauncher webPageLauncher;
    /**
     * Dismissed and set to null by dismissPopupDialog, both before a user card opens from an event
     * and during resource release.
     */
    private RoomPopupDialog popupDialog;

    /**
     * Top banner carousel. showActivityBanners fills it with every entry whose entrance position
     * is not 2.
     */
    @BindView(R.id.activity_img)
    RollPagerView activityImg;

    /**
     * Left carousel for entrance position 2 in non-CP rooms. CP rooms use activityImgLeftCp
     * instead.
     */
    @BindView(R.id.activity_img_left)
    RollPagerView activityImgLeft;

    @BindView(R.id.activity_img_left_cp)
    RollPagerView activityImgLeftCp;

    /**
     * Activity countdown views. setActivityTimerVisibility always toggles the normal one and the
     * CP one together, and onActivityTimerEvent starts only the one matching the room type.
     */
    @BindView(R.id.activity_timer)
    ActivityTimerView activityTimer;

    @BindView(R.id.activity_timer_cp)
    ActivityTimerView activityTimerCp;

    /**
     * Bottom action bar. Its buttons are handled by the inner BottomViewListener, and the text
     * input row replaces it while typing.
     */
    @BindView(R.id.bottom_view)
    BottomView bottomView;

    @BindView(R.id.cancel_dragon)
    ImageView cancelDragon;

    @BindView(R.id.cl_activity_img_left)
    ConstraintLayout clActivityImgLeft;

    @BindView(R.id.cl_activity_img_left_cp)
    ConstraintLayout clActivityImgLeftCp;

    /**
     * Holds the logged-in user's uid, assigned in initiate from AuthModel, not the room's uid.
     * On-mic checks, menu checks and message-click checks use it to mean the local user.
     */
    private long roomUid;
    /**
     * The room owner's profile, filled by refreshRoomInfoViews. The rank dialog and the delayed
     * follow-owner message both do nothing while it is null.
     */
    private UserInfo ownerUserInfo;

    /**
     * Draggable red packet entrance. handleRedPacketList decides whether it is visible, and a tap
     * goes through the grabPending logic in onClick.
     */
    @BindView(R.id.entrance_red_packet)
    DragLayout entranceRedPacket;

    @BindView(R.id.fl_party_game)
    FrameLayout flPartyGame;

    /**
     * Inflated lazily from mVsMusicPlayer, and only for a user on a mic. It stays null until then,
     * so every caller checks it before use.
     */
    private MusicPlayerView musicPlayerView;

    @BindView(R.id.game_view)
    GameView gameView;//游戏view

    /**
     * Inflated from mVsNobleWelcome on the first noble welcome, either from the user's own entry
     * or from a noble room message.
     */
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
    @BindView(com.xinyue.bandianplanet.R.id.iv_good_number)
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

    /**
     * Subscription that calls closeKtvRoom when a CLOSE_KTV_MODEL event arrives. Each enterKtvMode
     * replaces it, and exitKtvMode disposes it.
     */
    private Disposable ktvEventDisposable;

    @BindView(R.id.layout_dragon)
    RelativeLayout layoutDragon;

    @BindView(R.id.layout_id)
    LinearLayout layoutId;
    @BindView(R.id.layout_notice)
    View layoutNotice;

    @BindView(R.id.ll_ktv_top)
    LinearLayout llKtvTop;

    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    /**
     * Set by NewRoomEvent and cleared by the enter and reconnect room events. While it is true, a
     * reconnect skips resetRoomState.
     */
    private boolean gameStarted;

    /**
     * Bound by ButterKnife and assigned again by id in onFindViews. Inflating it yields the music
     * player view.
     */
    @BindView(R.id.vs_music_player)
    ViewStub mVsMusicPlayer;
    @BindView(R.id.vs_avroom_noble_welcome)
    ViewStub mVsNobleWelcome;

    @BindView(R.id.message_view)
    MessageView messageView;

    @BindView(R.id.micro_view)
    MicroView microView;

    /**
     * Last seen show-gift-value flag. refreshGiftValue compares the room's flag against it, so the
     * toggle is sent only on a change unless the refresh is forced.
     */
    private boolean giftValueVisible;
    RoomFragmentCallback roomFragmentCallback;
    /**
     * A new dialog is created on each queue click in BottomViewListener. isMicDialogShowing treats
     * a null or hidden dialog as not showing.
     */
    private MicQueueDialog micQueueDialog;

    @BindView(R.id.play_dragon)
    ImageView playDragon;

    /**
     * Mentoring countdown stub, looked up in onFindViews. Its inflate listener stores the inflated
     * view in mentoringView.
     */
    private ViewStub viewStub;
    /**
     * Set either by the stub's inflate listener or by updateMentoringView's own inflate. It is
     * null until the first mentoring room.
     */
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

    /**
     * Clock icon inside the mentoring view. onRoomReady changes it only after updateMentoringView
     * has looked it up.
     */
    private ImageView clockView;

    @BindView(R.id.tv_collect)
    ImageView tvCollect;

    @BindView(R.id.tv_red_packet_count_down)
    TextView tvRedPacketCountDown;

    /**
     * Mentoring countdown text. The countdown events write to it only when updateMentoringView has
     * already found it.
     */
    private TextView countDownTextView;
    protected boolean roomViewActive;

    @BindView(R.id.vs_avroom_mentoring_count_down_timer)
    ViewStub vsAvroomMentoringCountDownTimer;

    /**
     * Subscription for the one-second open countdown. While it is non-null,
     * updateRedPacketCountDown does not start another one, so a single countdown owns the entrance
     * text.
     */
    private Disposable redPacketCountDownDisposable;
    /**
     * Seconds left on the open countdown, decremented once per tick. The stream completes as soon
     * as the value drops below zero.
     */
    private long countDownEndTime;
    /**
     * Shows the manager menu for a member through showManagerMenu. initiate registers this
     * fragment as its listener.
     */
    private AdminMenuHelper activityBannerHelper = new AdminMenuHelper();
    /**
     * True while KTV mode is on: enterKtvMode sets it and exitKtvMode clears it. It hides the
     * banners and music player, blocks the dragon row and selects the KTV warning in
     * confirmExitGame.
     */
    private boolean bannerHidden = false;
    //游戏模式
    private boolean gameModeOn = false;
    /**
     * Holds the value returned by messageView.addMessage for the join-mini-world message, which
     * setJoinedState receives later. It stays -1 until that message is added, and result code 101
     * is ignored while it is -1.
     */
    private int currentMicPosition = -1;
    /**
     * Id of the packet being counted down or grabbed; an empty string means none.
     * loadRedPacketDetail fetches this id, and the grab dialog receives it.
     */
    private String recentlyRedPacketId = "";
    private boolean cleared = false;
    private boolean isNeedRefresh = true;
    // 红包状态，2 为抢夺中
    private byte redPacketState = 0;
    /**
     * True from a successful detail load that still has time left until onGrabComplete. While it
     * is true, updateRedPacketList leaves the entrance animation alone and no open countdown
     * starts.
     */
    private boolean grabbing = false;
    /**
     * Last value from RoomCollectChangeEvent. While it is true, tapping the collect button skips
     * its statistics event.
     */
    private boolean redPacketPending = false;
    private boolean redPacketTipShowing = false;
    /**
     * Holds the room uid for which the recharge-gift dialog was last scheduled, not a time. The
     * enter event schedules the dialog once per room uid.
     */
    private long lastClickTime = 0L;
    private List<ActionDialogInfo> actionDialogInfos = new ArrayList<>();
    private boolean actionDialogLoaded = false;

    /**
     * When the keyboard is hidden, the text input row is hidden and the bottom bar shown; the null
     * check skips this while views are not bound.
     */
    private KeyboardHeightWatcher.KeyboardHeightListener inputKeyboardListener =
            new KeyboardHeightWatcher.KeyboardHeightListener() {
                @Override
                public void onKeyboardShown(int height) {

                }

                @Override
                public void onKeyboardHidden(int height) {
                    if (inputLayout == null) return;
                    inputLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            };

    /**
     * Kept only while the face dialog is open. Its dismiss listener sets it to null, so the next
     * click builds a new dialog.
     */
    private FaceDialog faceDialog = null;
    /**
     * Kept only while the gift dialog is open. Its dismiss listener sets it to null, so
     * onGiftClick rebuilds it next time.
     */
    private GiftDialog giftDialog = null;

    /**
     * Receives the grab countdown from RoomRedPacketModel. It is registered in
     * startRedPacketCountdown and also attached to any packet id posted as a TextHolder.
     */
    private RoomRedPacketModel.CountdownListener redPacketCountDownListener =
            new RoomRedPacketModel.CountdownListener() {
                @Override
                public void onTick(long millis) {
                    // The grab countdown now drives the entrance text, so every tick stops the
                    // open countdown and clears its handle.
                    if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
                        redPacketCountDownDisposable.dispose();
                    }
                    redPacketCountDownDisposable = null;
                    // The grabbing text is written only while grabbing. Ticks that arrive after
                    // onGrabComplete leave the text alone.
                    if (grabbing) {
                        tvRedPacketCountDown.setText("抢夺中");
                    }
                }

                @Override
                public void onFinish(String redPacketId) {
                    Log.e(TAG, "房间completed");
                    // Marks the packet visible again in the model before onGrabComplete reloads
                    // the list.
                    RoomRedPacketModel.get().setPacketVisibility(redPacketId, true);
                    onGrabComplete();
                }
            };

    /**
     * Name of the party game currently shown, used in the close and switch confirmation texts. It
     * is set whenever a game page opens.
     */
    private String gameName;

    /**
     * Undoes enterGameMode. It clears both mode flags, hides the game panel, restores the
     * game-open icon and the music player, and hides the charge guide. It returns at once when
     * game mode is already off, so repeated room refreshes do nothing extra.
     */
    private void exitGameMode() {
        if (!gameModeOn) {
            return;
        }
        gameModeOn = false;
        AvRoomDataManager.get().gameModel = false;
        microView.resetPoint();
        gameView.setVisibility(View.GONE);
        bottomView.showGameOpenIcon();
        showMusicPlayer();
        // ChargeGuideViewModel is scoped to the activity, so every fragment of the room shares the
        // charge-visible value. This step is skipped while the fragment is detached.
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity())
                    .get(ChargeGuideViewModel.class).getChargeVisible()
                    .setValue(false);
        }
    }

    /**
     * Leaves KTV mode only if it is on. It restores the mic layout and top views and drops the
     * close-KTV subscription. It makes no server call; closeKtvRoom does that before calling this.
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
     * Asks the server to close KTV for the room owner's uid behind a progress dialog. On success
     * it leaves KTV mode locally and deletes the room's chosen songs; on failure it shows the
     * message. The KtvEvent subscription made in enterKtvMode triggers it.
     */
    private void closeKtvRoom() {
        getDialogManager().showProgressDialog(mContext);
        KtvModel.get().closeKtvMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
        .compose(bindToLifecycle())
                .subscribe(new BeanObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        getDialogManager().dismissDialog();
                        exitKtvMode();
                        // The song deletion is not observed, so its result and any error are
                        // ignored here.
                        KtvMusicManager.INSTANCE.deleteRoomAllChooseMusic().subscribe();
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                        getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * Seats the local user automatically in a CP room; the room-enter event runs it. Super admins
     * and full rooms, where findFreePosition returns Integer.MIN_VALUE, are skipped. The owner
     * goes to position -1. Others take seat 0 when findFreePositionNoOwner returns 0, otherwise
     * position -1 only when findFreePosition returned -1. Any other free seat is left alone.
     */
    private void takeFreeCpMic() {
        if (AvRoomDataManager.get().isCpRoom()) {
            if (SuperAdminUtil.isSuperAdmin()) {//超管不上卡线麦
                return;
            }
            int pos = AvRoomDataManager.get().findFreePosition();
            if (pos == Integer.MIN_VALUE) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                //房主上\下场
                getMvpPresenter().upMic(-1, String.valueOf(AuthModel.get().getCurrentUid()), false);
            } else {
                //优先上0号麦
                int p = AvRoomDataManager.get().findFreePositionNoOwner();
                if (p == 0) {
                    getMvpPresenter().upMic(p, String.valueOf(AuthModel.get().getCurrentUid()), false);
                } else if (pos == -1) {
                    getMvpPresenter().upMic(pos, String.valueOf(AuthModel.get().getCurrentUid()), false);
                }
            }
        }
    }

    /**
     * Takes the local user off their current mic. getMicPosition supplies the position, which goes
     * to the presenter's downMic with the flag set to true. hugDownMic calls this when no
     * confirmation is requested.
     */
    private void sitOnMyMic() {
        // 我要下坐
        long currentUid = AuthModel.get().getCurrentUid();
        int myPosition = AvRoomDataManager.get().getMicPosition(currentUid);
        getMvpPresenter().downMic(myPosition, true);
    }

    /**
     * Runs when the entrance is tapped. If the last detail load failed it reloads the list first.
     * With redPacketState 2 it reopens grabbing through a fresh detail load; otherwise it opens
     * the dialog in the stored state.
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
     * Ends the grab phase. Clearing grabbing before the reload lets updateRedPacketList reset the
     * entrance and show the tip.
     */
    private void onGrabComplete() {
        Log.e(TAG, "grabComplete");
        grabbing = false;
        updateRedPacketList();
    }

    /**
     * After a 15-second timer, chains ChargeGuideCache.checkNoNeedConnect into
     * PayModel.getMatchCharge. Errors reach accept as a string and are only logged. On success the
     * cache is saved, and the URL opens in a WebPageLauncher only when isNeedDialog is true. The
     * chain ends with the view, so leaving within 15 seconds cancels it.
     */
    private void showRechargeGiftDialog() {
        Single.timer(15L, TimeUnit.SECONDS)
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Long, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(Long aLong) throws Exception {
                        return ChargeGuideCache.checkNoNeedConnect();
                    }
                })
                .flatMap(new Function<String, SingleSource<MatchCharge>>() {
                    @Override
                    public SingleSource<MatchCharge> apply(String s) throws Exception {
                        return PayModel.get().getMatchCharge();
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<MatchCharge>() {
                    @Override
                    public void accept(MatchCharge matchCharge, String error) {
                        super.accept(matchCharge, error);
                        if (error != null) {
                            AppLog.errorDefaultTag("充值有礼弹窗，error:" + error);
                            return;
                        }
                        ChargeGuideCache.saveCache().subscribe();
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
     * Hides the KTV top bar and song button and brings back the mini-world icon. It reshows the
     * music player unless game or KTV mode still keeps it hidden, then turns off the KTV bottom
     * controls. exitKtvMode and initiate call it.
     */
    private void hideKtvViews() {
        llKtvTop.setVisibility(View.GONE);
        stvKtvSong.setVisibility(View.GONE);
        //显示小世界
        updateMiniWorldVisibility(true);
        // exitKtvMode clears bannerHidden before calling here, so the player comes back. When
        // initiate calls it inside KTV mode, bannerHidden is still true and the player stays
        // hidden.
        if (!gameModeOn && !bannerHidden) {
            showMusicPlayer();
        }
        bottomView.checkKtvPrivilege(false);
    }

    /**
     * Drops all red packet state and then requests a fresh list. It runs on room enter, on
     * reconnect, and in initiate when giftValueUpdated is set.
     */
    private void resetRoomState() {
        clearRedPacketState();
        updateRedPacketList();
    }

    private boolean hasRecordAudioPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null-aware check used before every call on micQueueDialog. A dialog that was built but not
     * shown counts as not showing.
     */
    private boolean isMicDialogShowing() {
        Dialog p = micQueueDialog;
        return p != null && p.isShowing();
    }

    /**
     * Only CP rooms with loaded room info enter game mode. It sets the shared gameModel flag and
     * the local one, shows the panel in the current game status, and swaps the bottom icon. It
     * hides the music player, shows the charge guide, and makes the panel's close button ask
     * confirmExitGame.
     */
    private void enterGameMode() {
        if (!gameModeOn && AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().isCpRoom()) {
            AvRoomDataManager.get().gameModel = true;
            gameModeOn = true;
            microView.resetPoint();
            gameView.setVisibility(View.VISIBLE);
            gameView.onGameStateChanged(AvRoomDataManager.get().getGameStatus());
            bottomView.showGameClosedIcon();
            gameView.setCloseClick(v -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_close_click, "游戏等待面板-房主关闭按钮");
                confirmExitGame();
            });
            hideMusicPlayer();
            if (getActivity() != null) {
                ViewModelProviders.of(getActivity())
                        .get(ChargeGuideViewModel.class).getChargeVisible()
                        .setValue(true);
            }

        }
    }

    /**
     * Fetches the detail of recentlyRedPacketId. With time left it stores the detail, starts the
     * grab countdown and tip animation, opens the dialog in state 2 and sets grabbing. With no
     * time left it posts RedPacketFinishedEvent. A failure toasts and sets redPacketLoadFailed; a
     * null bean on success does nothing.
     */
    private void loadRedPacketDetail() {
        RoomRedPacketModel.get().fetchRedPacketDetail(recentlyRedPacketId)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BiConsumer<RedPacketDetailBean, Throwable>() {
                    @Override
                    public void accept(RedPacketDetailBean bean, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.e(TAG, "loadDetail-" + throwable.getMessage());
                            toast(throwable.getMessage());
                            redPacketLoadFailed = true;
                        } else {
                            Log.e(TAG, "loadDetail-success");
                            if (bean != null) {

                                // Kept in the shared RedPacketStore so the dialog reads the same
                                // detail that started the countdown.
                                RedPacketStore.getInstance().setRedPacketDetail(bean);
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
     * Enters KTV mode once. The mic view switches layout, KTV views replace the player and the
     * song queue resets. A new RxBus subscription waits for CLOSE_KTV_MODEL to call closeKtvRoom.
     * Gift value observers are cleared, matching refreshGiftValue, which never shows gift values
     * in KTV rooms.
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
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .filter((Predicate<KtvEvent>) ktvEvent -> ktvEvent.getType() == KtvEvent.CLOSE_KTV_MODEL)
                .subscribe((Consumer<KtvEvent>) ktvEvent -> closeKtvRoom());
        GiftValueMrg.get().clearObsever();
    }

    /**
     * One confirmation covers three cases: with game mode on it asks to stop, with KTV on it warns
     * that the songs will be deleted, and otherwise it announces game mode. OK flips the mode
     * through switchGameMode, passing the opposite of the shared gameModel flag.
     */
    private void confirmExitGame() {
        getDialogManager().showOkCancelDialog(AvRoomDataManager.get().gameModel ? "确定不再玩一会儿？?" : bannerHidden ? "关闭KTV后，所有歌曲将被删除！确认关闭KTV并切换至游戏模式吗？" : "即将开启快玩模式，你准备好了吗？",
                true, new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        switchGameMode(!AvRoomDataManager.get().gameModel);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Only hides the two activity timers. The text input row is hidden by the keyboard listener
     * and the row's touch handler.
     */
    private void hideInputLayout() {
        setActivityTimerVisibility(View.GONE);
    }

    /**
     * Needs the dynamic face list to contain the face with id 40. Without a list it toasts;
     * without that face it returns silently. If a dragon is running it clears the bar and hides
     * both buttons even when the clear fails. Otherwise it loads the bar and shows them on
     * success.
     */
    private void toggleDragon() {
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            toast("交友匹配正在准备");
            return;
        }
        FaceInfo dragonFaceInfo = null;
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == 40) {
                dragonFaceInfo = faceInfo;
            }
        }
        if (dragonFaceInfo == null) return;
        if (AvRoomDataManager.get().haveStartDragon) {
            getMvpPresenter().clearDragonBar().subscribe((aBoolean, throwable) -> {
                if (throwable != null)
                    throwable.printStackTrace();
                playDragon.setVisibility(View.INVISIBLE);
                cancelDragon.setVisibility(View.INVISIBLE);
            });
        } else {
            getMvpPresenter().loadDragonBar(dragonFaceInfo).subscribe(aBoolean -> {
                playDragon.setVisibility(View.VISIBLE);
                cancelDragon.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Tears down room-scoped UI: red packet state (skipped once isDestroyView is set), messages,
     * mic view, music player, gift value observers, the open countdown and the popup. It runs from
     * onDestroyView, from onNewIntent for another room, and when the chat room becomes invalid.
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
        if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
            redPacketCountDownDisposable.dispose();
            redPacketCountDownDisposable = null;
        }
        dismissPopupDialog();
    }

    /**
     * Resets every red packet field to the no-packet state. It stops the model timer, empties the
     * shared detail, and dismisses the dialog while keeping it for reuse. The countdown handle is
     * set to null even if it was already disposed, so updateRedPacketCountDown can start a new
     * countdown.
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
            statusHelper.dismiss();
        }
    }

    void dismissPopupDialog() {
        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            popupDialog = null;
        }
    }
    private int lastState = -1;

    /**
     * Sends the typed text through the presenter unless room info is missing or the public screen
     * is closed, in which case a toast appears instead. Auto-scroll is turned on before the field
     * is cleared, so the list follows the new message.
     */
    private void sendInputMessage() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == mCurrentRoomInfo) {
            return;
        }
        if (mCurrentRoomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
            return;
        }
        getMvpPresenter().sendTextMessage(inputEdit.getText().toString());
        messageView.setNeedAutoScroll(true);
        inputEdit.setText("");
    }

    /**
     * Shows the dragon row only when the room has a dragon game, the local user is on a mic, and
     * no market check, KTV, PK, CP or blind-date mode applies. Its two buttons are visible only
     * while a dragon is running; INVISIBLE keeps their layout space.
     */
    private void updateDragonLayout() {
        boolean onMic = AvRoomDataManager.get().isOnMic(roomUid);
        if (!AvRoomDataManager.get().hasDragonGame() || !onMic || MarketVerifyModel.get().isMarketChecking()
                || bannerHidden || AvRoomDataManager.get().isOpenPKMode() || bannerHidden
                || AvRoomDataManager.get().isCpRoom() || AvRoomDataManager.get().isBlindDateRoom()) {
            layoutDragon.setVisibility(View.GONE);
            return;
        }
        layoutDragon.setVisibility(View.VISIBLE);
        if (AvRoomDataManager.get().haveStartDragon) {
            playDragon.setVisibility(View.VISIBLE);
            cancelDragon.setVisibility(View.VISIBLE);
        } else {
            playDragon.setVisibility(View.INVISIBLE);
            cancelDragon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Loads the owner's profile for the header: the owner's number with the online count, the
     * good-number badge and the avatar. On failure the ID shows 0 and the badge hides. The
     * subscription goes into mCompositeDisposable.
     */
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
                        showRoomId(userInfo.getErbanNo(), roomInfo.onlineNum);
                        ivGoodNumber.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                        ImageHelper.loadNoCrop(roomAvatar, userInfo.getAvatar());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showRoomId(0L, roomInfo.onlineNum);
                        ivGoodNumber.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Turns on the fading marquee by setting ViewConfiguration's private mFadingMarqueeEnabled
     * field through reflection. If the field is missing or cannot be written, the exception is
     * printed and the title is still selected, which starts its marquee.
     */
    private void enableTitleMarquee() {
        try {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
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
        roomTitle.setSelected(true);
    }

    /**
     * Repaints the views that depend on being on a mic. On-mic state and room info are read once,
     * up front. The owner lookup then inflates the music player for an on-mic user outside KTV and
     * sets the music button. The dragon row, mic and face controls, game button and remote-mute
     * button update right away, before the lookup returns.
     */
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
                    if (musicPlayerView == null) {
                        musicPlayerView = (MusicPlayerView) mVsMusicPlayer.inflate();
                    }
                    imgMusic.setVisibility(visibility);
                }

                // This overrides the visibility set just above, so game mode hides the music
                // button even when the player was inflated.
                if (imgMusic != null) {
                    imgMusic.setVisibility((onMic && !bannerHidden && !AvRoomDataManager.get().gameModel) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        updateDragonLayout();
        if (onMic) {
            bottomView.showMicLayout();
        } else {
            bottomView.hideFaceAndMicLayouts();
        }
        bottomView.updateGameButtonVisibility();
        bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
    }

    /**
     * Opens the game picker. Games with source type 2 start as party games through
     * PlayRoomPartyGameEvent. Other games send an invite only when ImGameMode's room timer is
     * zero; otherwise a toast names the gameFrequency limit in seconds.
     */
    private void showGameChoiceDialog() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game, "多人房点击游戏选择面板按钮");
        GameSelectDialog gameDialog = new GameSelectDialog(getActivity(), false, "1");
        gameDialog.setOnGameSelectListener(event -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_choice, "选择游戏" + event.getGameName());
            if (event.getSourceType() == 2) {
                EventBus.getDefault().post(new PlayRoomPartyGameEvent().setGameId(event.getGameId()).setGameName(event.getGameName()));
            } else {
                if (ImGameMode.get().getRoomTime() == 0) {
                    ImGameMode.get().sendRoomSponsorGameMsg(event);
                } else {
                    ToastUtils.show((ImGameMode.gameFrequency) + "秒内只能发起一次哦");
                }
            }
        });
        gameDialog.show();
    }

    /**
     * Shows the KTV top bar. The song button appears and the mini-world icon hides only outside PK
     * mode. It also hides the player, grants the KTV bottom controls and shows the charge guide
     * through the activity-scoped view model.
     */
    private void showKtvView() {
        llKtvTop.setVisibility(View.VISIBLE);
        if (!AvRoomDataManager.get().isOpenPKMode()) {
            stvKtvSong.setVisibility(View.VISIBLE);
            updateMiniWorldVisibility(false);
        }
        hideMusicPlayer();
        bottomView.checkKtvPrivilege(true);

        if (getActivity() != null) {
            ViewModelProviders.of(getActivity()).get(ChargeGuideViewModel.class).getGuideVisible().setValue(true);
        }

    }

    private void showRoomMoreDialog() {
        RoomMoreDialog dialog = new RoomMoreDialog();
        dialog.setActionListener(this);
        dialog.show(getChildFragmentManager(), "RoomMoreTopDialog");
    }

    /**
     * Only attaches the keyboard height watcher with inputKeyboardListener, so hiding the keyboard
     * closes the input row. onSetListener calls it once.
     */
    private void showRedPacketDialog() {
        KeyboardHeightWatcher.attach(getActivity(), inputKeyboardListener);
    }

    /**
     * Slides the entrance from 43dp right of its place to 16dp left of it while turning it from 45
     * degrees to 0. Both run together for 2.5 s on an elastic curve. It plays when the entrance
     * reappears after being hidden.
     */
    private void animateEntranceRedPacket() {
        int endOffset = ScreenUtil.dip2px(16);
        int startOffset = ScreenUtil.dip2px(43);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(entranceRedPacket, "translationX", startOffset, -endOffset);
        animatorX.setInterpolator(new ElasticInterpolator(0.2f));
        animatorX.setDuration(2500);
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(entranceRedPacket, "rotation", 45, 0);
        animatorR.setInterpolator(new ElasticInterpolator(0.2f));
        animatorR.setDuration(2500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorR);
        animatorSet.start();
    }


    /**
     * The tip pulse built by startRedPacketTipAnim. It is cancelled before a new pulse starts and
     * in onDestroyView.
     */
    private AnimatorSet redPacketAnimator;

    /**
     * Shrinks the tip image to zero over 400 ms. When that ends, the tip is hidden and the SVGA
     * entrance is shown, and then the scale grows back over another 400 ms, 800 ms in total. The
     * grow runs on a view that is already GONE, so it only resets the scale.
     */
    private void startRedPacketTipAnim() {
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
        redPacketAnimator.play(animator2).after(animator1);
        redPacketAnimator.start();
    }

    /**
     * Hides the top carousel and both left containers with INVISIBLE, which keeps their layout
     * space, while KTV or game mode is on.
     */
    private void updateActivityImageVisibility() {
        List<View> viewList = new ArrayList<>();
        viewList.add(activityImg);
        viewList.add(clActivityImgLeft);
        viewList.add(clActivityImgLeftCp);
        for (View view : viewList) {
            view.setVisibility((bannerHidden || gameModeOn) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Runs on resume. In a mentoring room with room info it inflates the stub once and rebinds its
     * views. The stub shows only when the master uid equals the room owner uid, and zero time left
     * shows 0 and reports the mission at once. Outside mentoring, the stub and view are hidden.
     */
    private void updateMentoringView() {
        if (AvRoomDataManager.get().isFromMentoring() && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (mentoringView == null) {
                // A ViewStub can be inflated only once, so later calls reuse the stored view.
                mentoringView = viewStub.inflate();
            }
            countDownTextView = (TextView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.tv_time);
            countDownTextView.setTextSize(16f);
            clockView = (ImageView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.iv_clock);
            mentoringIcon = (ImageView) mentoringView.findViewById(com.xinyue.bandianplanet.R.id.iv_countdown_timer_bg);
            mentoringIcon.setImageResource(com.xinyue.bandianplanet.R.drawable.mentoring_count_down_timer_bg);

            if (Objects.equals(AvRoomDataManager.get().getMasterUid(), 
                    AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                viewStub.setVisibility(View.VISIBLE);
                long millisUntilFinished = MentoringRelationshipModel.get().getMillisUntilFinished();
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
    /**
     * The audience role, or a seat muted by a manager for the local user, disables the button.
     * Otherwise it is enabled and shown open only when the engine is unmuted and record permission
     * is granted. Missing permission also mutes the engine so the engine and the button agree.
     * With no room info, the button is disabled.
     */
    private void updateMicButtonState() {//根据麦上状态更新麦克风按钮
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (RtcEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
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

    /**
     * The queue button shows in queuing or PK mode. When queuing is off, an open queue dialog is
     * also closed.
     */
    private void updateQueuingMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode());
            if (!AvRoomDataManager.get().isQueuingMicro() && isMicDialogShowing()) {
                micQueueDialog.dismiss();
            }
        }
    }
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
        // While grabbing, the entrance keeps its animation. Otherwise the SVGA entrance stops and
        // hides, and the static tip shows.
        if (!grabbing) {
            updateRedPacketEntrance(false);
            ivRedPacketTip1.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Last applied close-screen flag. initiate seeds it from the room, so only later changes
     * trigger updateCloseScreenState.
     */
    private boolean closeScreen;
    /**
     * Acts only when the room's close-screen flag differs from the stored one. Closing releases
     * the local chat data and clears the list. Either change is announced through the presenter.
     */
    private void updateCloseScreenState() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            if (closeScreen) {//关闭状态，清除本地消息列表。
                AvRoomDataManager.get().chatRoomDataRelease(false);
                messageView.clearMessages();
            }
            getMvpPresenter().sendCloseScreenMessage(closeScreen);
        }
    }

    /**
     * Central repaint: mini-world icon, on-mic views, KTV and game mode from the room's flags, the
     * mic adapter, the player and the banners. The adapter is replaced only when its type name
     * differs from the room type; CP takes precedence over KTV, and KTV over blind date. Nothing
     * happens without room info.
     */
    private void refreshRoomViews() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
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

        // Swapping needs an adapter already bound. If none is bound yet, the mic view is left
        // untouched.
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

        if (gameModeOn || bannerHidden) {
            hideMusicPlayer();
        } else {
            showMusicPlayer();
        }
        updateActivityImageVisibility();
        // Every refresh reinstalls the game panel's close handler with both statistics events,
        // replacing the one enterGameMode set.
        gameView.setCloseClick(view -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamechose_close_click,"游戏面板关闭");
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gamematching_close_click,"游戏等待面板-房主关闭按钮");
            confirmExitGame();
        });
    }

    /**
     * Removes a member from the open queue dialog while queuing is on. Empty accounts are ignored.
     */
    private void updateQueueHint(String account) {
        if (TextUtils.isEmpty(account)) return;
        if (AvRoomDataManager.get().isQueuingMicro() && isMicDialogShowing()) {
            micQueueDialog.removeMemberByUid(account);
        }
    }

    /**
     * Request code that onActivityResult matches for the invite picker. The share and mini-world
     * results use the literals 100 and 101.
     */
    private static final int REQUEST_CODE_INVITE_REMOTE_MIC = 200;

    /**
     * Chat-room event subscription made in initiate. It outlives the view and is disposed in
     * onDestroy.
     */
    private Disposable disposable;
    /**
     * Taken from the is_room_min argument. When it is true, initiate refreshes the room gift value
     * and resets the red packet state.
     */
    protected boolean giftValueUpdated;

    /**
     * Banners with entrance position 2; each showActivityBanners call appends to it.
     * onActivityTimerEvent starts a timer only when this list is not empty.
     */
    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private String openMicAccount;

    /**
     * First removes a pending game pool. Then, only for the owner of a CP room, it calls
     * removeIsomerism when findFreePosition returns a seat above 0. When none is free it calls
     * addIsomerism, but only if the room has no limit type and no password. The results are not
     * observed.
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
                if (TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType()) && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd()))
                    AvRoomModel.get().addIsomerism()
                            .subscribe();
            }
        }
    }

    /**
     * Withdraws the local user's queue application while in queuing mode. With the dialog open,
     * the returned queue refreshes it; otherwise only myIsInQueue is cleared. The request ends
     * with the fragment's DESTROY event.
     */
    private void cancelQueuingMic() {
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(),
                    AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(info -> {
                        if (isMicDialogShowing()) {
                            micQueueDialog.setQueueInfo(info);
                        } else {
                            AvRoomDataManager.get().myIsInQueue = false;
                        }
                    });
        }
    }

    /**
     * Hides the three carousels and the player, pauses playback if it is playing, then rechecks
     * the dragon row.
     */
    private void hideMusicPlayer() {
        setActivityImagesVisibility(View.INVISIBLE);
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(View.GONE);
            if (PlayerModel.get().getState() == PlayerModel.STATE_PLAY) {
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
        // Carousels come back for everyone, but the player appears only for a user on a mic.
        setActivityImagesVisibility(View.VISIBLE);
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
        // A world id of 0 means no mini world, so nothing is requested.
        if (roomInfo != null && roomInfo.getWorldId() != 0) {
            getMvpPresenter().checkMiniWorld(roomInfo.getWorldId());
        }
    }

    /**
     * Clears the flag before asking the activity, so a second call does nothing. The buttons hide
     * only after the request succeeds.
     */
    private void cleanDragonBar() {
        AbsNimLog.e("cleanDragonBar");
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).clearDragonBar()
                    .subscribe(aBoolean -> {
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

    /**
     * Writes each tick of the mentoring countdown. Ticks are dropped until updateMentoringView has
     * found the text view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimer(MentoringCountingEvent event) {
        long millisUntilFinished = event.getMillisUntilFinished();

        if (countDownTextView != null) {
            countDownTextView.setText(DateFormatUtil.formatCountdown(millisUntilFinished, false));
        }
    }

    /**
     * At zero the presenter reports the mission even when the text view is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimerFinished(MentoringCountingFinishEvent event) {
        if (countDownTextView != null) {
            countDownTextView.setText(DateFormatUtil.formatCountdown(0L, false));
        }

        getMvpPresenter().reportMentoringMission();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(QueuingMicNotEmptyEvent event) {
        // false marks a non-empty queue; QueuingMicEmptyEvent passes true for the empty one.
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
        // Sets mIsNeedOpenMic when record permission is missing and the flag is not yet set.
        if (!AvRoomDataManager.get().mIsNeedOpenMic && !hasRecordAudioPermission())
            AvRoomDataManager.get().mIsNeedOpenMic = true;
        // From here on, roomUid means the logged-in user.
        roomUid = AuthModel.get().getCurrentUid();
        closeScreen = AvRoomDataManager.get().isCloseScreen();
        boolean openPureMode = AvRoomDataManager.get().isOpenPureMode();
        giftValueVisible = AvRoomDataManager.get().isShowGiftValue();
        // Forced, so gift values are synced even when the stored flag already matches.
        refreshGiftValue(true);
        // KTV views start hidden, and refreshRoomViews shows them again only for a room in KTV
        // mode.
        hideKtvViews();
        refreshRoomViews();
        updateMicButtonState();
        updateQueuingMicButton();
        updatePartyGameEntrance(true);

        microView.setOnMicroItemClickListener(this);

        // Every chat-room event goes through handleRoomEvent. This subscription is not tied to the
        // view lifecycle and is disposed in onDestroy.
        disposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> {
                    handleRoomEvent(event);
                });

        // Replays the cached queue as a reconnect when returning to the same room rather than
        // entering it for the first time.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && IMNetEaseManager.get().mCacheRoomQueueInfo != null
                && !AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))
            getMvpPresenter().handleReconnect(
                    IMNetEaseManager.get().mCacheRoomQueueInfo);

        // Shows the chosen-song count on the KTV song button, on the main thread, until the view
        // is destroyed.
        RxBus.get().ofType(MusicCountEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    stvKtvSong.setText("已点" + event.getCount());

                });

        RxBus.get().ofType(GameEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onGameEvent(event);
                });

        // The end of an AI game reaches the presenter two seconds later, on the main thread.
        RxBus.get().ofType(AiPlayEndEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .delay(2L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    getMvpPresenter().onAiPlayEnd(event);
                });
        RxBus.get().ofType(EmptyHolder.class).compose(bindToLifecycle()).subscribe(emptyHolder -> {
            showRoomTitleEdit(false);
        });
        RxBus.get().ofType(ChangeUserEvent.class).compose(bindToLifecycle()).subscribe(event -> {
            ImGameMode.get().sendRoomSponsorGameMsg(event.gameInfo);
        });
        RxBus.get().ofType(ChangeGameEvent.class).compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> {
            if (AvRoomDataManager.get().isCpRoom())
                return;
            showGameChoiceDialog();

        });

        // ByteHolder commands: 1 reloads the red packet list; 2 reloads unless the store already
        // holds three or more packets; 3 resets redPacketState to the list state.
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
                            if (redPacketList != null && redPacketList.size() >= 3)
                                return;
                            updateRedPacketList();
                            break;
                        case 3:
                            redPacketState = 0;
                            break;
                    }
                });
        // A non-empty text id attaches this fragment's countdown listener to that packet's timer
        // in the model.
        RxBus.get().ofType(TextHolder.class)
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(textHolder -> {
                    if (!TextUtils.isEmpty(textHolder.text)) {
                        RoomRedPacketModel.get().addCountdownListener(textHolder.text, redPacketCountDownListener);
                    }
                });

        // 刷新房间礼物值
        if (giftValueUpdated) {
            GiftValueMrg.get().updateRoomGiftValue(false);
        }
        GiftModel.get().refreshGiftList(String.valueOf(AvRoomDataManager.get().getRoomUid()))
                .doOnSuccess(result -> GiftMp4Cache.getInstance().addGifts(result.getData()))
                .subscribe();
        loadWorldInfo();

        hideInputLayout();

        if (giftValueUpdated) {
            resetRoomState();
        }
        // Registers for manager-menu callbacks, then loads the collection state and the daily
        // rank.
        activityBannerHelper.setListener(this);
        getMvpPresenter().refreshCollectionState();
        getMvpPresenter().loadDailyRanking();
    }

    /**
     * 关闭礼物弹窗
     */
    public void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    /**
     * Only hides the activity's room dialogs, casting the host to AVRoomActivity. leaveRoom below
     * does the same.
     */
    public void exitRoom() {
        ((AVRoomActivity) getActivity()).hideRoomDialogs();
    }

    public void leaveRoom() {
        ((AVRoomActivity) getActivity()).hideRoomDialogs();
    }

    public void refreshMicState() {
        updateMicButtonState();
    }

    /**
     * Owners and admins call showRoomTitleEdit with true; everyone else calls it with false, which
     * opens the description dialog.
     */
    public void refreshAdminState() {
        showRoomTitleEdit(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
    }

    /**
     * Handles three results. The invite picker, which returns its own result code, invites the
     * picked account to the chosen mic, unless the pick is the owner while leave mode is on. Code
     * 100 with OK shares the room to the picked session. Code 101 with OK marks the join-world
     * message as joined.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code expects the custom result code RESULT_CODE_INVITED, not RESULT_OK.
        if (requestCode == REQUEST_CODE_INVITE_REMOTE_MIC && resultCode == RoomInviteActivity.RESULT_CODE_INVITED
        ) {
            if (data == null || data.getExtras() == null) return;
            String resultAccount = data.getExtras().getString("account");
            String resultNick = data.getExtras().getString("nick");

            if (!TextUtils.isEmpty(resultAccount)) {
                if (AvRoomDataManager.get().isLeaveMode() && Objects.equals(resultAccount, String.valueOf(AvRoomDataManager.get().getRoomUid()))) {
                    showToast(getString(R.string.tips_close_leave_mode_first));
                    return;
                }
                // Integer.MIN_VALUE is the sentinel for a missing position, the same value
                // findFreePosition returns when the room is full.
                int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (position == Integer.MIN_VALUE) return;
                getMvpPresenter().inviteUpMic(new BaseInfo(resultAccount, resultNick), position);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            String sharingId = data.getStringExtra("EXTRA_TARGET_UID");
            String sharingName = data.getStringExtra("EXTRA_TARGET_NAME");
            // Session type defaults to 1 when the extra is absent.
            int sharingType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);

            IMNetEaseManager.get().sendSharingRoomMessage(sharingType, sharingId);

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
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
        // Hides both timers first, then starts the CP or normal one with the data, but only when
        // left-side banners exist. Without data, both stay hidden.
        setActivityTimerVisibility(View.GONE);
        TimerBean data = event.getData();
        if (data == null) return;
        if (!CollectionUtils.isEmpty(actionDialogs)) {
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
        // After clearing, the room's first message is added back so the list is not left empty.
        clearMessages();
        addMessage(IMNetEaseManager.get().getFirstMessageContent());
    }
    private RoomHelper roomHelper;
    /**
     * The current party game web page. Showing a new game removes this one from the child fragment
     * manager first.
     */
    private WebPageLauncher partyGameFragment;
    /**
     * Set on the first entrance tap. Later taps skip the guide check and go straight to
     * restoreRedPacketState.
     */
    private boolean grabPending;

    /**
     * One dispatcher for every view registered with this fragment as its click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_dragon:
                toggleDragon();
                break;
            // Clears the bar through the activity. Only on success does it hide both buttons and
            // reset the presenter's dragon state.
            case R.id.cancel_dragon:
                ((AVRoomActivity)getActivity()).clearDragonBar().subscribe(result -> {
                    playDragon.setVisibility(View.INVISIBLE);
                    cancelDragon.setVisibility(View.INVISIBLE);
                    getMvpPresenter().clearDragonState();
                });
                break;
            case R.id.entrance_red_packet:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER, "房间红包入口");
                // The first tap posts the guide event while the key_show_red_packet_tip preference
                // is true (it defaults to true); otherwise it opens the packet.
                if (!grabPending) {
                    if ((Boolean) SharedPreferenceUtils.get("key_show_red_packet_tip", true)) {
                        EventBus.getDefault().post(new RedPacketGuideEvent());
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
                // Opens the mini-world page and then leaves the room screen with a back press.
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
                sendInputMessage();
                break;
            case R.id.iv_dragon_start_button:
                // Ignored while a dragon is already running, so this button can only start one.
                if (AvRoomDataManager.get().haveStartDragon) {
                    return;
                }
                toggleDragon();
                break;
            case R.id.iv_party_game_close:
                showCloseGameConfirm();
                break;
            case R.id.iv_rank1_avatar:
            case R.id.iv_rank2_avatar:
            case R.id.iv_rank3_avatar:
                // The rank dialog opens at most once, found by its tag.
                if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
                    return;
                }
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
                showRoomTitleEdit(false);
                break;
            case R.id.rl_party_game:
                showPartyGame();
                // Fallback name used only for the statistics text when no party game info is
                // loaded.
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
        // The base class inflates the layout, and ButterKnife binds the annotated fields to it.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // The animation, shared list, bus and timers are stopped before releaseRoomResources, and
        // ButterKnife unbinds last so the release still reaches bound views.
        if (redPacketAnimator != null) {
            redPacketAnimator.cancel();
        }
        // Sets the shared store's list to null.
        RedPacketStore.getInstance().setRedPacketList((ArrayList) null);
        EventBus.getDefault().unregister(this);
        RoomRedPacketModel.get().clearTimer();
        releaseRoomResources();
        if (svgaRedPacketEntrance != null) {
            svgaRedPacketEntrance.stopAnimation();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The chat-room subscription lives beyond the view, so it is disposed here rather than in
        // onDestroyView.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFindViews() {
        // Wires the views that need more than a click handler: message clicks, game invites and
        // message actions, and the mentoring stub. Message clicks open the manager menu for
        // admins, owners and super admins, except on the user's own messages; everyone else gets a
        // user card.
        enableTitleMarquee();
        // Looks up the ViewStubs again by id, replacing what ButterKnife bound.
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
                if ((isOpAdmin || isOwner || isSuper) && !s.equals(roomUid + "")) {
                    activityBannerHelper.showManagerMenu(s, "");
                } else {
                    showUserInfoDialog(s);
                }
            }
        });

        // A tapped game invite in the message list goes to acceptGameInvite.
        messageView.setOnClickListener((chatRoomMessage, imGameInfo) -> acceptGameInvite(chatRoomMessage, imGameInfo));
        messageView.setOnClick(new MessageView.MessageActionListener() {
            @Override
            public void onFollowOwner(int value) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FOLLOW_OWNER_FROM_ROOM, "语音房-关注房主_区分_公屏");
                getMvpPresenter().collectRoom();
            }

            @Override
            public void onJoinWorldClick(int value) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null)
                    toast("发生了一些异常，请重新打开");
                else if (roomInfo.getWorldId() == 0)
                    toast("当前房间没有小世界哦！！");
                else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE, "进入小世界客态页:语音派对");
                    // The result comes back with code 101 and marks the join message as joined.
                    MiniWorldGuestPageActivity.startForResult(BaseRoomFragment.this, String.valueOf(roomInfo.getWorldId()), 101);
                }
            }

            @Override
            public void onRoomNoticeClick() {
                showRoomTitleEdit(false);
            }

            @Override
            public void onRedPacketClick(long value) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ENTER_RED_PAPER_ROOM, "进入红包房间_区分_房间公屏");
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

        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mentoringView = inflated;
            }
        });
    }

    /**
     * Repaints the on-mic views and mic button, then redraws the mic list if an adapter is bound.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceUpdateMicQueueEvent(ForceUpdateMicQueueEvent event) {
        LogUtil.print("强制刷新麦位");
        refreshRoomInfoViews();
        updateMicButtonState();
        if (microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            // The flag defaults to false when the argument is missing.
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
        // Set when NewRoomEvent arrives, so the next reconnect keeps the red packet state.
        gameStarted = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Blanks the title, ID and count for the incoming room.
        roomTitle.setText("");
        showRoomId(0L, 0);
        updateRoomNums(0);
        // This local roomUid shadows the field, which keeps holding the user's uid. Resources are
        // released only for a non-zero uid that differs from the current room.
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid != 0 && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            releaseRoomResources();
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || event == null)
            return;
        // Toasts only when the praise concerns this room's owner.
        if (event.getLikedUid() == roomInfo.getUid()) {
            toast(event.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
        }

    }

    //从公屏跳转过来
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePartyGameEventFromPublicScreen(WatChRoomPartyGameEvent event) {
        // Removes any open party game page, opens the event's URL in a new one in mode 2, and
        // shows the entrance.
        if (event != null && !TextUtils.isEmpty(event.getGameUrl())) {
            if (partyGameFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(partyGameFragment);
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
        // A timed-out packet ends the grab the same way the countdown finishing does.
        onGrabComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints the header, player state and mic button, reports presence when the chat room is
        // logged in, and updates the mentoring timer.
        refreshRoomInfo();
        if (musicPlayerView != null) {
            musicPlayerView.updateState();
        }
        updateMicButtonState();
        ChatRoomStatusChangeData data = AvRoomDataManager.get().chatRoomStatusChangeData;

        if (data != null && data.status == StatusCode.LOGINED)
            getMvpPresenter().reportUserRoomIn();
        updateMentoringView();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomCollectChangeEvent(RoomCollectChangeEvent event) {
        // true hides the collect button and plays the collect animation through onMicMuted. false
        // shows the button again and schedules the follow-owner message through onSeatsRefresh.
        if (event.getData() == null) return;
        redPacketPending = event.getData();
        if (event.getData()) {
            onMicMuted(true);
        } else {
            onSeatsRefresh();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPartyGameItemClickEvent(PlayRoomPartyGameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getGameId())) {
            // Only events with a game id reach the presenter.
            getMvpPresenter().onPlayPartyGame(event);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_MORE_GAME_CHOOSE, "记录在派对游戏成功启动游戏的总次数-" + event.getGameName());
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomRedPacketHideStateEvent(RoomRedPacketHideStateEvent event) {
        updateRedPacketList();
    }
    /**
     * The current share dialog. showShareDialog dismisses the previous one, and onErbanShare
     * dismisses it before opening the friend picker.
     */
    private ShareDialog mShareDialog;
    private RedPacketActionHelper redPacketActionHelper;
    /**
     * Party game page that the close confirmation and the end event remove when it is set.
     */
    private WebPageLauncher dragonPartyFragment;
    private boolean isPartyGameRunning;

    /**
     * Collects the checked members' uids and sends the gift when GiftModel allows it. Otherwise it
     * shows the noble level dialog with the user's level (0 without noble info) and the gift's
     * level, and fails the callback. CP rooms log two statistics events whatever the outcome.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> checkMicMemberList, int goldNum,String comboId, boolean isHit,boolean isBlindGift, GiftDialog.GiftSendCallback giftSendCallback) {
        List<Long> userIdList = new ArrayList<>();
        int nobleLevel = 0;
        for (int i = 0; i < checkMicMemberList.size(); i++) {
            userIdList.add(checkMicMemberList.get(i).getUid());
        }
        // The send ends with the fragment's DESTROY event and reports success or failure to the
        // dialog's callback.
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            // 调用发送礼物接口
            GiftModel.get().sendRoomGift(giftInfo.getGiftId(), userIdList, goldNum, comboId, isHit, isBlindGift).
                    compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new BiConsumer<ServiceResult<GiftMultiReceiverInfo>, Throwable>() {
                @Override
                public void accept(ServiceResult<GiftMultiReceiverInfo> serviceResult, Throwable throwable) throws Exception {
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
            giftSendCallback.onFailure();
        }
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
        // Touching the input row hides it, shows the bar and closes the keyboard. It returns false
        // so the touch is not consumed.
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
        if (event.getData() == null) {
            return;
        }
        // Any open popup is closed before the card opens.
        dismissPopupDialog();
        showUserInfoDialog("" + String.valueOf(event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketIOEvent(SocketIOEvent event) {
        // Only room_rank_event with data is handled. It is parsed from JSON into
        // RoomDailyContribute and drawn like a presenter result.
        if ("room_rank_event".equals(event.event) && !TextUtils.isEmpty(event.data)) {
            onDailyContribute(new Gson().fromJson(event.data, RoomDailyContribute.class));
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
        // Registered after the view exists; onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }


    public void showCloseGameConfirm() {
        // onCancel does the closing: it ends the game on the server, removes the game page, hides
        // the entrance and clears the game info. onOk only dismisses the dialog.
        getDialogManager().showOkCancelWithTitleDialog("提示", "是否关闭" + gameName + "游戏", "手滑了", "确定", true, true, new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {
                if (AvRoomDataManager.get().mPartyGameInfo != null) {
                    getMvpPresenter().onPartyGameOver(String.valueOf(AvRoomDataManager.get().mPartyGameInfo.getGameId()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), null);
                }
                getDialogManager().dismissDialog();
                if (dragonPartyFragment != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(dragonPartyFragment);
                    transaction.commitAllowingStateLoss();
                    dragonPartyFragment = null;
                }
                updatePartyGameEntrance(false);
                AvRoomDataManager.get().mPartyGameInfo = null;
            }

            @Override
            public void onOk() {
                getDialogManager().dismissDialog();
            }
        });
    }

    public void showShareDialog() {
        // Dismisses any visible share dialog, then opens a new one with this fragment as listener.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.setListener(this);
        mShareDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRoomPartyGameEvent(RoomPartyGameEvent roomPartyGameEvent) {
        // Status 1 shows the entrance and opens the game for listed members. Status 2 opens it for
        // the event's user when display is requested. Status 3 hides the entrance and removes the
        // page, except for that user when the end type is 2. A page that is already visible is not
        // reopened.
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
                if (TextUtils.equals("2", roomPartyGameEvent.getEndGameType()) && AuthModel.get().getCurrentUid() == roomPartyGameEvent.getUid()) {
                    return;
                }
                if (dragonPartyFragment != null) {
                    if (dragonPartyFragment.isVisible()) {
                        dragonPartyFragment.close();
                    }
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(dragonPartyFragment);
                    transaction.commitAllowingStateLoss();
                    dragonPartyFragment = null;
                }
            }
        }
    }

    /**
     * Takes the account off a mic if it is on one. It then drops the account from the manager list
     * through the iterator, which permits removal while looping, and clears the creator member
     * when the account is the owner. Long.valueOf throws for a non-numeric account.
     */
    void removeManagerByAccount(String account) {
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            int micIndex = AvRoomDataManager.get().getMicPosition(Long.valueOf(account));
            getMvpPresenter().downMic(micIndex,true);
        }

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
        // Re-evaluates the close-gift icon when the animation-effect setting changes.
        updateGiftEffectVisibility();
    }

    /*
     * 切换游戏模式
     * 有接口返回
     */
    private void switchGameMode(boolean plan) {
        // The server change comes first. Local mode and the open or close broadcast follow only on
        // success, and closing also posts a type 4 GameEvent, which onGameEvent treats as exit.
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
     * KTV and CP rooms never show gift values, so observers are cleared and nothing else runs.
     * Otherwise the toggle is sent when forced or when the room's flag differs from the stored
     * one. Example: stored false, room true, not forced, so stored becomes true and
     * openOrCloseGiftValue runs.
     */
    private void refreshGiftValue(boolean mustUpdate) {
        if (AvRoomDataManager.get().isOpenKTV() || AvRoomDataManager.get().isCpRoom()) {
            GiftValueMrg.get().clearObsever();
            return;
        }
        if (!mustUpdate) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null || giftValueVisible == AvRoomDataManager.get().isShowGiftValue()) {
                return;
            }
        }
        giftValueVisible = AvRoomDataManager.get().isShowGiftValue();
        GiftValueMrg.get().openOrCloseGiftValue();
    }

    private void setActivityTimerVisibility(int visibility) {
        activityTimer.setVisibility(visibility);
        activityTimerCp.setVisibility(visibility);
    }

    /**
     * Covers the three carousels. updateActivityImageVisibility instead covers the top carousel
     * and the two left containers.
     */
    private void setActivityImagesVisibility(int visibility) {
        List<View> activityImages = new ArrayList();
        activityImages.add(activityImg);
        activityImages.add(activityImgLeft);
        activityImages.add(activityImgLeftCp);
        for (View view : activityImages) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Users other than super admins never see fewer than one. Example: 0 shows as 1 for a normal
     * user and as 0 for a super admin.
     */
    private void updateRoomNums(int onlineUserNumber) {
        String onlineCount;
        if (!SuperAdminUtil.isSuperAdmin() && onlineUserNumber < 1) {
            onlineUserNumber = 1;
        }
        onlineCount = Integer.toString(onlineUserNumber);
        roomNums.setText(onlineCount);
    }

    @Override
    public void onErbanShare() {
        // Closes the share dialog and opens the in-app friend picker. Its result arrives in
        // onActivityResult with code 100.
        mShareDialog.dismiss();
        SelectFriendActivity.startPickForOp100(getActivity());
    }

    @Override
    public void onMicReset() {
        // Redraws the mic button and toasts the kick-mic message.
        updateMicButtonState();
        toast(R.string.kick_mic);
    }

    /**
     * Splits banners by entrance position: 2 goes to the left carousel (CP or normal variant),
     * everything else to the top one. Both are given an 11dp margin. The timers hide and the
     * room's activity timer is requested, but its result is not observed here.
     */
    public void showActivityBanners(List<ActionDialogInfo> res) {
        List<ActionDialogInfo> list = new ArrayList<>();
        List<ActionDialogInfo> actionDialogInfoList = res == null ? new ArrayList<>() : res;
        for (ActionDialogInfo info : actionDialogInfoList) {
            if (info.getEntrancePosition() == 2) {
                actionDialogs.add(info);
            } else {
                list.add(info);
            }
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            showActionBanner(activityImgLeftCp, actionDialogs, 11);
        } else {
            showActionBanner(activityImgLeft, actionDialogs, 11);
        }
        showActionBanner(activityImg, list, 11);
        setActivityTimerVisibility(View.GONE);
        AvRoomModel.get().getRoomActTimer(AvRoomDataManager.get().getRoomUid())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe();
    }

    @Override
    public void onGameStopped() {
        // Redraws the mic list when the view and adapter exist.
        if (microView != null && microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClick() {
        // Chooses a confirmation before leaving: KTV with the owner on a mic, or queuing or PK
        // with the user queued. With a dragon running, confirming clears the bar and then exits.
        // Otherwise the user exits directly.
        if (AvRoomDataManager.get().isOpenKTV() && AvRoomDataManager.get().isOwnerOnMic()) {
            getDialogManager().showOkCancelDialog("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false, new RoomFragmentDialogListener(this));
        } else if ((AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode()) && AvRoomDataManager.get().myIsInQueue) {
            getDialogManager().showOkCancelDialog("退出房间将会取消你的报名,确定进行此操作?", false, new RoomFragmentCancelListener(this));
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        ((AVRoomActivity) getActivity()).clearDragonBar().subscribe(integer -> {
                            new HomePartyPresenter().clearDragonState();
                            ((AVRoomActivity) getActivity()).exitRoom(false);
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ((AVRoomActivity) getActivity()).exitRoom(false);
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
        // The report targets the room owner's uid with type room, and is skipped without room
        // info.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        Navigator.openUserReport(mContext, roomInfo.getUid(), "room");
    }


    @Override
    @SuppressLint("CheckResult")
    public void onSeatsRefresh() {
        // The collect button shows at once; the follow prompt comes only after the delay below.
        tvCollect.setVisibility(View.VISIBLE);
        // Waits 180000 ms (3 minutes) and then runs on the main thread. Room and login info are
        // read when the timer fires, not when it is set, and the step does nothing if either is
        // gone by then, if the owner info is missing, or if a throwable arrives.
        Single.just("")
         .delay(180000L, TimeUnit.MILLISECONDS)
         .observeOn(AndroidSchedulers.mainThread())
         .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
         .subscribe(new BiConsumer<String, Throwable>() {
             @Override
             public void accept(String s, Throwable throwable) throws Exception {
                 RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                 UserInfo selfInfo = UserModel.get().getCacheLoginUserInfo();
                 if (throwable != null || roomInfo == null || selfInfo == null || ownerUserInfo == null) return;
                 RoomFollowOwnerAttachment attachment = new RoomFollowOwnerAttachment();

                 attachment.setOwnerUid(ownerUserInfo.getUid());
                 attachment.setUserInfo(selfInfo);
                ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
                messageView.addMessage(message);
             }
         });
    }

    @Override
    public void onMicMuted(boolean fromPraise) {
        // Hides the collect button. When fromPraise is true, the collect SVGA plays once and its
        // finish callback hides it.
        tvCollect.setVisibility(View.GONE);
        if (fromPraise) {
            svgaCollectView.setVisibility(View.VISIBLE);
            svgaCollectView.startAnimation();
            svgaCollectView.setCallback(new SvgaCallbackAdapter() {
                @Override
                public void onFinished() {
                    svgaCollectView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Runs for an up-mic event on the local user. It flags the mic to open, mutes the engine,
     * repaints, and syncs the position to the server behind a progress dialog. It also withdraws
     * any queue application.
     */
    void onUserUpMic(int micPosition) {
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        RtcEngineManager.get().setMute(true);
        // 刷新房间麦序
        refreshRoomInfoViews();
        updateMicButtonState();
        // 将数据同步到服务器
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        ((BaseRoomPresenter) getMvpPresenter()).upMic(micPosition, currentUid, true);

        if (ActivityUtils.isValidContext(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager()
                    .showProgressDialog(getString(R.string.embrace_on_mic), true);
        }
        cancelQueuingMic();
    }

    void onUserDownMic(int micPosition) {
        // Repaints the on-mic views and mic button, redraws the list and refreshes the game panel
        // after a leave.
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
        // Type 3 enters game mode and type 4 exits it; other types are ignored.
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

    /**
     * fromOwner callers who are not super admins get the edit page. Everyone else, super admins
     * included, gets the description dialog.
     */
    private void showRoomTitleEdit(boolean fromOwner) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin();
        boolean isNormalEditor = fromOwner && !isSuperAdmin;
        if (isNormalEditor) {
            RoomTitleEditActivity.start(getActivity(), roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        } else {
            RoomDescDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction()).show(getActivity().getSupportFragmentManager(), "roomTitle");
        }
    }

    public void switchMicAfterClearMusic(int position, String account, boolean autoOpen, RoomInfo roomInfo) {
        // Deletes the user's chosen songs first; the mic move happens only after the deletion
        // emits.
        KtvMusicManager.INSTANCE.deleteUserAllChooseMusic()
         .subscribe(it -> {
             ((BaseRoomPresenter) getMvpPresenter()).upMicWithRoom(position, account, autoOpen, roomInfo);
         });
    }

    @Override
    public void hugUpMic(long uid) {
        // Invites the user to the first free mic with an empty nick. A full room, where
        // findFreePosition returns Integer.MIN_VALUE, toasts instead.
        int freePosition = AvRoomDataManager.get().findFreePosition();
        if (freePosition == Integer.MIN_VALUE) {
            toast("麦位已满");
            return;
        }
        ((BaseRoomPresenter) getMvpPresenter()).inviteUpMic(new BaseInfo(uid, ""), freePosition);
    }

    /**
     * The manager's invite from the mic queue: picks a user for the first free seat.
     */
    private void showInviteMicDialog() {
        int freePosition = AvRoomDataManager.get().findFreePosition();
        if (freePosition == Integer.MIN_VALUE) {
            toast("麦位已满");
            return;
        }
        RoomInviteActivity.start(getActivity(), freePosition);
    }

    /**
     * Needs party game info with a URL; otherwise it toasts. Any existing page is dismissed and
     * removed before a new one is built from the current URL in style 2, so only one page is
     * tracked.
     */
    public void showPartyGame() {
        if (AvRoomDataManager.get().mPartyGameInfo == null || TextUtils.isEmpty(AvRoomDataManager.get().mPartyGameInfo.getGameUrl())) {
            ToastUtils.show("管理员暂未开始游戏，快喊他来一局~");
            return;
        }
        if (partyGameFragment != null) {
            if (partyGameFragment.isVisible()) partyGameFragment.dismissAllowingStateLoss();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(partyGameFragment);
            transaction.commitAllowingStateLoss();
            partyGameFragment = null;
        }
        partyGameFragment = WebPageLauncher.newInstance(AvRoomDataManager.get().mPartyGameInfo.getGameUrl());
        partyGameFragment.setStyleType(2);
        gameName = AvRoomDataManager.get().mPartyGameInfo.getGameName();
        partyGameFragment.show(getChildFragmentManager(), "party_game");
    }

    /**
     * Repaints the header from room info: gift effect icon, title with invisible characters
     * removed, the lock icon when a password is set, and owner info. For visitors it also sends a
     * praise-state request, whose result is not observed here.
     */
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
        if (AuthModel.get().getCurrentUid() != roomInfo.getUid()) {
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomInfo.getUid()).subscribe();
        }
    }

    /**
     * On the first show it creates the parser and decodes the entrance asset. When decoding
     * completes, the drawable is set and played and the tip hides; on error the SVGA hides and the
     * tip shows. After that, show only toggles visibility and playback. The views may be unbound
     * when decoding ends, hence the null checks.
     */
    private void updateRedPacketEntrance(boolean show) {
        if (svgaParser == null && show) {
            svgaParser = new SVGAParser(mContext);
            svgaParser.decodeFromAssets("svga/svga_room_red_packet_entrance.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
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


    /**
     * Position -1 in leave mode stands for the owner: managers other than the owner get the
     * manager menu, and others get the card. For any other position the seated member is looked
     * up, and an empty seat does nothing. Managers get the menu for anyone but themselves.
     */
    @Override
    public void onMicClicked(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        boolean isRoomAdmin = AvRoomDataManager.get().isRoomAdmin();
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin();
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
                if (TextUtils.isEmpty(account)) {
                    return;
                }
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
        // Looks up the uid's mic and asks the presenter to take it down.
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
        // true shows the entrance only when game info exists, and its close button only for
        // managers.
        if (status && AvRoomDataManager.get().mPartyGameInfo != null) {
            rlPartyGame.setVisibility(View.VISIBLE);
            ImageHelper.loadWithCrop(ivPartyGame, AvRoomDataManager.get().mPartyGameInfo.getGamePicture(), true);
            ivPartyGameClose.setVisibility(AvRoomDataManager.get().isManager() ? View.VISIBLE : View.GONE);
        } else {
            rlPartyGame.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a mic-removed room event after refreshCpRoomState.
     */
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
        // With confirmation, it asks and then takes that uid's mic down. Without it, the local
        // user leaves their own mic and uid is not read.
        if (needShowConfirDialog) {
            // 弹出是否下麦的弹窗
            getDialogManager().showOkCancelDialog("是否将该用户抱下麦位", new DialogManager.ConfirmListener() {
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
        // AccountUtil.toLong converts the string account, and the fragment is the dialog's
        // listener.
        new UserInfoDialog(mContext, AccountUtil.toLong(account), this).show();
    }


    @Override
    public void onRoomReady() {
        // Switches the mentoring timer to the send-gift prompt. Tapping it ends the mentoring
        // state, opens a private chat with the room owner and finishes the activity.
        if (mentoringIcon != null) {
            mentoringIcon.setImageResource(R.drawable.mentoring_go_to_send_gift_to_master);
        }
        if (clockView != null) {
            clockView.setImageResource(R.mipmap.ic_mentoring_gift);
        }
        if (countDownTextView != null) {
            countDownTextView.setTextSize(13);
            countDownTextView.setText(R.string.text_go_to_send_gift_to_master);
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
        // Super admins who are not room admins go through blockUser, which raises their role for
        // the call. Everyone else marks the blacklist directly and on success reports the
        // operation as black or unblack.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            toast("操作失败, 请退出房间后重试！");
            return;
        }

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
        // Unless haveSelfChange is set, the gift effect flag follows the room setting. The
        // close-gift icon shows while effects are off.
        if (!AvRoomDataManager.get().haveSelfChange && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }
        ivCloseGift.setVisibility(AvRoomDataManager.get().mIsNeedGiftEffect ? View.GONE : View.VISIBLE);
    }

    private void updateMiniWorldVisibility(boolean myself) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Shown only with a positive world id and myself set to true; showKtvView passes false to
        // hide it.
        ivToMiniWorld.setVisibility(roomInfo != null && roomInfo.getWorldId() > 0 && myself ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMiniClick() {
        ((AVRoomActivity) getActivity()).onBackPressed();
    }

    /**
     * Kicks a member. Super admins without the room admin role use kickMemberBySuperAdmin with
     * role elevation; everyone else goes through the presenter with the room id.
     */
    public void onRoomOperation(long account, String operation) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if(roomInfo == null) return;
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
        getDialogManager().showConfirmDialog("KTV模式下换麦会移除您已点的所有歌曲,确定进行此操作?", "换麦",
         new RoomActionConfirmListener(this, position, account, autoOpen, roomInfo));
    }
    private ShareDialog countDownView;
    private boolean roomInitialized = false;
    /**
     * Set when the open countdown completes. While it is true, updateRedPacketCountDown skips the
     * same packet id, so the finished countdown does not restart.
     */
    private boolean isGameEnd;
    private AnimatorSet redPacketAnimSet;

    /**
     * Armed when the entrance is hidden because packets are hidden or closed. The next visible
     * list plays the entry animation once and clears it.
     */
    private boolean refresh;

    /**
     * Requests a game URL for the inviter and the local user. On success it replies in the chat
     * room with GameInviteCallback. On failure handleGameInviteError runs from doOnError, and the
     * subscriber's empty error handler absorbs the error.
     */
    @SuppressLint("CheckResult")
    private void acceptGameInvite(final ChatRoomMessage message, final ImGameInfo gameInfo) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_accept, "点击接受");
        ImGameMode.get().getGameUrl(com.dratavan.xchat_android_library.utils.AccountUtil.toLong(message.getFromAccount())
                        , gameInfo.getNick(), AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo().getNick()
                        , gameInfo.getGameInfo().getGameId(), gameInfo.getGameInfo().getGameChannel(), message.getUuid())
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        handleGameInviteError(error, gameInfo, message);
                    }
                })
                .subscribe(info ->
                        ImGameMode.get().sendRoomGameReponseMsg(info.getGameUrl(), message, new GameInviteCallback(BaseRoomFragment.this, message, info)),
                        throwable -> {
                        });
    }

    @Override
    public void onRoomLocked(int micPosition, String account, boolean isInvite, RoomInfo roomInfo){
        // Confirms before going on a mic while a dragon match is showing.
        getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.ConfirmListener() {
            @Override
            public void onOk() {
                ((AVRoomActivity)getActivity()).clearDragonBar().subscribe(result -> getMvpPresenter().sendDragonStartMessage());
                // The mic request is sent right away. It does not wait for clearDragonBar; only
                // the dragon start message waits for it.
                getMvpPresenter().upMicWithRoom(micPosition, account, isInvite, roomInfo);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Picks the first packet that has open time left and is not yet open, skipping the one whose
     * countdown just finished. It then counts down that packet's openSecond on the main thread. It
     * returns early when no packet qualifies (hiding the text), when the same packet is already
     * counting, when another countdown exists, or while grabbing.
     */
    private void updateRedPacketCountDown(ArrayList<RedPacketBean> list) {
        if (list == null || !(list.size() > 0)) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-null");
            return;
        }
        currentRedPacket = null;
        for (RedPacketBean bean : list) {
            if (bean.getOpenSecond() > 0 && !bean.isOpenStatus() && !bean.isAlreadyOpen()) {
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
        if (redPacketCountDownDisposable != null || grabbing) {
            Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-disposable-null");
            return;
        }
        Log.e("RoomRedPacket", "updateRedPacketEntranceCountDown-setRecentlyId-" + currentRedPacket.getPacketId());
        recentlyRedPacketId = currentRedPacket.getPacketId();
        countDownEndTime = currentRedPacket.getOpenSecond();
        if (countDownEndTime <= 0) return;

        isGameEnd = false;

        // Trace for openSecond 3: the ticks show 3, 2, 1 and 0, and the value drops to -1 after
        // the last. takeUntil then completes on that same tick, about 3 s after the start, and
        // loadRedPacketDetail starts grabbing.
        redPacketCountDownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .takeUntil(tick -> countDownEndTime < 0)
                .doOnComplete(() -> {
                    isGameEnd = true;
                    if (redPacketCountDownDisposable != null && !redPacketCountDownDisposable.isDisposed()) {
                        redPacketCountDownDisposable.dispose();
                    }
                    redPacketCountDownDisposable = null;
                    loadRedPacketDetail();
                })
                .subscribe(tick -> {
                    Log.e("RoomRedPacket", "悬浮框倒计时-" + tick);
                    if (tvRedPacketCountDown.getVisibility() != View.VISIBLE)
                        tvRedPacketCountDown.setVisibility(View.VISIBLE);
                    String time = TimeFormatUtil.formatDuration(countDownEndTime);
                    // A formatted value longer than five characters that starts with 00 loses its
                    // first three characters; for example 00:01:05 becomes 01:05.
                    if (time.startsWith("00") && time.length() > 5) time = time.substring(3);
                    tvRedPacketCountDown.setText(time);
                    countDownEndTime--;
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onEnterFailed(int micPosition, String account, boolean isInvite) {
        // Requests record permission first, and asks the presenter to go up on the mic only when
        // it is granted.
        checkPermission("android.permission.RECORD_AUDIO")
                .subscribe(result -> {
                    if (result) {
                        getMvpPresenter().upMic(micPosition, account, isInvite);
                    } else {
                        toast("请给予麦克风权限后再试!");
                    }
                }, throwable -> toast("发生一些异常,请稍后重试!"));
    }

    /**
     * Dispatches chat-room events by numeric code. Code 1 (enter) resets and reloads almost
     * everything, 10 repaints after a room info change, and 24 replays the queue after a
     * reconnect. Codes 27, 26, 66 and 65 set the network icon. Unknown codes are ignored.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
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

                // Announces the local user's noble entry unless they are a super admin or their
                // noble info hides entries. The welcome banner is inflated on first use.
                UserModel.get().getUserInfoFromServer(roomUid).subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        if(userInfo != null && userInfo.isSuperAdmin()){
                            return;
                        }

                        if (userInfo != null && userInfo.getNobleInfo() != null && !userInfo.getNobleInfo().isNobleEnterHide()) {
                            IMNetEaseManager.get().sendNobleInRoomMsgBySdk(userInfo.getNobleInfo(), userInfo.getNick(), userInfo.getUid()).subscribe(chatRoomMessage -> {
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
                // The mentoring counter starts only when the room owner is the mentoring master;
                // otherwise it stops.
                if (AvRoomDataManager.get().isFromMentoring() && Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStartCountingEvent());
                } else {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                }
                refreshGiftValue(true);
                GiftValueMrg.get().updateRoomGiftValue(false);
                getMvpPresenter().checkQueuingMicNotEmpty();
                resetRoomState();
                // Schedules the recharge dialog once per room uid, stored in lastClickTime.
                if ((lastClickTime <= 0) || lastClickTime != AvRoomDataManager.get().getRoomUid()) {
                    lastClickTime = AvRoomDataManager.get().getRoomUid();
                    showRechargeGiftDialog();
                }
            }
            break;
            // Codes 11 and 12 repaint the room. When isOwner holds for the event's account, they
            // refresh the queue dialog and post RoomManagerEvent, and 11 also withdraws the user's
            // own queue entry.
            case 11:
                refreshRoomViews();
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
                // Code 2 carries a kick-out reason. An invalid chat room releases resources, the
                // queue dialog closes, any own queue entry is withdrawn, and a mentoring visitor
                // who is not the owner stops the counter. The account is then removed from the
                // member list.
                ChatRoomKickOutEvent kickOutEvent = roomEvent.getReason();
                if (kickOutEvent != null && kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    releaseRoomResources();
                }
                if (isMicDialogShowing()) {
                    micQueueDialog.dismiss();
                }
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                            .subscribe();
                }
                if (AvRoomDataManager.get().isFromMentoring() && !Objects.equals(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                    AvRoomDataManager.get().setFromMentoring(false);
                }
                AvRoomDataManager.get().removeChatRoomMember(roomEvent.getAccount() + "");
                break;
            case 30:
                // Shows a noble welcome from a room message, inflating the banner on first use.
                if (roomEvent.mRoomNobleMsgAttachment != null) {
                    if (nobleWelcomeView == null) {
                        nobleWelcomeView = (AvRoomNobleWelcomeView) mVsNobleWelcome.inflate();
                    }
                    NobleAttachment attachment = roomEvent.mRoomNobleMsgAttachment;
                    nobleWelcomeView.showNobleWelcome(attachment.nobleInfo, attachment.nick);
                }
                break;
            // Codes 32 and 57 only redraw the mic list.
            case 32:
            case 57:
                microView.getAdapter().notifyDataSetChanged();
                break;
            // Codes 55, 56 and 59 drop the account from the queue dialog and from the member list.
            case 55:
            case 56:
            case 59:
                String account = roomEvent.getAccount();
                if (!TextUtils.isEmpty(account)) {
                    updateQueueHint(account);
                    AvRoomDataManager.get().removeChatRoomMember(account);
                }
                break;
            case 8:
                removeManagerByAccount(roomEvent.getAccount());
                break;
            // Code 6 refreshes the CP pool and removes that mic's dragon bar. Code 9 first closes
            // leave mode for the mic, then does a down-mic repaint.
            case 6:
                refreshCpRoomState();
                onMicRemoved(roomEvent.getMicPosition());
                break;
            case 9:
                getMvpPresenter().closeLeaveMode(roomEvent.getMicPosition(), roomEvent
                        .getAccount());
                refreshCpRoomState();
                onUserDownMic(roomEvent.getMicPosition());
                break;
            // Codes 4 and 58 clear the dragon bar, delete the user's songs in KTV, and toast a
            // message per code. Code 25 does the same only for isOwner accounts.
            case 4:
            case 58:
                cleanDragonBar();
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
                // For isOwner accounts the local up-mic flow runs; otherwise the account leaves
                // the queue dialog.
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
                // Ends mentoring and hides its counter.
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
                // Reports presence, replays the queue and resyncs gift values when online and the
                // owner is not on a mic. Red packets reset unless NewRoomEvent set gameStarted.
                getMvpPresenter().reportUserRoomIn();
                getMvpPresenter().handleReconnect(roomEvent.roomQueueInfo);
                if (com.dratavan.xchat_android_library.utils.NetworkUtil.isNetworkAvailable(mContext) && !AvRoomDataManager.get().isOwnerOnMic()) {
                    GiftValueMrg.get().handleReconnect(false);
                }
                Log.e("RoomRedPacket", "reconnection");
                if (!gameStarted) {
                    resetRoomState();
                }
                gameStarted = false;
                onRoomVisibilityChanged(true);
                break;
        }
    }

    /**
     * Empty list: hidden or closed room packets hide the entrance and arm refresh; otherwise the
     * entrance shows with no countdown. Non-empty list: the entrance shows, and an open, unclaimed
     * head with time left becomes recentlyRedPacketId and its detail loads. Otherwise
     * redPacketState resets and the open countdown is set up. A pending refresh plays the entry
     * animation once.
     */
    private void handleRedPacketList(ArrayList<RedPacketBean> list) {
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
            if (refresh) {
                refresh = false;
                animateEntranceRedPacket();
            }

        } else {
            Log.e("RoomRedPacket", "4");
            entranceRedPacket.setVisibility(View.VISIBLE);

            RedPacketBean bean = list.get(0);
            if (bean.isOpenStatus() && bean.getOverSecond() > 0 && !bean.isAlreadyOpen()) {
                Log.e("RoomRedPacket", "judge-setRecentlyId-" + bean.getPacketId());
                recentlyRedPacketId = bean.getPacketId();
                Log.e("RoomRedPacket", "5");
                if (refresh) {
                    Log.e("RoomRedPacket", "6");
                    // After a hidden period, the grabbing text shows before the detail load
                    // returns.
                    tvRedPacketCountDown.setText("抢夺中");
                    tvRedPacketCountDown.setVisibility(View.VISIBLE);
                }
                loadRedPacketDetail();
            } else {
                Log.e("RoomRedPacket", "7");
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
    private ImageView imageView;
    private AdminMenuHelper adminMenuHelper = new AdminMenuHelper();

    void refreshMicAdapter(int micPosition, int from) {
        // Redraws the whole mic list and the mic button for a position-state event.
        microView.getAdapter().notifyDataSetChanged();
        refreshMicState();
    }

    /**
     * Types 0, 1 and 2 are the list, send and grab states, as the logs name them. The first call
     * creates and shows the dialog. Later calls set the state and switch it in place while the
     * dialog shows, or show it again after a dismiss. The grab state also passes
     * recentlyRedPacketId.
     */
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

        if (statusHelper == null) {
            statusHelper = RoomRedPacketDialog.newInstance();
            statusHelper.setStateOnly(type);
            if (type == 2) {
                statusHelper.setPacketId(recentlyRedPacketId);
            }
            statusHelper.show(getChildFragmentManager(), "RoomRedPacket");
        } else {
            statusHelper.setStateOnly(type);
            if (type == 2) {
                statusHelper.setPacketId(recentlyRedPacketId);
            }

            Dialog dialog = statusHelper.getDialog();
            if (dialog != null && dialog.isShowing()) {
                statusHelper.changeState(type);
            } else {
                Log.e("RoomRedPacket", "HomePartyRoomFragment-dialog-" + (dialog != null));
                statusHelper.show(getChildFragmentManager(), "RoomRedPacket");
            }
        }
    }

    /**
     * 开始红包抢包倒计时
     */
    private void startRedPacketCountdown(RedPacketDetailBean detailBean) {

        // overSecond is in seconds and the model takes milliseconds; for example, 30 becomes
        // 30000. With no time left, ByteHolder 3 goes to the library's EventBus instead.
        long overSecond = detailBean.getOverSecond();
        if (overSecond > 0) {
            Log.e(TAG, "grabRedPacket-countdownTime");

            RoomRedPacketModel.get().startCountdown(detailBean.getPacketId(), overSecond * 1000, redPacketCountDownListener);
        } else {
            com.dratavan.xchat_android_library.bus.EventBus.get().post(new ByteHolder((byte) 3));
        }

    }

    @Override
    public void onRedPackets(ArrayList<RedPacketBean> list) {
        // Drops only the head when it is already opened or out of time, then stores the list and
        // picks the entrance state. Example: [opened, live] becomes [live].
        redPacketLoadFailed = false;
        if (list != null && list.size() > 0) {

            RedPacketBean bean = list.get(0);
            if (bean.isAlreadyOpen() || bean.getOverSecond() <= 0) {
                list.remove(0);
            }
        }
        RedPacketStore.getInstance().setRedPacketList(list);

        handleRedPacketList(list);
    }

    public void addMessage(ChatRoomMessage message) {
        messageView.addMessage(message);
    }

    /**
     * 显示房间活动 banner
     */
    public void showActionBanner(RollPagerView webView, List<ActionDialogInfo> actionInfo, float topMargin) {
        // Starts hidden. Empty data or a market check leaves it hidden, and KTV or game mode keeps
        // it hidden even with data.
        webView.setVisibility(View.INVISIBLE);

        if (CollectionUtils.isEmpty(actionInfo) || MarketVerifyModel.get().isMarketChecking()) {
            return;
        }
        if (!bannerHidden && !gameModeOn) {
            webView.setVisibility(View.VISIBLE);
        }

        // 只有一张时不显示指示点
        final boolean multiIndicator = actionInfo.size() > 1;
        // Returning null drawables hides the dots when there is a single page. The focused dot is
        // 9x4 dp and the others 4x4 dp, all with 2 dp corners.
        webView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(mContext, Color.WHITE,
                mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.WHITE);
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                return multiIndicator ? drawable : null;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(mContext.getResources().getColor(R.color.color_66FFFFFF));
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return multiIndicator ? drawable : null;
            }
        });
        HomeActivityPagerAdapter homeActivityPagerAdapter = new HomeActivityPagerAdapter(mContext, actionInfo);

        webView.setAdapter(homeActivityPagerAdapter);
        // Pages rotate every 3 s with a 500 ms slide.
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
        // Keeps every page alive by setting the offscreen limit to the page count.
        viewPager.setOffscreenPageLimit(actionInfo.size());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

        // The topMargin argument is applied as the pager's bottom margin.
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, topMargin));
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * implements MicActionListener
     */
    @Override
    public void onMicInfo(RoomMicInfo micInfo, int position, long uid) {
        // Builds the manager popup for a seat. Super admins get a reduced set: no up-mic or
        // invite, lock only when unlocked and not queuing, and mute only when unmuted. PK mode
        // drops the lock item.
        List<PopupButton> buttons = new ArrayList<>(4);
        PopupButton inviteItem = new PopupButton(getString(R.string.embrace_up_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // 邀请上麦
                RoomInviteActivity.start(getActivity(), position);
            }
        });
        // Muted seats offer unmute and others mute. Super admins are refused the unmute.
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
                    // Locking first removes a pending game pool.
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
                // Goes through the permission request in onEnterFailed before the up-mic call.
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

        // The boss-seat item needs a home party room with permit, no room PK, and a seat other
        // than -1 and the current boss mic. It is refused while pkStatus is 1.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AvRoomDataManager.get().isHomePartyRoom() && AvRoomDataManager.get().isPermitRoom()) {
                // 更换老板位，不在pk状态下
                if (!AvRoomDataManager.get().isOpenRoomPK()) {
                    if (position != -1 && position != AvRoomDataManager.get().mCurrentRoomInfo.getBossMic()) {

                        buttons.add(new PopupButton("更换老板位", new PopupButton.ButtonClickListener() {
                            @Override
                            public void onClick() {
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

        getDialogManager().showPopupMenu(buttons, getString(R.string.cancel));
    }

    /**
     * implements MicActionListener
     **/
    @Override
    public void onMemberUpdate(int type, ChatRoomMember member) {
        // Passes the member update straight to the presenter as an up-mic request.
        getMvpPresenter().requestUpMic(type, member);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Shares the room to the chosen platform. doFinally dismisses the progress dialog after
        // success or error.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            getDialogManager().dismissDialog();
                        }
                    })
                    .subscribe(new SingleObserver<String>() {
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
        // isMicBaned false closes the seat's mic; true opens it.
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
        // An empty cancel label shows the menu without a cancel entry.
        if (TextUtils.isEmpty(cancelStr)) getDialogManager().showPopupMenu(buttons);
        else getDialogManager().showPopupMenu(buttons, cancelStr);
    }

    //----------------------------------AdminMenuListener--------------------------------------------

    @SuppressLint("CheckResult")
    private void blockUser(long roomUid, long targetUid, boolean isActionBlock, String targetName) {
        // 先把自己设为管理员，拉黑后再设回普通用户
        AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 1, "")
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // The role is set back to 2 right after markBlackList is called, without
                    // waiting for its callback.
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
        // Without a nickname, the profile is fetched first so onRoomOperation receives a name.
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

    /**
     * Uses the same role elevation as blockUser: role 1 before the kick and back to 2 after the
     * call. A failed elevation toasts and kicks nobody.
     */
    @SuppressLint("CheckResult")
    private void kickMemberBySuperAdmin(long roomUid, long targetUid, String targetName) {
        Log.i(TAG, "kickMemberBySuperAdmin roomUid: " + roomUid + ", targetUid: " + targetUid + ", targetName: " + targetName);

        AvRoomModel.get().setRole(AuthModel.get().getCurrentUid(), 1, "")
                .compose(bindToLifecycle())
                .subscribe(response -> {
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
        // Forwards the join details to the presenter's upMicWithRoom.
        getMvpPresenter().upMicWithRoom(players, tag, shouldTip, data);
    }

    /**
     * Only ServerException is handled. Code 20004 offers to watch the running game. Codes 20002
     * and 20003 toast, mark the invite as accepted by the local user and set the message status to
     * 2. Other codes only toast.
     */
    private void handleGameInviteError(Throwable throwable, ImGameInfo gameInfo, ChatRoomMessage message) {

        if (throwable instanceof ServerException) {

            int code = ((ServerException) throwable).code;
            if (code == 20004) {

                new DialogManager(mContext).showConfirm("游戏已开始，是否进入观战", true, new DialogManager.ConfirmListener() {

                    @Override
                    public void onOk() {

                        ImGameMode.get().getWatchGameUrl(gameInfo.getGameInfo().getGameId(), gameInfo.getGameInfo().getGameChannel(), message.getUuid())
                                .subscribe(info -> {

                                    PlayGameActivity.startAiGame(mContext, info.getUrl(), 0L);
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
        // Two minutes later, if room and user info still exist and the view is bound, posts a
        // join-mini-world message. Its index goes into currentMicPosition for the 101 result.
        Single.timer(2 * 60 * 1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<Long>() {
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
                            if (messageView == null) {
                                return;
                            }
                            currentMicPosition = messageView.addMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment));
                        }
                    }
                });
    }

    private RoomRedPacketDialog redPacketDialog;
    private RoomGameHelper gameHelper = new RoomGameHelper();
    private int selectedIndex = -1;

    /**
     * For a playable game with a URL: while a game runs, picking the same game toasts and another
     * game asks to end the current one. With none running, the state becomes the room's party game
     * info and the page opens. Unplayable games toast and hide the entrance.
     */
    @Override
    public void onPartyGameEvent(final RoomPartyGameState roomPartyGameState, final PlayRoomPartyGameEvent playRoomPartyGameEvent) {
        if (roomPartyGameState == null) {
            return;
        }

        if (roomPartyGameState.gameCanPlay() && !TextUtils.isEmpty(roomPartyGameState.getGameUrl())) {
            if (roomPartyGameState.roomGameIsStarting()) {
                // 在游戏中
                if (AvRoomDataManager.get().mPartyGameInfo != null && TextUtils.equals(String.valueOf(AvRoomDataManager.get().mPartyGameInfo.getGameId()), playRoomPartyGameEvent.getGameId())) {
                    ToastUtils.show("已开启该游戏");
                    return;
                }
                getDialogManager().showTitledOkCancelDialog("提示", "开启" + playRoomPartyGameEvent.getGameName() + "游戏将会关闭" + gameName + "游戏，确认开启吗？", "确定", "关闭", true, true, new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GAME_OPEN_OTHER_GAMES, "记录成功开启其他游戏的总次数-" + playRoomPartyGameEvent.getGameName());
                        getDialogManager().dismissDialog();
                        getMvpPresenter().onPartyGameOver(String.valueOf(roomPartyGameState.getRoomGameId()), String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), roomPartyGameState);
                    }
                });
            } else {
                RoomPartyGameInfo roomPartyGameInfo = new RoomPartyGameInfo();
                roomPartyGameInfo.setGameId(roomPartyGameState.getRoomGameId());
                roomPartyGameInfo.setGameName(roomPartyGameState.getGameName());
                roomPartyGameInfo.setGamePicture(roomPartyGameState.getGamePicture());
                roomPartyGameInfo.setGameUrl(roomPartyGameState.getGameUrl());
                AvRoomDataManager.get().mPartyGameInfo = roomPartyGameInfo;
                gameName = roomPartyGameState.getGameName();
                showPartyGame();
            }
        } else {
            ToastUtils.show("该游戏已下架");
            updatePartyGameEntrance(false);
        }
    }

    @Override
    public void onPartyGameEnded() {
        updatePartyGameEntrance(false);
    }

    /**
     * Replaces any page and stores the state as the room's game info before showPartyGame, which
     * reads that info's URL.
     */
    @Override
    public void onPartyGameState(RoomPartyGameState roomPartyGameState) {
        if (roomPartyGameState == null) {
            return;
        }

        if (partyGameFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(partyGameFragment);
            ft.commitAllowingStateLoss();
            partyGameFragment = null;
        }
        RoomPartyGameInfo roomPartyGameInfo = new RoomPartyGameInfo();
        roomPartyGameInfo.setGameId(roomPartyGameState.getRoomGameId());
        roomPartyGameInfo.setGameName(roomPartyGameState.getGameName());
        roomPartyGameInfo.setGamePicture(roomPartyGameState.getGamePicture());
        roomPartyGameInfo.setGameUrl(roomPartyGameState.getGameUrl());
        AvRoomDataManager.get().mPartyGameInfo = roomPartyGameInfo;
        gameName = roomPartyGameState.getGameName();
        showPartyGame();
    }

    @Override
    public void onDailyContribute(RoomDailyContribute roomDailyContribute) {
        // No rank shows three sofa placeholders. Otherwise the top avatars fill in order, and
        // slots beyond the list length keep their current image.
        if (roomDailyContribute == null || CollectionUtils.isEmpty(roomDailyContribute.getRoomDayRank())) {
            imgRank1.setImageResource(R.drawable.icon_room_rank_sofa_1);
            imgRank2.setImageResource(R.drawable.icon_room_rank_sofa_2);
            imgRank3.setImageResource(R.drawable.icon_room_rank_sofa_3);
        } else {
            ArrayList<RoomContributeUserInfo> roomContributeUserInfoArrayList = roomDailyContribute.getRoomDayRank();
            if (roomContributeUserInfoArrayList.size() > 0)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(0).getAvatar(), imgRank1, true);
            if (roomContributeUserInfoArrayList.size() > 1)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(1).getAvatar(), imgRank2, true);
            if (roomContributeUserInfoArrayList.size() > 2)
                ImageLoader.loadAvatarSized(mContext, roomContributeUserInfoArrayList.get(2).getAvatar(), imgRank3, true);
        }
    }

    /**
     * 房间id
     */
    private void showRoomId(long erbanNo, int type) {
        // type is ignored. The number follows the text ID and is parsed as HTML; for example,
        // 12345 shows as ID12345.
        String erBanNoStr = "ID" + erbanNo;
        roomId.setText(Html.fromHtml(erBanNoStr));

    }

    @Override
    public void onNotice(String scene) {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * Hook for subclasses. handleRoomEvent calls it with false after a room update and with true
     * after a reconnect.
     */
    protected void onRoomVisibilityChanged(boolean visible) {
    }

    @Override
    public void onSendMagicBtnClick(final MagicInfo magicInfo, long targetUid, GiftDialog.GiftSendCallback callback) {
    }

    /**
     * Handles the bottom bar buttons. As an inner class it reads and writes the fragment's dialogs
     * and state directly.
     */
    class BottomViewListener extends RoomBottomCallback {
        // The fragment the bar belongs to, for the more-panel listener (RoomOperationListener).
        final BaseRoomFragment<V, T> fragment = BaseRoomFragment.this;

        /**
         * Outside PK mode, builds a new queue dialog on each click. Joining is refused for a user
         * already on a mic, and leaving asks for confirmation. Both update the dialog with the
         * returned queue, and the dialog receives the subscriptions to dispose.
         */
        @Override
        public void onMicQueueClick() {
            if (!AvRoomDataManager.get().isOpenPKMode()){
                micQueueDialog = new MicQueueDialog(mContext);
                micQueueDialog.setQueueListener(new MicQueueDialog.OnMicQueueActionListener() {
                    @Override
                    public void onJoinQueue(MicQueueDialog micQueueDialog) {
                        long currentUid = AuthModel.get().getCurrentUid();
                        if (AvRoomDataManager.get().isOnMic(currentUid)) {
                            toast("已经在麦上不需要报名啦~");
                            return;
                        }
                        MicQueueModel.get().applyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                                       .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                           @Override
                                           public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                               micQueueDialog.setQueueInfo(respQueuingMicListInfo);
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               toast(e.getMessage());
                                           }

                                           @Override
                                           public void onSubscribe(Disposable d) {
                                               micQueueDialog.addDisposable(d);
                                           }
                                       });
                    }

                    @Override
                    public void onLeaveQueue(MicQueueDialog micQueueDialog) {
                        getDialogManager().showOkCancelDialog("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new DialogManager.ConfirmListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                                               .subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                                   @Override
                                                   public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                                       micQueueDialog.setQueueInfo(respQueuingMicListInfo);
                                                   }

                                                   @Override
                                                   public void onError(Throwable e) {
                                                       toast(e.getMessage());
                                                   }

                                                   @Override
                                                   public void onSubscribe(Disposable d) {
                                                       micQueueDialog.addDisposable(d);
                                                   }
                                               });
                            }
                        });
                    }

                    @Override
                    public void onManagerInvite(MicQueueDialog micQueueDialog) {
                        showInviteMicDialog();
                    }
                });
                micQueueDialog.show();
            }
        }

        @Override
        public void onMoreClick() {
            // Logs the CP or normal variant of the statistics event, then opens the room operation
            // dialog.
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_MORE_CLICK, "更多面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_MORE_CLICK, "更多面板按钮");
            }
            RoomOperationDialog roomOperationDialog = new RoomOperationDialog(mContext);
            roomOperationDialog.setListener(new RoomOperationListener(this));
            roomOperationDialog.show();
        }

        /**
         * Toggles the local microphone only for a seated, unmuted, non-audience user. Without
         * permission it requests it, and on grant toggles mute and switches to role 1. With
         * permission it toggles mute and logs a close event when mIsNeedOpenMic was false before.
         * Otherwise, for a user on a mic, it switches to role 1.
         */
        @Override
        public void onOpenMicClick() {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (roomQueueInfo != null) {
                RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
                if (roomMicInfo != null && !roomMicInfo.isMicMute() && !RtcEngineManager.get().isAudienceRole) {
                    if (!hasRecordAudioPermission()) {
                        new com.tbruyelle.rxpermissions2.RxPermissions(BaseRoomFragment.this)
                                .request(new String[]{"android.permission.RECORD_AUDIO"})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            AvRoomDataManager.get().mIsNeedOpenMic = false;
                                            RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                                            RtcEngineManager.get().setRole(1);
                                            updateMicButtonState();
                                        } else {
                                            toast("开启权限后才能开麦");
                                        }
                                    }
                                });
                        return;
                    } else {
                        boolean mIsNeedOpenMicBeforeChange = AvRoomDataManager.get().mIsNeedOpenMic;
                        RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                        // mIsNeedOpenMic follows the engine's mute state after the toggle; going
                        // from unmuted to muted sets it to true.
                        AvRoomDataManager.get().mIsNeedOpenMic = RtcEngineManager.get().isMute;
                        boolean isNeedOpenMic = AvRoomDataManager.get().mIsNeedOpenMic;
                        updateMicButtonState();
                        if (!mIsNeedOpenMicBeforeChange) {
                            if (AvRoomDataManager.get().isCpRoom()) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            } else {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            }
                        } else if (AvRoomDataManager.get().isOnMic(roomUid)) {
                            RtcEngineManager.get().setRole(1);
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoteMuteClick() {
            // Flips remote mute, logging statistics only when sound is turned off.
            boolean isRemoteMute = !RtcEngineManager.get().isRemoteMute;
            if (isRemoteMute) {
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                }
            }
            RtcEngineManager.get().setRemoteMute(isRemoteMute);
            updateRemoteMuteButton();
        }

        @Override
        public void onMsgClick() {
            RoomMsgActivity.start(mContext);
        }

        @Override
        public void onFaceClick() {
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            }
                // Only users on a mic, or the owner, may send faces. The dialog is reused while
                // open, and during a market check its filter drops the faces with ids 24, 17 and
                // 40.
                if (!AvRoomDataManager.get().isOnMic(roomUid) && !AvRoomDataManager.get().isRoomOwner()) {
                    toast("上麦才能发表情哦!");
                } else {
                    if (faceDialog == null) {
                        faceDialog = new FaceDialog(BaseRoomFragment.this.getContext());
                        faceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                faceDialog = null;
                            }
                        });
                        faceDialog.setFaceFilter(new FaceDialog.FaceFilter() {
                            @Override
                            public List<FaceInfo> filter(List<FaceInfo> list) {
                                //是否在审核期间
                                if (MarketVerifyModel.get().isMarketChecking()) {
                                    for (Iterator<FaceInfo> it = list.iterator(); it.hasNext(); ) {
                                        FaceInfo faceInfo = it.next();
                                        if (faceInfo.getId() == 24 ||
                                                faceInfo.getId() == 17 || faceInfo.getId() == 40) {
                                            it.remove();
                                        }
                                    }
                                }
                                return list;
                            }
                        });
                    }
                    if (!faceDialog.isShowing()) {
                        faceDialog.show();
                    }
                }

        }

        @Override
        public void onGiftClick() {
            // Builds the gift dialog when none is open. It is not shown while the activity is
            // finishing.
            if (giftDialog == null) {
                GiftDialog.rechargeStatTag = "房间";
                giftDialog = new GiftDialog(BaseRoomFragment.this.getContext(), 0L, true);
                giftDialog.setListener(BaseRoomFragment.this);
                giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        giftDialog = null;
                    }
                });
            }
            if (!giftDialog.isShowing() && !getActivity().isFinishing()) {
                giftDialog.show();
            }

            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_GIFT_CLICK, "礼物面板按钮");
        }

        @Override
        public void onInputClick() {
            // Swaps the bottom bar for the input row and opens the keyboard. The keyboard listener
            // and the row's touch handler swap them back.
            BaseRoomFragment.this.inputLayout.setVisibility(View.VISIBLE);
            BaseRoomFragment.this.bottomView.setVisibility(View.GONE);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus(); // 主动获取焦点
            InputMethodUtils.showKeyboard(getContext(), inputEdit);
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_INPUT_BOX_CLICK, "底部文字输入框点击", null);
        }

        @Override
        public void onExitClick() {
            // Runs the base behavior, then asks confirmExitGame.
            super.onExitClick();
            confirmExitGame();
        }

    }
}
