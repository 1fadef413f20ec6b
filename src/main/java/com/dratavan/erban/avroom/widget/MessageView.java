/*
 * Shows a room's chat stream as a vertically scrolling list of styled text rows, with a
 * tap-to-return tip pinned at the bottom. When attached, the view fills its message list from the
 * room data manager's cached history, then subscribes to the room message processor, which appends
 * through addMessage, and to GameRespondEvent on the RxBus. Both subscriptions end on detach. The
 * inner MessageAdapter shares that same list and turns each message into spannable text by message
 * type and by its custom attachment's first/second codes. Taps on names and buttons reach the host
 * through clickConsumer, MessageActionListener and GameInviteListener. The mNeedAutoScroll flag
 * decides whether new rows pull the list to the end.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.span.RadiusBackgroundSpan;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.common.widget.ColorClickableSpan;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.widget.ChatItemAnimator;
import com.dratavan.erban.ui.widget.DividerDecoration;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_library.utils.DisplayUtil;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.room_red_packet.attachment.RoomRedPacketAttachment;
import com.dratavan.room_red_packet.attachment.RoomRedPacketOtherAttachment;
import com.dratavan.room_red_packet.attachment.RoomSendRedPacketAttachment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.helper.ImHelperUtils;
import com.dratavan.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateMessageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateSuccessAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldNoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomNoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPartyGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPartyGameMsgInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.WelcomeAttachment;
import com.dratavan.xchat_android_core.im.custom.data.BlindDateUserInfo;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceiver;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import com.dratavan.xchat_android_core.room.bean.WelcomeInfo;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameRespondEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;
import com.dratavan.xchat_android_core.room_party_game.event.WatChRoomPartyGameEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ExtensionUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.dratavan.xchat_android_library.utils.log.LogUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A FrameLayout holding two children built in code: the RecyclerView that fills the frame, and the
 * bottom tip TextView drawn above it. Message state, scroll state and listener references all live
 * on this outer view, and the inner adapter reads them directly.
 */
public class MessageView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageAdapter mMessageAdapter;
    private TextView mBottomTipView;

    /**
     * When true, each appended message scrolls the list to its last row. Dragging clears it. It is
     * set again when scrolling settles within the last three rows, when the bottom tip is tapped,
     * by clearMessages, or by setNeedAutoScroll.
     */
    private volatile boolean mNeedAutoScroll = true;
    private int mTransparentWhiteColor;
    /**
     * The adapter is handed this same list instance in initViews, so every add, remove or clear
     * here must be paired with the matching adapter notify call, or positions go out of step. As a
     * LinkedList, remove(0) in trimOldMessages is cheap, while get(i) walks the list.
     */
    private List<ChatRoomMessage> messages = new LinkedList<>();
    /**
     * Receives the account or uid string of a user whose name was tapped, both from row clicks in
     * MessageAdapter.onClick and from ColorClickableSpans. Most handlers skip the call when it is
     * null.
     */
    private Consumer<String> clickConsumer;
    /**
     * Loaded from the same colour resource as mTipColor in initViews, so name highlights and tip
     * highlights currently render alike.
     */
    private int mNameColor;
    private int mTipColor;

    /**
     * Created in onAttachedToWindow from the room message processor and disposed in
     * onDetachedFromWindow.
     */
    private Disposable chatRoomDisposable;

    /**
     * The RxBus subscription to GameRespondEvent, with the same attach/detach lifetime as
     * chatRoomDisposable.
     */
    private Disposable gameEventDisposable;
    /**
     * Row padding in pixels, computed once from 11dp and 6dp; used by resetTextView,
     * bindNobleBackground and bindFollowOwner.
     */
    private int mHorizontalPadding;
    private int mVerticalPadding;

    /**
     * Host callbacks for follow, room notice, mini-world and red packet taps; may be null, and
     * every caller checks before use.
     */
    private MessageActionListener actionListener;
    /**
     * Stored by the GameInviteListener overload of setOnClickListener, and called from the
     * adapter's click handling for game invite rows.
     */
    private GameInviteListener clickListener;
    private int mWhiteColor;

    /**
     * Pixel sizes for inline images, all converted from dp in initViews: 14dp badges and icons,
     * 22dp large icons, 30dp faces, 20dp by 42dp level badges, 35dp gift icons and 22dp red packet
     * icons.
     */
    private int iconWidth;
    private int iconHeight;
    private int iconSize;
    private int largeIconSize;
    private int faceSize;
    private int levelWidth;
    private int badgeHeight;
    private int giftIconSize;
    private int redPacketIconSize;
    /**
     * Colour of the underlined tap prompt in bindRedPacketOther.
     */
    private int mRedColor;
    /**
     * Colour of the entrant's nickname in bindMemberEnter.
     */
    private int mMentionColor;


    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The two shorter constructors delegate here, so initViews runs exactly once for every way the
     * view is created.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Reads the cached room history and opens both subscriptions each time the view enters a
     * window; onDetachedFromWindow undoes the subscriptions.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In a layout preview, the room data manager and the Rx subscriptions are skipped
        // entirely.
        if (isInEditMode()) {
            return;
        }
        // The room's cached history is loaded only into an empty list; nothing is cleared here.
        List<ChatRoomMessage> chatRoomMessages = AvRoomDataManager.get().getChatRoomMessages();
        // History is copied only into an empty list, so a view that still holds messages from an
        // earlier attach does not get the cached history a second time.
        if (messages.isEmpty() && !CollectionUtils.isEmpty(chatRoomMessages)) {
            messages.addAll(chatRoomMessages);
            mMessageAdapter.notifyDataSetChanged();
        }
        // Jumps without animation to the newest row after the initial fill, even when auto-scroll
        // was turned off earlier.
        mRecyclerView.scrollToPosition(mMessageAdapter.getItemCount() - 1);

        // Each incoming room message goes through handleMessage to addMessage, which appends it,
        // notifies the adapter and applies the auto-scroll rule.
        chatRoomDisposable = AvRoomDataManager.get().getChatRoomMsgProcessor().subscribe(chatRoomMessage -> handleMessage(chatRoomMessage));

        // Reacts only to event.second values 371 and 372; any other GameRespondEvent is ignored.
        gameEventDisposable = RxBus.get().observe(GameRespondEvent.class).subscribe(event -> {
            int second = event.second;
            // 371 hands the event's game info to acceptGameInvite, and 372 marks recent invites
            // from event.fromAcount as expired.
            if (second == 371) {
                acceptGameInvite(event.imGameInfo);
            } else if (second == 372) {
                expireGameInvites(event.fromAcount);
            }
        });
    }

    /**
     * Stops both subscriptions before the view leaves the window, so no further messages or game
     * events reach this view or its adapter after detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        chatRoomDisposable.dispose();
        gameEventDisposable.dispose();
        super.onDetachedFromWindow();

    }

    public void setClickConsumer(Consumer<String> clickConsumer) {
        this.clickConsumer = clickConsumer;
    }

    public Consumer<String> getClickConsumer() {
        return clickConsumer;
    }

    /**
     * Lets the host force auto-scroll on or off. The scroll listener can still change the flag on
     * the next drag or idle state.
     */
    public void setNeedAutoScroll(boolean needAutoScroll) {
        mNeedAutoScroll = needAutoScroll;
    }

    /**
     * With auto-scroll on, animates to the last row. With it off, shows the bottom tip and leaves
     * the position alone, unless the list has more than 3000 rows. For example, after a drag with
     * 150 rows, only the tip appears; with 3001 rows, the tip appears and the list still scrolls
     * to row 3000.
     */
    private void scrollToBottom() {
        if (!mNeedAutoScroll) {
            mBottomTipView.setVisibility(VISIBLE);
            if (mMessageAdapter.getItemCount() > 3000) {
                mRecyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
            }
            return;
        }
        mRecyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
    }

    /**
     * Public entry used by the room message subscription. It adds nothing beyond addMessage, and
     * its return index is dropped.
     */
    public void handleMessage(ChatRoomMessage chatRoomMessage) {
        addMessage(chatRoomMessage);
    }

    /**
     * Removes the oldest rows until at most 2000 remain. It notifies a removal at position 0 for
     * each one so the adapter stays aligned with the list; for example, 2003 rows means three
     * removals. The only caller shown is the scroll listener, once the list has settled near the
     * bottom.
     */
    private void trimOldMessages() {
        while (messages.size() > 2000) {
            Log.i("keepSizeUnderLimit", "size" + messages.size());
            // Removing from the head shifts every later index down by one, so positions captured
            // earlier (by bind closures or by addMessage's return value) then point one row
            // further on.
            messages.remove(0);
            mMessageAdapter.notifyItemRemoved(0);
        }
    }

    /**
     * Builds the whole view tree in code. It resolves colours and pixel sizes once, sets up the
     * RecyclerView, its adapter and animator, adds the bottom tip overlay and attaches the scroll
     * listener that drives mNeedAutoScroll.
     */
    private void initViews(Context context) {
        DisplayUtil.dp2px(context, 15.0F);
        DisplayUtil.dp2px(context, 59.0F);
        // Colours are resolved here once and then shared by all bind methods, instead of being
        // looked up on every bind.
        mWhiteColor = ContextCompat.getColor(context, R.color.white);
        mTransparentWhiteColor = ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.white_transparent_50);
        mNameColor = ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_FFEA7F);
        mTipColor = ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_FFEA7F);
        mMentionColor = ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_5ED7FF);
        // Horizontal 11dp and vertical 6dp paddings, applied to message bubbles by resetTextView
        // and by the noble background.
        mHorizontalPadding = DisplayUtil.dp2px(context, 11.0F);
        mVerticalPadding = DisplayUtil.dp2px(context, 6.0F);

        // Badge and icon boxes are fixed at 14dp square; bindNobleEvent scales its width from
        // iconSize to keep the drawable's aspect ratio.
        iconWidth = DisplayUtil.dp2px(context, 14.0F);
        iconHeight = DisplayUtil.dp2px(context, 14.0F);
        iconSize = DisplayUtil.dp2px(context, 14.0F);
        largeIconSize = DisplayUtil.dp2px(context, 22.0F);
        faceSize = DisplayUtil.dp2px(context, 30.0F);
        badgeHeight = DisplayUtil.dp2px(context, 20.0F);
        levelWidth = DisplayUtil.dp2px(context, 42.0F);
        giftIconSize = DisplayUtil.dp2px(context, 35.0F);
        redPacketIconSize = DisplayUtil.dp2px(context, 22.0F);
        mRedColor = ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_FF5B4A);

        // Vertical and not reversed, so index 0 is the oldest message at the top and the last
        // index is the newest at the bottom.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(params);
        // A 60-pixel vertical fading edge softens rows as they scroll out at the top and bottom.
        mRecyclerView.setFadingEdgeLength(60);
        mRecyclerView.setVerticalFadingEdgeEnabled(true);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHorizontalScrollBarEnabled(false);
        addView(mRecyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adds a DividerDecoration between rows in the vertical orientation, drawn in the
        // transparent colour.
        mRecyclerView.addItemDecoration(new DividerDecoration(context, mLayoutManager.getOrientation(), 16, com.xinyue.bandianplanet.R.color.transparent));
        mMessageAdapter = new MessageAdapter(getContext());
        // The list must be handed over before setAdapter, because getItemCount reads it and would
        // fail on a null list during the first layout.
        mMessageAdapter.setMessages(messages);

        mRecyclerView.setAdapter(mMessageAdapter);
        // All animation durations are set to zero, so inserts, removals, moves and changes appear
        // at once, even when many messages arrive together.
        mRecyclerView.setItemAnimator(new ChatItemAnimator());
        mRecyclerView.getItemAnimator().setAddDuration(0L);
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        mRecyclerView.getItemAnimator().setMoveDuration(0L);
        // Turning off change animations makes notifyItemChanged rebind the same holder in place
        // instead of cross-fading two holders. The cast requires ChatItemAnimator to be a
        // SimpleItemAnimator.
        mRecyclerView.getItemAnimator().setRemoveDuration(0L);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The bottom tip is 115dp by 27dp and anchored to the bottom of the frame. It is shown
        // when a message arrives while auto-scroll is off.
        mBottomTipView = new TextView(context);
        LayoutParams frameLayoutParams = new LayoutParams(
                DisplayUtil.dp2px(context, 115.0F), DisplayUtil.dp2px(context, 27.0F));
        frameLayoutParams.gravity = Gravity.BOTTOM;
        // Centres the tip on the screen rather than on this view: half the screen width minus
        // 57dp, roughly half the tip's 115dp width. For example, a 1080px screen at density 3
        // gives 540 - 171 = 369px; the tip is 345px wide, so its centre lands at 541.5px.
        frameLayoutParams.leftMargin = UIUtil.getScreenWidth(context) / 2 - UIUtil.dip2px(context, 57.0);
        mBottomTipView.setBackgroundResource(com.xinyue.bandianplanet.R.drawable.bg_messge_view_bottom_tip);
        mBottomTipView.setGravity(Gravity.CENTER);
        mBottomTipView.setText(context.getString(com.xinyue.bandianplanet.R.string.message_view_bottom_tip));
        mBottomTipView.setTextColor(context.getResources().getColor(com.xinyue.bandianplanet.R.color.color_999999));
        mBottomTipView.setLayoutParams(frameLayoutParams);
        // Starts hidden. scrollToBottom shows it, and the tip's own click, clearMessages and the
        // idle-near-bottom check hide it.
        mBottomTipView.setVisibility(GONE);
        // Tapping the tip hides it, turns auto-scroll back on and animates to the newest row.
        mBottomTipView.setOnClickListener(v -> {
            LogUtil.print("MessageView", "mMessageAdapter.getItemCount()->" + mMessageAdapter.getItemCount());
            mBottomTipView.setVisibility(GONE);
            mNeedAutoScroll = true;
            mRecyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
        });
        addView(mBottomTipView);

        // Drives mNeedAutoScroll from the user's scrolling. A drag turns it off; settling near the
        // end turns it on, hides the tip and trims old rows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag counts as leaving the bottom, even one that ends at the bottom; the
                // idle check below turns auto-scroll back on in that case.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mNeedAutoScroll = false;
                }
                // Decides, once scrolling stops, whether the user is back at the end of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLayoutManager.findLastVisibleItemPosition();
                    // NO_POSITION means no row is laid out, so auto-scroll is turned back on; this
                    // branch alone neither hides the tip nor trims.
                    if (position == RecyclerView.NO_POSITION) {
                        mNeedAutoScroll = true;
                    }
                    // Within the last three rows counts as the bottom. With 100 rows, a last
                    // visible position of 97 qualifies and 96 does not. NO_POSITION (-1) also
                    // passes here when the adapter has two rows or fewer.
                    if (position >= recyclerView.getAdapter().getItemCount() - 3) {
                        mNeedAutoScroll = true;
                        mBottomTipView.setVisibility(GONE);
                        // Old rows are trimmed only while the user sits at the bottom, so removing
                        // rows from the top does not disturb someone reading older messages.
                        trimOldMessages();
                    }
                }
            }
        });

    }

    /**
     * Stores the MessageActionListener used for follow, room notice, mini-world and red packet
     * taps; null disables those callbacks.
     */
    public void setOnClick(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public MessageActionListener getOnClick() {
        return actionListener;
    }

    /**
     * Callbacks raised from rows: onFollowOwner and onJoinWorldClick get the adapter position
     * captured when the row was bound, onRoomNoticeClick comes from a tip message with a specific
     * text, and onRedPacketClick gets the red packet attachment's roomUid.
     */
    public interface MessageActionListener {

        void onFollowOwner(int position);

        void onRoomNoticeClick();

        void onJoinWorldClick(int position);

        void onRedPacketClick(long uid);
    }

    /**
     * An overload taking a GameInviteListener, separate from View.setOnClickListener; it only
     * stores the listener and registers no click handling on this view.
     */
    public void setOnClickListener(GameInviteListener listener) {
        this.clickListener = listener;
    }

    public GameInviteListener getOnClickListener() {
        return clickListener;
    }

    /**
     * Raised when the user taps someone else's game invite that can still be accepted or watched;
     * it gets the message and its ImGameInfo.
     */
    public interface GameInviteListener {
        void onGameInviteClick(ChatRoomMessage message, ImGameInfo gameInfo);
    }

    /**
     * Returns -1 for null without touching the list. Otherwise it returns the new message's index;
     * for example, with 5 messages the new one is at index 5. That index stays valid only until
     * trimOldMessages or clearMessages changes the list.
     */
    public int addMessage(ChatRoomMessage message) {
        if (message == null) {
            return -1;
        }
        messages.add(message);
        // The adapter reads the same list, so after the add its count already includes the new
        // message, and count - 1 is exactly the inserted position.
        mMessageAdapter.notifyItemInserted(mMessageAdapter.getItemCount() - 1);
        scrollToBottom();
        // Scrolling runs before the return, so the bottom tip may already be visible when the
        // caller gets the index.
        return messages.size() - 1;
    }


    /**
     * Flips the joined flag on a mini-world invite at a list index (such as the one passed to
     * onJoinWorldClick) and rebinds that row. Rows with other attachments are left alone, and an
     * index outside the list throws from the list's get.
     */
    public void setJoinedState(int position, boolean isJoined) {
        ChatRoomMessage message = messages.get(position);
        if (!(message.getAttachment() instanceof JoinMiniWorldAttachment)) {
            return;
        }
        ((JoinMiniWorldAttachment) message.getAttachment()).setJoined(isJoined);
        mMessageAdapter.notifyItemChanged(position);
    }

    public void reset() {
    }


    /**
     * Empties the shared list and rebinds everything, then turns auto-scroll back on and hides the
     * tip, so the next message scrolls into view.
     */
    public void clearMessages() {
        if (mMessageAdapter != null) {
            messages.clear();
            mMessageAdapter.notifyDataSetChanged();
        }
        if (mBottomTipView != null) {
            mNeedAutoScroll = true;
            mBottomTipView.setVisibility(GONE);
        }

    }

    /**
     * Applies an accepted game invite. When the current user started the game, it appends a local
     * 37/371 response row for the current room, opens the game screen for the game's url and uuid,
     * then updates the invite's status. For anyone else it only updates the status.
     */
    public void acceptGameInvite(ImGameInfo gameInfo) {
        if (gameInfo.getStartUid() == AuthModel.get().getCurrentUid()) {
            // The response attachment reuses the accepted ImGameInfo, so bindGameRespond can show
            // the accepter's nick.
            GameRespondAttachment attachment = new GameRespondAttachment(37, 371);
            attachment.setImGameInfo(gameInfo);
            addMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage("" + AvRoomDataManager.get().getRoomId(), attachment));
            // The game is launched before the status update, so the invite row is rebound while
            // the game screen is opening.
            PlayGameActivity.startByUuid(getContext(), gameInfo.getGameUrl(), gameInfo.getUuId());
            updateGameStatus(gameInfo.getUuId(), gameInfo.getStatus());
        } else {
            updateGameStatus(gameInfo.getUuId(), gameInfo.getStatus());
        }
    }

    /**
     * Marks invites from one account as expired. It walks backwards over at most the newest 100
     * messages; with 250 messages it checks indices 249 down to 150, and with 40 it checks 39 down
     * to 0. fromAccount must be non-null, because equals is called on it.
     */
    private void expireGameInvites(String fromAccount) {
        int size = messages.size();
        // 只检查最近的 100 条消息
        for (int i = size - 1; i >= (size > 100 ? size - 100 : 0); i--) {
            // The list's get walks from the nearer end, so this backward scan stays inside the
            // newest 100 entries.
            IMMessage message = messages.get(i);
            // Only ImGameAttachment rows sent by that account are touched; other rows in the
            // window are skipped.
            if (message.getAttachment() instanceof ImGameAttachment && fromAccount.equals(message.getFromAccount())) {
                ImGameInfo imGameInfo = ((ImGameAttachment) message.getAttachment()).getImGameInfo();
                // Status 3 is the value bindImGame draws as expired and the click handler treats
                // as no longer actionable.
                imGameInfo.setStatus(3);
                // The attachment is replaced by a fresh 35/351 ImGameAttachment carrying the same
                // info, so the row keeps dispatching through the first == 35 branch of
                // bindMessage.
                ImGameAttachment attachment = new ImGameAttachment(35, 351);
                attachment.setImGameInfo(imGameInfo);
                message.setAttachment(attachment);
                mMessageAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the status of the newest message whose uuid matches, then rebinds only that row. It
     * stops at the first match, and the matched message must carry an ImGameAttachment, or the
     * cast throws.
     */
    public void updateGameStatus(String uuid, int status) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Searching from the end finds recent invites quickly, and because of the break an
            // older duplicate uuid is never reached.
            if (messages.get(i).getUuid().equals(uuid)) {
                ((ImGameAttachment) messages.get(i).getAttachment()).getImGameInfo().setStatus(status);
                mMessageAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void setDialogManager(DialogManager dialogManager) {
    }

    /**
     * Binds messages to single-TextView rows and also acts as the click listener for every row. It
     * reads the outer view's colours, sizes, listeners and clickConsumer directly, and calls back
     * into outer methods such as updateGameStatus.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements OnClickListener {
        private Context context;
        /**
         * The same list object as the outer view's messages, set through setMessages before the
         * adapter is attached.
         */
        private List<ChatRoomMessage> messages;

        /**
         * Each row holds one TextView, tv_content, and every message type is drawn into it.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;

            /**
             * Looks up tv_content once per holder, so bind calls don't search the view tree again.
             */
            public MessageViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(com.xinyue.bandianplanet.R.id.tv_content);
            }
        }

        public MessageAdapter(Context context) {
            this.context = context;
        }


        /**
         * Every row uses the same layout; no view types are defined, so differences between
         * messages come entirely from bindMessage.
         */
        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(com.xinyue.bandianplanet.R.layout.list_item_chatrrom_msg, parent, false));
        }

        /**
         * Stores the list by reference; the outer view keeps mutating it and sends the matching
         * notify calls.
         */
        public void setMessages(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        /**
         * Resolves the message by position from the shared list and delegates all styling to
         * bindMessage.
         */
        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            ChatRoomMessage message = messages.get(position);
            bindMessage(holder, message);
        }

        /**
         * The count is the live list size, so it already includes a message just added by
         * addMessage.
         */
        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Handles taps on a whole row. It finds the account to report from the message type and
         * custom codes, runs code-specific actions such as monster rooms, party games, game
         * invites and red packets, then hands a non-empty account to clickConsumer. Tip rows only
         * raise the room notice callback.
         */
        @Override
        public void onClick(View v) {
            // The tag was set to the bound message in bindMessage, so the tap acts on the message
            // this holder currently shows, not on the one it showed before recycling.
            ChatRoomMessage message = (ChatRoomMessage) v.getTag();
            // Only non-tip rows can yield an account; tip rows go to the else branch at the end.
            if (message.getMsgType() != MsgTypeEnum.tip) {
                String account = "";
                if (message.getMsgType() == MsgTypeEnum.text) {
                    account = message.getFromAccount();
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    account = message.getFromAccount();
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    // Code 2 reports the uid in the RoomTipAttachment instead of the sender
                    // account.
                    if (attachment.getFirst() == 2) {
                        account = "" + ((RoomTipAttachment) attachment).getUid();
                    } else if (attachment.getFirst() == 8) {
                        RoomQueueMsgAttachment queueAttachment = (RoomQueueMsgAttachment) attachment;
                        // Reports the queue handler when handleUid is positive; a handleUid of 0
                        // falls back to the message sender.
                        account = queueAttachment.handleUid > 0L ? "" + queueAttachment.handleUid : message.getFromAccount();
                    } else if (attachment.getFirst() == 17) {
                        int second = attachment.getSecond();
                        if (second == 171) {
                            MonsterProtocol.DataBean dataBean = ((MonsterStatusAttachment) attachment).getDataBean();
                            // Compares the current room's owner uid with the room where the
                            // monster appeared: a different room is opened, the same room shows a
                            // toast. The account stays empty, so clickConsumer is not called.
                            if (AvRoomDataManager.get().mCurrentRoomInfo.getUid() != dataBean.getAppearRoomUid()) {
                                AVRoomActivity.start(getContext(), dataBean.getAppearRoomUid());
                            } else {
                                ToastUtils.show("你已经在怪兽房间内");
                            }
                        } else if (second == 173) {
                            MonsterHuntingResult result = ((MonsterHuntingResultAttachment) attachment).getResult();
                            Navigator.openMonsterHuntingResult(getContext(), String.valueOf(result.getMonster().getMonsterId()));
                        }
                    } else if (attachment.getFirst() == 33) {
                        if (attachment.getSecond() == 339) {
                            RoomPartyGameAttachment partyGameAttachment = (RoomPartyGameAttachment) attachment;
                            // The party game event is posted on EventBus with the game's url,
                            // picture, name and id only when isOpenSkip is true; otherwise the tap
                            // does nothing.
                            if (partyGameAttachment.isOpenSkip()) {
                                EventBus.getDefault()
                                        .post(new WatChRoomPartyGameEvent().setGameUrl(partyGameAttachment.getGameUrl())
                                                .setGamePicture(partyGameAttachment.getGamePicture())
                                                .setGameName(partyGameAttachment.getGameName())
                                                .setGameId(partyGameAttachment.getGameId()));
                            }
                        }
                    } else if (attachment.getFirst() == 35) {
                        // Super admins only get a toast, and the method returns before any invite
                        // handling.
                        if (SuperAdminUtil.isSuperAdmin()) {
                            ToastUtils.show("阿明提醒你：上班不要玩游戏");
                            return;
                        }
                        // The invite info is read from the row's attachment, so status changes
                        // made by updateGameStatus or expireGameInvites are seen here.
                        ImGameInfo imGameInfo = ((ImGameAttachment) attachment).getImGameInfo();
                        // Three cases. The current user's own valid invite is cancelled and marked
                        // 3. Someone else's invite that the user has not accepted goes to the
                        // listener when it is still within ImGameMode.TIME seconds at status 1, or
                        // at status 2. A status-1 invite past its time window gets a toast and is
                        // marked 3.
                        if (message.getFromAccount().equals("" + AuthModel.get().getCurrentUid())
                                && ImGameMode.get().isValid(imGameInfo)) {
                            // 自己发起的有效邀请，点击即取消
                            ImGameMode.get().sendRoomGameCancelMsg(message);
                            updateGameStatus(message.getUuid(), 3);
                        } else if (!message.getFromAccount().equals("" + AuthModel.get().getCurrentUid())
                                && imGameInfo.getAcceptUid() != AuthModel.get().getCurrentUid()
                                && (imGameInfo.getStartTime() + ImGameMode.TIME * 1000 > System.currentTimeMillis()
                                && imGameInfo.getStatus() == 1 || imGameInfo.getStatus() == 2)) {
                            // Without a GameInviteListener, tapping another player's live invite
                            // has no effect.
                            if (clickListener != null) {
                                clickListener.onGameInviteClick(message, imGameInfo);
                            }
                        } else if (imGameInfo.getStatus() == 1
                                && imGameInfo.getStartTime() + ImGameMode.TIME * 1000 < System.currentTimeMillis()) {
                            // The expiry test is startTime + TIME * 1000 < now. For example, with
                            // TIME 60 and startTime 1000ms, any tap after 61000ms lands here.
                            ToastUtils.show("此邀请已失效");
                            updateGameStatus(message.getUuid(), 3);
                        }
                    } else if (attachment.getFirst() == 59 && attachment.getSecond() == 592) {
                        // The 59/592 path checks the attachment type and its isEmpty result before
                        // reading roomUid; either check failing ends the tap silently.
                        if (!(message.getAttachment() instanceof RoomRedPacketOtherAttachment)) {
                            return;
                        }
                        // Red packet rows have no ClickableSpan on the prompt text; this row-level
                        // tap is what reports the packet's room to the host.
                        RoomRedPacketOtherAttachment redPacketAttachment = (RoomRedPacketOtherAttachment) message.getAttachment();
                        if (redPacketAttachment.isEmpty()) {
                            return;
                        }
                        // roomUid is passed unchanged; what the host does with it is up to the
                        // listener.
                        long roomUid = redPacketAttachment.roomUid;
                        if (actionListener != null) {
                            actionListener.onRedPacketClick(roomUid);
                        }
                    }
                }
                // Branches that only act (monster, party game, game invite, red packet) leave the
                // account empty and stop here.
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                if (clickConsumer != null) {
                    // Single.just delivers the account to clickConsumer at once, on the calling
                    // thread.
                    Single.just(account).subscribe(clickConsumer);
                }
            } else {
                // A tip row reaches onRoomNoticeClick only when its text is exactly the room
                // notice prompt that bindMessage also draws in white.
                String content = message.getContent();
                // The prompt string must stay identical to the one checked in bindMessage, or
                // tapping the notice prompt stops working.
                if (!TextUtils.isEmpty(content)
                        && content.equals("可点击公告查看本房间公告")
                        && actionListener != null) {
                    actionListener.onRoomNoticeClick();
                }
            }
        }

        /**
         * Prepares the recycled TextView, then dispatches on message type: tip, text, notification
         * or custom. Custom messages dispatch again on the attachment's first and second codes.
         * Each binder builds a SpannableBuilder and sets the text. An unknown first code, or an
         * UnsupportedOperationException, shows the not_support_message_tip string.
         */
        protected void bindMessage(MessageViewHolder holder, final ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            TextView textView = holder.contentView;
            // Line spacing is reset to 4dp on every bind because the face branch raises it to 6dp,
            // and a recycled holder would otherwise keep the larger value.
            textView.setLineSpacing(DisplayUtil.dp2px(context, 4.0F), 1.0f);
            textView.setTextColor(Color.WHITE);
            // Row click and tag are set before any binder runs. Binders with clickable spans then
            // call setOnClickListener(null) so only the spans react, but the tag stays for onClick
            // and for bindGameResult's stale check.
            textView.setOnClickListener(this);
            textView.setTag(message);
            // The visibility is restored because the queue branch can set the row to GONE, and a
            // recycled holder would otherwise stay hidden.
            textView.setVisibility(VISIBLE);
            try {
                // Tip rows: the gift-effect text gets the full gift-effect message, room notice
                // text is drawn in white, and any other tip is drawn in the tip colour.
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    resetTextView(textView);
                    // The content check is on the constant side, so a null tip content does not
                    // fail here; the next branch does call contains on it.
                    if ("礼物特效".equals(message.getContent())) {
                        bindGiftEffectClosed(textView);
                    } else if ("可点击公告查看本房间公告".equals(message.getContent()) || message.getContent().contains("[房间公告]")) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        textView.setText(message.getContent());
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, com.xinyue.bandianplanet.R.color.color_FFEA7F));
                        textView.setText(message.getContent());
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    resetTextView(textView);
                    bindUserBadgeText(message, textView);
                    bindNobleBackground(message, textView);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    // Text, background and padding are cleared by hand because resetTextView would
                    // apply the bubble shape this row type avoids.
                    textView.setText("");
                    textView.setBackgroundResource(com.xinyue.bandianplanet.R.color.transparent);
                    textView.setPadding(0, 0, 0, 0);
                    // getAdapterPosition is read at bind time and captured by the welcome click;
                    // it can go stale if rows above are trimmed before the tap.
                    bindMemberEnter(message, textView, holder.getAdapterPosition());
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    // Every custom message is treated as a CustomAttachment; its first code picks
                    // the group and its second code the variant.
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();

                    // Both codes are read once and reused by all the branches below.
                    int first = customAttachment.getFirst();
                    int second = customAttachment.getSecond();
                    // Branches from here on usually call resetTextView first to restore the
                    // standard bubble; branches 1, 46, 56, 59 and 73 leave that to their binders
                    // or skip it.
                    if (first == 1) {
                        bindAuction(message, textView, customAttachment);
                    } else if (first == 2) {
                        resetTextView(textView);
                        bindFollowRoomTip(textView, (RoomTipAttachment) customAttachment, message);
                    } else if (first == 3) {
                        resetTextView(textView);
                        bindGift(textView, (GiftAttachment) customAttachment, message);
                        bindNobleBackground(message, textView);
                    } else if (first == 12) { // 全麦礼物
                        // Code 12 variants: 121 draws an all-mic gift and 123 a batch gift, and
                        // both may then receive a noble background.
                        resetTextView(textView);
                        if (second == 121) {
                            bindMultiGift(textView, (MultiGiftAttachment) customAttachment, message);
                        } else if (second == 123) {
                            bindGiftBatch(textView, (GiftBatchAttachment) customAttachment, message);
                        }
                        bindNobleBackground(message, textView);
                    } else if (first == 9) {
                        // Face rows get 6dp line spacing so stacked face images have room; the
                        // next bind of this holder restores 4dp.
                        textView.setLineSpacing(DisplayUtil.dp2px(context, 6.0F), 1.0f);
                        resetTextView(textView);
                        bindFaceMessage(textView, (FaceAttachment) customAttachment, message);
                        // The noble background is added only when there is a single face result
                        // and it belongs to the sender; multi-result rows keep the plain bubble.
                        List<FaceReceiveInfo> faceReceiveInfos = ((FaceAttachment) customAttachment).getFaceReceiveInfos();
                        if (faceReceiveInfos.size() == 1 && message.getFromAccount().equals(String.valueOf(faceReceiveInfos.get(0).getUid())))
                            bindNobleBackground(message, textView);
                    } else if (first == 14) {
                        resetTextView(textView);
                        bindNobleEvent(message, textView);
                    } else if (first == 16) {
                        resetTextView(textView);
                        if (second == 161) {
                            bindMagic(textView, (MagicAttachment) customAttachment, message); // 使用魔法
                        } else if (second == 162) {
                            bindMagicAllMic(textView, (MagicAllMicAttachment) customAttachment, message); // 全麦魔法
                        } else if (second == 163) {
                            bindMagicBatch(textView, (MagicBatchAttachment) customAttachment, message); // 魔法批量
                        }
                        bindNobleBackground(message, textView);
                    } else if (first == 8) { // 排队相关
                        // Queue rows choose between a step-down line, an assigned-mic line, or
                        // hiding the row.
                        resetTextView(textView);
                        // A step-down line needs both a second code other than 81 and a non-empty
                        // handler nick; otherwise the room's queuing mode decides.
                        if (second != 81 && !TextUtils.isEmpty(((RoomQueueMsgAttachment) customAttachment).handleNick)) {
                            bindQueueStepDown(textView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (AvRoomDataManager.get().isQueuingMicro()) {
                            bindQueueAssignedMic(textView, (RoomQueueMsgAttachment) customAttachment);
                        } else {
                            // Hidden rows still occupy an adapter position; they just take up no
                            // space in the list.
                            textView.setVisibility(GONE);
                        }
                    } else if (first == 50) {
                        resetTextView(textView);
                        // The super admin helper formats the message with the translucent and tip
                        // colours; a null result leaves the empty text set by resetTextView.
                        CharSequence charSequence = com.tongdaxing.erban.sadmin.helper.SuperAdminMsgHelper
                                .handleSuperAdminCustomMsg(customAttachment, textView, mTransparentWhiteColor, mTipColor);
                        if (charSequence != null) {
                            textView.setText(charSequence);
                        }
                    } else if (first == 18) { // 房间管理通知
                        resetTextView(textView);
                        if (second == 181) { // 踢出房间
                            bindKickFromRoom(textView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (second == 182) { // 关进小黑屋
                            bindBlacklistKick(textView, (RoomQueueMsgAttachment) customAttachment);
                        }
                    } else if (first == 17) {
                        resetTextView(textView);
                        if (second == 171) { // 怪兽 到来或走
                            bindColoredText(textView, ((MonsterStatusAttachment) customAttachment).getDataBean().getNotifyMessage());
                        } else if (second == 173) { // 怪兽 结果通知
                            bindColoredText(textView, ((MonsterHuntingResultAttachment) customAttachment).getResult().getMonster().getNotifyMessage());
                        }
                    } else if (first == 20) {
                        resetTextView(textView);
                        if (second == 202) { // 开启高音质模式
                            bindHighQualityOpened(textView);
                        } else if (second == 201) { // 禁止房内礼物特效
                            bindGiftEffectClosed(textView);
                        } else if (second == 203) {
                            bindTipText(textView, message.getContent());
                        } else if (second == 204) { // 房间公告
                            bindRoomNotice(textView, message);
                        }
                    } else if (first == 25) {
                        resetTextView(textView);
                        if (second == 252) {
                            bindFaceResult(message, textView);
                        } else if (second == 253) {
                            bindDiscardedMatch(message, textView);
                        } else if (second == 254) {
                            bindMatchReplaced(message, textView);
                        }
                    } else if (first == 26) { // 宝箱中奖信息
                        resetTextView(textView);
                        bindBoxPrize(message, textView);
                    } else if (first == 27) {
                        resetTextView(textView);
                        bindMusicEvent(message, textView);
                    } else if (first == 30) {
                        resetTextView(textView);
                        if (second == 305) { // 管理员设置麦序为自由麦
                            bindQueuingMicSetByAdmin(textView, message);
                        } else if (second == 306) { // 管理员关闭自由麦
                            bindQueuingMicClosed(textView, message);
                        } else if (second == 303) {
                            bindRankModeOpened(textView);
                        } else if (second == 304) {
                            bindRankModeClosed(textView);
                        }
                    } else if (first == 33) {
                        resetTextView(textView);
                        // Code 33 binders run inside try/catch, so a malformed game payload leaves
                        // the reset empty bubble instead of throwing out of onBindViewHolder.
                        try {
                            if (second == 336) {
                                bindFastModeOpened(textView);
                            } else if (second == 337) {
                                bindFastModeClosed(textView);
                            } else if (second == 331) {
                                bindGameStarted(message, textView);
                            } else if (second == 333) {
                                bindGameJoined(message, textView);
                            } else if (second == 334) {
                                bindGameResult(message, textView);
                            } else if (second == 338) {
                                bindGameEntered(message, textView);
                            } else if (second == 339) {
                                bindPartyGameMsg(message, textView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (first == 35) {
                        resetTextView(textView);
                        // Any failure while binding a 35 invite leaves the row as an empty bubble;
                        // the existing comment says such rows are not shown.
                        try {
                            bindImGame(message, textView);
                        } catch (Exception e) {
                            // 游戏邀请数据异常时不显示
                        }
                    } else if (first == 37 && second == 371) {
                        resetTextView(textView);
                        try {
                            bindGameRespond(message, textView);
                        } catch (Exception e) {
                            // 游戏应答数据异常时不显示
                        }
                    } else if (first == 41 && second == 412) {
                        resetTextView(textView);
                        bindCarveUpGold(message, textView);
                    } else if (first == 46) {
                        // The code 46 binders set their own styling: bindJoinMiniWorld and
                        // bindJoinWorldNotice call resetTextView, and bindFollowOwner sets its own
                        // background and padding.
                        if (second == 464) {
                            bindJoinMiniWorld(holder.getAdapterPosition(), message, textView);
                        } else if (second == 465) {
                            bindJoinWorldNotice(holder.getAdapterPosition(), message, textView);
                        } else if (second == 466) {
                            bindFollowOwner(holder.getAdapterPosition(), message, textView);
                        } else {
                            textView.setTextColor(Color.WHITE);
                            textView.setText(textView.getResources().getText(com.xinyue.bandianplanet.R.string.not_support_message_tip));
                        }
                    } else if (first == 56) {
                        // Only second code 561 is drawn; bindWelcome calls resetTextView itself.
                        if (second == 561) {
                            bindWelcome(message, textView, holder.getAdapterPosition());
                        }
                    } else if (first == 59) {
                        if (second == 593) {
                            bindRedPacketGrab(message, textView);
                        } else if (second == 592) {
                            bindRedPacketOther(message, textView);
                        } else if (second == 591) {
                            bindRedPacketSend(message, textView);
                        }
                    } else if (first == 73) {
                        if (second == 731) {
                            bindBlindDateMessage(message, textView);
                        } else if (second == 734) {
                            bindBlindDateSuccess(message, textView);
                        }

                    } else {
                        // The fallback for unknown first codes keeps the row visible with a
                        // generic unsupported-message string.
                        textView.setTextColor(Color.WHITE);
                        textView.setText(textView.getResources().getText(com.xinyue.bandianplanet.R.string.not_support_message_tip));
                    }

                }
            } catch (UnsupportedOperationException e) {
                // bindJoinMiniWorld throws this when its world info is missing, so that row gets
                // the same unsupported text as an unknown code.
                textView.setTextColor(Color.WHITE);
                textView.setText(textView.getResources().getText(com.xinyue.bandianplanet.R.string.not_support_message_tip));
            }

        }


        /**
         * Draws the sender's nick, clickable and reporting the sender account, followed by a
         * tip-coloured notice. With no message extension, the fixed nick placeholder is shown
         * instead.
         */
        private void bindDiscardedMatch(ChatRoomMessage message, TextView textView) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            // Each binder makes a fresh builder bound to this TextView, so image spans are tied to
            // the row being bound.
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans((extension == null ? "我" : InvisibleCharUtil.removeInvisibleChars(extension.getSenderNick())),
                    new ForegroundColorSpan(Color.WHITE),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 放弃本次匹配", new ForegroundColorSpan(mTipColor));
            textView.setText(builder.build());
            // Removing the row listener and installing LinkMovementMethod makes only the
            // ClickableSpans respond; without the movement method, taps on spans would do nothing.
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Shows the first face result's values as 1-based numbers joined by commas. Each index
         * becomes index + 1 - resultIndexStart; for indexes [5, 7] with a start of 5, the text
         * reads "1,3".
         */
        private void bindFaceResult(ChatRoomMessage message, TextView textView) {
            try {
                ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
                // Only the first receive info is used, even when the attachment carries several.
                FaceReceiveInfo info = ((FaceAttachment) message.getAttachment()).getFaceReceiveInfos().get(0);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
                String result = "";
                // Builds "1,3," by string concatenation; the trailing comma is cut below.
                for (Integer index : info.getResultIndexes()) {
                    result += index + 1 - faceInfo.getResultIndexStart() + ",";
                }
                // An empty index list makes substring(0, -1) throw. The catch below then leaves
                // the reset empty bubble, as it also does for a missing face or receive info.
                result = result.substring(0, result.length() - 1);
                SpannableBuilder builder = new SpannableBuilder(textView);
                builder.appendSpans((extension == null ? "我" : InvisibleCharUtil.removeInvisibleChars(extension.getSenderNick())),
                        new ForegroundColorSpan(Color.WHITE),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (clickConsumer != null) {
                                    Single.just(message.getFromAccount())
                                            .subscribe(clickConsumer);
                                }
                            }
                        });
                builder.appendSpan(" 爱心值为 " + result, new ForegroundColorSpan(mTipColor));
                textView.setText(builder.build());
                textView.setOnClickListener(null);
                textView.setMovementMethod(new LinkMovementMethod());
            } catch (Exception e) {

            }
        }

        /**
         * Draws "target was removed by handler": each nick is a clickable span reporting its own
         * uid string (attachment.uid for the target, handleUid for the handler).
         */
        private void bindKickFromRoom(TextView textView, RoomQueueMsgAttachment attachment) {
            String myNick = InvisibleCharUtil.removeInvisibleChars(attachment.handleNick);
            String otherNick = InvisibleCharUtil.removeInvisibleChars(attachment.targetNick);
            SpannableBuilder builder = new SpannableBuilder(textView);
            // appendSpans skips empty text, so a missing nick also drops its click target.
            builder.appendSpans(otherNick, new ForegroundColorSpan(mTipColor), new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickConsumer != null) {
                        Single.just(attachment.uid)
                                .subscribe(clickConsumer);
                    }
                }
            });
            builder.appendSpan(" 被 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpans(myNick, new ForegroundColorSpan(mTipColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(attachment.handleUid + "")
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 请出房间 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Fixed two-part system line: a tip-coloured prefix and a translucent body; no click
         * handling beyond the row's own.
         */
        private void bindHighQualityOpened(TextView textView) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("管理员开启高音质模式 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Draws a game invite in two layouts. The sender sees their own invite with the
         * ImGameMode.TIME validity and a cancel, accepted or expired suffix. Others see the
         * starter's nick and an accept, accepted or watch suffix, depending on status and on
         * whether they are the acceptor. The underlined words are not ClickableSpans; the row
         * click in onClick acts on them.
         */
        private void bindImGame(ChatRoomMessage message, TextView textView) {

            ImGameAttachment attachment = (ImGameAttachment) message.getAttachment();
            final SpannableBuilder builder;

            // The sender is compared with the current uid as a string, the same way onClick
            // decides between cancel and accept.
            if (message.getFromAccount().equals(AuthModel.get().getCurrentUid() + "")) {
                builder = new SpannableBuilder(textView);
                builder.appendSpan(" 你已发起 ", new ForegroundColorSpan(mTransparentWhiteColor));
                builder.appendSpan("【" + attachment.getImGameInfo().getGameInfo().getGameName() + "】", new ForegroundColorSpan(mTipColor));
                builder.appendSpan(" 游戏, 等待玩家加入（" + ImGameMode.TIME + "秒内有效）", new ForegroundColorSpan(mTransparentWhiteColor));
                // Statuses 1, 2 and 3 get a suffix; any other status ends the line after the
                // validity note.
                if (attachment.getImGameInfo().getStatus() == 1) {
                    builder.appendSpans(" 取消 ", new ForegroundColorSpan(Color.WHITE), new UnderlineSpan());
                } else if (attachment.getImGameInfo().getStatus() == 2) {
                    builder.appendSpan(" 已接受 ", new ForegroundColorSpan(mTransparentWhiteColor));
                } else if (attachment.getImGameInfo().getStatus() == 3) {
                    builder.appendSpan(" 已失效 ", new ForegroundColorSpan(mTransparentWhiteColor));
                }
            } else {
                // The other-user layout shows the nick stored in ImGameInfo rather than the
                // message extension's sender nick.
                builder = new SpannableBuilder(textView);
                builder.appendSpan(attachment.getImGameInfo().getNick(), new ForegroundColorSpan(mTipColor));
                builder.appendSpan(" 发起 ", new ForegroundColorSpan(mTransparentWhiteColor));
                builder.appendSpan("【" + attachment.getImGameInfo().getGameInfo().getGameName() + "】", new ForegroundColorSpan(mTipColor));
                builder.appendSpan(" 游戏 ", new ForegroundColorSpan(mTransparentWhiteColor));
                if (attachment.getImGameInfo().getStatus() == 1) {
                    // The accept and watch words use a fixed mint colour with an underline to look
                    // tappable.
                    builder.appendSpans(" 接受 ", new ForegroundColorSpan(Color.parseColor("#7EFFDC")), new UnderlineSpan());
                } else if (attachment.getImGameInfo().getStatus() == 2) {
                    if (attachment.getImGameInfo().getAcceptUid() == AuthModel.get().getCurrentUid()) {
                        builder.appendSpan(" 已接受 ", new ForegroundColorSpan(mTransparentWhiteColor));
                    } else {
                        builder.appendSpans(" 观战 ", new ForegroundColorSpan(Color.parseColor("#7EFFDC")), new UnderlineSpan());
                    }
                } else if (attachment.getImGameInfo().getStatus() == 3) {
                    builder.appendSpan(" 已失效 ", new ForegroundColorSpan(mTransparentWhiteColor));
                }
            }
            // The row listener is kept on purpose here, since taps on this row run the invite
            // logic in onClick.
            textView.setText(builder.build());
        }

        /**
         * Shows the accepter's nick from the attachment's ImGameInfo and a fixed notice; it is
         * used for local 37/371 rows added by acceptGameInvite.
         */
        private void bindGameRespond(ChatRoomMessage message, TextView textView) {
            GameRespondAttachment attachment = (GameRespondAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(attachment.getImGameInfo().getNick(), new ForegroundColorSpan(mTipColor));
            builder.appendSpan(" 已接受你的游戏邀请，游戏准备开始 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        private void bindFastModeOpened(TextView textView) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("房主开启快玩模式，赶紧加入吧 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Lists each matched pair as "nick and chosen nick" in the name colour, between a fixed
         * header and a closing line; a null user list leaves just those two lines. It resets the
         * bubble itself because the code 73 branch does not.
         */
        private void bindBlindDateSuccess(ChatRoomMessage message, TextView textView) {
            if (!(message.getAttachment() instanceof BlindDateSuccessAttachment)) {
                return;
            }
            // The reset comes after the type check, so a mismatched attachment leaves the text
            // view as bindMessage prepared it.
            resetTextView(textView);
            BlindDateSuccessAttachment attachment = (BlindDateSuccessAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            // Plain append adds no span, so the header and the separators use the row's white text
            // colour.
            builder.append("本次牵手成功的嘉宾有：");
            List<BlindDateUserInfo> users = attachment.getUsers();
            if (users != null) {
                // Every pair, including the last, is followed by a full-width comma before the
                // closing line.
                for (int i = 0; i < users.size(); i++) {
                    BlindDateUserInfo info = users.get(i);
                    builder.appendSpan(info.getNick(), new ForegroundColorSpan(mNameColor));
                    builder.appendSpan("与", new ForegroundColorSpan(mNameColor));
                    builder.appendSpan(info.getChoseNick(), new ForegroundColorSpan(mNameColor));
                    builder.append("，");

                }
            }
            builder.append("祝你们从网络走到现实，从牵手走到白头~");
            textView.setText(builder.build());
        }

        /**
         * Same layout as bindKickFromRoom with a different verb: target and handler nicks are
         * clickable and report attachment.uid and handleUid.
         */
        private void bindQueueStepDown(TextView textView, RoomQueueMsgAttachment attachment) {
            String myNick = InvisibleCharUtil.removeInvisibleChars(attachment.handleNick);
            String otherNick = InvisibleCharUtil.removeInvisibleChars(attachment.targetNick);
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans(otherNick, new ForegroundColorSpan(mTipColor), new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickConsumer != null) {
                        Single.just(attachment.uid)
                                .subscribe(clickConsumer);
                    }
                }
            });
            builder.appendSpan(" 被 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpans(myNick, new ForegroundColorSpan(mTipColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(attachment.handleUid + "")
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 请下麦 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Shows the attachment's message text without spans; an empty message leaves the reset
         * bubble empty.
         */
        private void bindBlindDateMessage(ChatRoomMessage message, TextView textView) {
            if (!(message.getAttachment() instanceof BlindDateMessageAttachment)) {
                return;
            }
            resetTextView(textView);
            BlindDateMessageAttachment attachment = (BlindDateMessageAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append(attachment.getMsg());
            textView.setText(builder.build());
        }

        private void bindFastModeClosed(TextView textView) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("房主关闭快玩模式 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Announces which mic was freed from free-mic mode. The mic position is converted with
         * AccountUtil.toInteger and shown one-based, so a stored position 0 reads as mic 1.
         */
        private void bindQueuingMicClosed(TextView textView, ChatRoomMessage message) {
            QueuingMicAttachment attachment = (QueuingMicAttachment) message.getAttachment();
            QueuingMicInfo info = attachment.getQueuingMicInfo();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("管理员关闭", new ForegroundColorSpan(mWhiteColor));
            // Locale.getDefault only affects how the %d number is formatted.
            builder.appendSpan(String.format(Locale.getDefault(), " %d 麦",
                    AccountUtil.toInteger(info.getMicPos()) + 1), new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan("自由麦", new ForegroundColorSpan(mWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Generic system line: a tip-coloured prefix plus the message content in translucent
         * white; used for 20/203 rows.
         */
        private void bindTipText(TextView textView, String tip) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan(tip, new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * 排麦抱上麦
         */
        private void bindQueueAssignedMic(TextView textView, RoomQueueMsgAttachment attachment) {
            // Only the target nick is shown, with no click span, so a tap falls through to the row
            // click, whose code 8 handling reports the handler uid or the sender.
            String nick = InvisibleCharUtil.removeInvisibleChars(attachment.targetNick);
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("管理员将 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(nick, new ForegroundColorSpan(mTipColor));
            builder.appendSpan(" 抱上麦 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }


        /**
         * Draws a member-entrance line, and only for ChatRoomMemberIn notifications; other
         * notification types keep the empty transparent row bindMessage set up. The line holds an
         * official badge, a new-user badge, a clickable nick, an optional car name and, under some
         * conditions, a welcome button.
         */
        private void bindMemberEnter(ChatRoomMessage message, TextView textView, int position) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();

            String name = "";
            // The displayed name is the first target nick; a null or empty list leaves it empty,
            // and appendSpans then skips the nick.
            List<String> nicks = attachment.getTargetNicks();
            if (nicks != null && nicks.size() > 0) {
                name = InvisibleCharUtil.removeInvisibleChars(attachment.getTargetNicks().get(0));
            }
            // All drawing below depends on the notification type; nothing is set for other types.
            NotificationType notificationType = attachment.getType();
            // Entrance flags and car name are read from the message through NobleUtil using fixed
            // keys.
            if (notificationType == NotificationType.ChatRoomMemberIn) {
                boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
                boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);
                String carName = NobleUtil.getCarName("carName", message);
                // The car name is wrapped in double quotes only when present; an empty car name
                // stays empty, so appendSpan leaves it out.
                carName = TextUtils.isEmpty(carName) ? "" : "\"" + carName + "\"";
                SpannableBuilder builder = new SpannableBuilder(textView);
                Drawable drawable = null;
                if (isOfficial) {
                    drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_official, null);
                }
                // appendDrawable ignores a null drawable, so the official and new-user badges
                // appear only when their flags are set.
                builder.appendDrawable(drawable, iconWidth, iconHeight);
                Drawable drawableId = null;
                if (isNewUser) {
                    drawableId = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
                }
                builder.appendDrawable(drawableId, iconWidth, iconHeight);
                builder.appendSpans(name, new ForegroundColorSpan(mMentionColor),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (clickConsumer != null) {
                                    Single.just(message.getFromAccount())
                                            .doOnSuccess(clickConsumer)
                                            .subscribe();
                                }
                            }
                        });
                // The connecting word is an empty string without a car, and appendSpan drops empty
                // text, so the line reads name followed directly by the entered text.
                builder.appendSpan(!TextUtils.isEmpty(carName) ? " 驾着 " : "", new ForegroundColorSpan(mTransparentWhiteColor));
                builder.appendSpan(carName, new ForegroundColorSpan(mTipColor));
                builder.appendSpan(" 进入了房间 ", new ForegroundColorSpan(mTransparentWhiteColor));
                // The welcome button appears only when the room owner is on mic, the entrant is
                // not the current user, and this message has not been welcomed locally yet.
                if (AvRoomDataManager.get().isOwnerOnMic()
                        && !UserModel.get().isMyseft(message.getFromAccount())
                        && !ExtensionUtil.isWelcomeLocal(message)) {
                    // The button is an image placeholder carrying a ColorClickableSpan, so tapping
                    // the icon runs the welcome flow.
                    builder.appendDrawableWithSpans(
                            ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.drawable.icon_room_welcome, null),
                            UIUtil.dip2px(context, 47.0),
                            UIUtil.dip2px(context, 17.0),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Records a statistics event before any network work, so the
                                    // event is counted even if sending fails.
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_WELCOME_HIM, "欢迎TA");
                                    // The welcomed flag is set on the message before the request,
                                    // and the row is rebound right away, which removes the button
                                    // so a second tap cannot start another send.
                                    ExtensionUtil.setWelcomeLocal(message, true);
                                    // Uses the position captured at bind time; if rows were
                                    // trimmed meanwhile, this refreshes whichever row now sits
                                    // there.
                                    mMessageAdapter.notifyItemChanged(position);
                                    long uid = AccountUtil.toLong(message.getFromAccount());
                                    // Combines the room's welcome config and the entrant's user
                                    // info into a WelcomeInfo (message, target uid, target nick,
                                    // fan flag), then sends it as a WelcomeAttachment.
                                    Single.zip(AvRoomModel.get().getWelcomeConfig(uid),
                                            UserModel.get().getUserInfo(uid),
                                            (welcomeConfig, userInfo) -> {
                                                WelcomeInfo welcomeInfo = new WelcomeInfo();
                                                welcomeInfo.setContent(welcomeConfig.getMsg());
                                                welcomeInfo.setTargetUid(uid);
                                                welcomeInfo.setTargetNick(userInfo.getNick());
                                                welcomeInfo.setFans(welcomeConfig.isFans());
                                                return welcomeInfo;
                                            }).observeOn(AndroidSchedulers.mainThread())
                                            .flatMap(welcomeInfo -> {
                                                WelcomeAttachment welcomeAttachment = new WelcomeAttachment();
                                                welcomeAttachment.setWelcomeInfo(welcomeInfo);
                                                // The send runs after switching to the main thread,
                                                // so the returned message also arrives there.
                                                return ImHelperUtils.sendChatRoomMessage(welcomeAttachment);
                                            }).doOnSuccess(chatRoomMessage -> {
                                        // The sent message is passed to
                                        // IMNetEaseManager.addMessages; whether it appears in this
                                        // list depends on that manager's flow. Errors are logged,
                                        // and the empty error consumer swallows them.
                                        IMNetEaseManager.get().addMessages(chatRoomMessage);
                                    }).doOnError(throwable -> AbsNimLog.e("send welcome msg failed, error: " + throwable.getMessage()))
                                            .subscribe(sentMessage -> {
                                            }, throwable -> {
                                            });

                                }
                            });
                }

                textView.setText(builder.build());
                textView.setOnClickListener(null);
                textView.setMovementMethod(new LinkMovementMethod());
            }
        }

        /**
         * Draws a mini-world invite with a clickable world name and a "join" pill. The pill's
         * colours and clickability depend on the attachment's joined flag; both click targets
         * report the captured position through onJoinWorldClick.
         */
        private void bindJoinMiniWorld(int position, ChatRoomMessage message, TextView textView) {
            if (!(message.getAttachment() instanceof JoinMiniWorldAttachment)) {
                return;
            }
            textView.setTextColor(Color.WHITE);
            JoinMiniWorldAttachment attachment = (JoinMiniWorldAttachment) message.getAttachment();
            MiniWorldInWorldInfo info = attachment.getMiniWorldInfo();
            // Missing world info throws UnsupportedOperationException, which bindMessage catches
            // to show the unsupported text.
            if (info == null) {
                throw new UnsupportedOperationException();
            }
            boolean isJoined = attachment.isJoined();
            resetTextView(textView);
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append("欢迎进入");
            // The world name is wrapped in spaces and brackets, so it is never empty and its click
            // span is always attached.
            builder.appendSpans(" 【" + info.getWorldName() + "】 ",
                    new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (actionListener != null) {
                                actionListener.onJoinWorldClick(position);
                            }
                        }
                    });
            builder.append("，加入小世界与小伙伴一起狂欢吧");
            // A joined invite gets translucent colours and a null click span; appendSpans skips
            // null entries, so the pill cannot be tapped. Its text size is the view's size minus
            // 2sp minus 0.5, truncated: a 42px font at density 3 gives 42 - 6 - 0.5 = 35.5, so
            // 35px.
            builder.appendSpans("加入",
                    new RadiusBackgroundSpan(isJoined ? Color.parseColor("#4cFFFFFF") : ContextCompat.getColor(textView.getContext(), com.xinyue.bandianplanet.R.color.appColor),
                            DensityUtil.dip2px(textView.getContext(), 8.0F), isJoined ? Color.parseColor("#D8FFFFFF") : Color.WHITE, (int) (textView.getTextSize() - DensityUtil.sp2px(textView.getContext(), 2.0F) - 0.5f),
                            DensityUtil.dip2px(textView.getContext(), 8.0F), DensityUtil.dip2px(textView.getContext(), 4.0F), DensityUtil.dip2px(textView.getContext(), 2.0F)
                    ), isJoined ? null : new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (actionListener != null) {
                                actionListener.onJoinWorldClick(position);
                            }
                        }
                    });
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws "welcome nick join world", where the nick reports the attachment uid and the world
         * name calls onJoinWorldClick. It resets first, so even a mismatched attachment shows an
         * empty bubble.
         */
        private void bindJoinWorldNotice(int position, ChatRoomMessage message, TextView textView) {
            resetTextView(textView);
            if (!(message.getAttachment() instanceof JoinMiniWorldNoticeAttachment)) {
                return;
            }
            JoinMiniWorldNoticeAttachment attachment = (JoinMiniWorldNoticeAttachment) message.getAttachment();
            // Null nick or world name becomes "", and because both are padded with spaces, their
            // clickable spans are still added around the blank text.
            String nick = attachment.getNick();
            nick = TextUtils.isEmpty(nick) ? "" : attachment.getNick();
            String name = attachment.getWorldName();
            name = TextUtils.isEmpty(name) ? "" : attachment.getWorldName();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append("欢迎");


            // The click span comes before the colour span here, the reverse of other calls; both
            // cover the same range, so the order does not change the result.
            builder.appendSpans(" " + nick + " ",
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(String.valueOf(attachment.getUid()))
                                        .subscribe(clickConsumer);
                            }
                        }
                    },
                    new ForegroundColorSpan(mNameColor));
            builder.append("加入");
            builder.appendSpans(" 【" + name + "】 ", new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (actionListener != null) {
                                actionListener.onJoinWorldClick(position);
                            }
                        }
                    }
            );
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());

        }

        /**
         * Draws the follow-room prompt with its own purple text, 13sp size, background and
         * horizontal-only padding. The button says followed or follow, and only the unfollowed
         * state gets a click span.
         */
        private void bindFollowOwner(int pos, ChatRoomMessage chatRoomMessage, TextView textView) {
            if (!(chatRoomMessage.getAttachment() instanceof RoomFollowOwnerAttachment)) {
                return;
            }
            // Text size and colour set here stay on the holder; the next bind resets the colour,
            // and the size is left for the row layout to govern.
            textView.setTextColor(0xFFB5C1FF);
            textView.setTextSize(13.0F);
            textView.setBackgroundResource(com.xinyue.bandianplanet.R.drawable.bg_room_collect);
            textView.setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
            RoomFollowOwnerAttachment attachment = (RoomFollowOwnerAttachment) chatRoomMessage.getAttachment();
            boolean isFollow = attachment.isFollow();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append("关注房间，不再迷路哟");
            // Uses the same size formula as the mini-world pill: text size minus 2sp minus 0.5,
            // truncated.
            builder.appendSpans(isFollow ? "已关注" : "关注",
                    new RadiusBackgroundSpan(Color.parseColor("#FFC994FF"), DensityUtil.dip2px(textView.getContext(), 10.0F), Color.WHITE,
                            (int) (textView.getTextSize() - DensityUtil.sp2px(textView.getContext(), 2.0F) - 0.5f), DensityUtil.dip2px(textView.getContext(), 14.0F), DensityUtil.dip2px(textView.getContext(), 2.0F), DensityUtil.dip2px(textView.getContext(), 12.0F))
                    , isFollow ? null : new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The follow callback and the redraw run only when a listener is set;
                            // with no listener the tap does nothing.
                            if (actionListener != null) {
                                actionListener.onFollowOwner(pos);
                                // The row switches to its followed look right away, without
                                // waiting for the follow request, by redrawing the text view this
                                // span belongs to.
                                bindFollowedOwner(textView);
                            }
                        }
                    });
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Redraws the follow prompt with the followed label and no click span; the attachment
         * itself is not changed here.
         */
        private void bindFollowedOwner(TextView textView) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append("关注房间，不再迷路哟");
            builder.appendSpans("已关注",
                    new RadiusBackgroundSpan(Color.parseColor("#FFC994FF"), DensityUtil.dip2px(textView.getContext(), 10.0F), Color.WHITE,
                            (int) (textView.getTextSize() - DensityUtil.sp2px(textView.getContext(), 2.0F) - 0.5f), DensityUtil.dip2px(textView.getContext(), 14.0F), DensityUtil.dip2px(textView.getContext(), 2.0F), DensityUtil.dip2px(textView.getContext(), 12.0F))
                    , null);
            textView.setText(builder.build());
        }

        /**
         * Shows the winner's clickable nick, the box type, the prize name, and a count suffix only
         * when more than one prize was won; for example, a count of 3 adds " x3 ", while 1 adds
         * nothing.
         */
        private void bindBoxPrize(ChatRoomMessage message, TextView textView) {
            RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans(attachment.getNick() + " ",
                    new ForegroundColorSpan(mTipColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(attachment.getUid() + "")
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(attachment.getBoxTypeStr() + " ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(attachment.getPrizeName(), new ForegroundColorSpan(Color.WHITE));

            // A count of 1 or less shows no multiplier.
            if (attachment.getPrizeNum() > 1) {
                builder.appendSpan(" x" + attachment.getPrizeNum() + " ", new ForegroundColorSpan(mTipColor));
            }
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * 礼物特效关闭
         */
        private void bindGiftEffectClosed(TextView textView) {
            // Used both for tip rows with the gift-effect text and for 20/201 custom rows, so both
            // paths render the same sentence.
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("管理员已关闭房间内礼物特效，点击底部“更多”图标即可开启", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * 排麦模式开启
         */
        private void bindRankModeOpened(TextView textView) {
            // Fixed three-part line that alternates white and translucent white;
            // bindRankModeClosed uses the same layout.
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("管理员", new ForegroundColorSpan(mWhiteColor));
            builder.appendSpan("开启了", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan("排麦模式", new ForegroundColorSpan(mWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * 排麦模式关闭
         */
        private void bindRankModeClosed(TextView textView) {
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("管理员", new ForegroundColorSpan(mWhiteColor));
            builder.appendSpan("关闭了", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan("排麦模式", new ForegroundColorSpan(mWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * 交友匹配替换通知
         */
        private void bindMatchReplaced(ChatRoomMessage message, TextView textView) {
            // Same clickable-sender layout as bindDiscardedMatch, with a longer fixed explanation
            // in the tip colour.
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans((extension == null ? "我" : InvisibleCharUtil.removeInvisibleChars(extension.getSenderNick())),
                    new ForegroundColorSpan(Color.WHITE),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 之前在本房间由于不明原因退出交友匹配，此次匹配展示为上次数据", new ForegroundColorSpan(mTipColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());

        }


        /**
         * Shows the game's player nick followed by a fixed entered-room text; there are no click
         * spans, so the row click applies.
         */
        private void bindGameEntered(ChatRoomMessage message, TextView textView) {
            GameAttachment gameAttachment = (GameAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(gameAttachment.getGameInfo().nick, new ForegroundColorSpan(mTipColor));
            builder.appendSpan(" 进入了房间 ", new ForegroundColorSpan(mTransparentWhiteColor));


            textView.setText(builder.build());
        }


        /**
         * Builds "nick joined game-name game" from GameAttachment's nested game info.
         */
        private void bindGameJoined(ChatRoomMessage message, TextView textView) {
            GameAttachment gameAttachment = (GameAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(gameAttachment.getGameInfo().nick, new ForegroundColorSpan(mTipColor));
            builder.appendSpan("加入 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(gameAttachment.getGameInfo().getGameInfo().getGameName(), new ForegroundColorSpan(mTipColor));
            builder.appendSpan("游戏 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }


        /**
         * Fetches the game's name asynchronously by id, then draws either "winner beat loser" from
         * the first winner and first failer, or a draw line; until the callback runs, the row
         * keeps its reset empty text. Errors are only printed.
         */
        private void bindGameResult(ChatRoomMessage message, TextView textView) {
            GameAttachment gameAttachment = (GameAttachment) message.getAttachment();
            GameResultInfo.ResultBean resultBean = gameAttachment.getGameInfo().getGameResultInfo();

            GameModel.get().getGameInfoById(resultBean.getGameId())
                    .subscribe(gameInfo -> {
                        // The holder may have been recycled for another message before the lookup
                        // returns; comparing the tag with this message stops the result from
                        // overwriting that other row.
                        if (textView.getTag() != message) {
                            return;
                        }
                        // Any result type other than "not_draw" is shown as a draw.
                        if (resultBean.getResultType().equals("not_draw")) {
                            SpannableBuilder builder = new SpannableBuilder(textView);
                            builder.appendSpan("消息：【" + gameInfo.getGameName() + "】", new ForegroundColorSpan(mTipColor));
                            builder.appendSpan("恭喜 ", new ForegroundColorSpan(mTransparentWhiteColor));
                            builder.appendSpan(resultBean.getWinners().get(0).getName(), new ForegroundColorSpan(mTipColor));
                            builder.appendSpan("战胜 ", new ForegroundColorSpan(mTransparentWhiteColor));
                            builder.appendSpan(resultBean.getFailers().get(0).getName(), new ForegroundColorSpan(mTipColor));
                            textView.setText(builder.build());
                        } else {
                            SpannableBuilder builder = new SpannableBuilder(textView);
                            builder.appendSpan("消息：【" + gameInfo.getGameName() + "】", new ForegroundColorSpan(mTipColor));
                            builder.appendSpan("打成平手 ", new ForegroundColorSpan(mTransparentWhiteColor));

                            textView.setText(builder.build());
                        }
                    }, Throwable::printStackTrace);

        }

        /**
         * Appends each content piece in its own colour; a blank font colour falls back to
         * translucent white, and an empty content list gives an empty bubble.
         */
        private void bindPartyGameMsg(ChatRoomMessage message, TextView textView) {
            RoomPartyGameAttachment gameAttachment = (RoomPartyGameAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            ArrayList<RoomPartyGameMsgInfo.ContentInfo> contentInfos = gameAttachment.getMsgInfo().getContents();
            if (!CollectionUtils.isEmpty(contentInfos)) {
                for (int i = 0; i < contentInfos.size(); i++) {
                    RoomPartyGameMsgInfo.ContentInfo contentInfo = contentInfos.get(i);
                    // Color.parseColor throws on an unrecognised colour string; the try/catch
                    // around the 33 group keeps that from failing the bind.
                    builder.appendSpan(contentInfo.getContent(), new ForegroundColorSpan(TextUtils.isEmpty(contentInfo.getFontColor()) ? mTransparentWhiteColor :
                            Color.parseColor(contentInfo.getFontColor())));
                }
            }
            textView.setText(builder.build());
        }


        /**
         * Builds "nick started game-name game, come and play" from the attachment's nested game
         * info; there are no click spans.
         */
        private void bindGameStarted(ChatRoomMessage message, TextView textView) {
            GameAttachment gameAttachment = (GameAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(gameAttachment.getGameInfo().nick, new ForegroundColorSpan(mTipColor));
            builder.appendSpan("发起 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(gameAttachment.getGameInfo().getGameInfo().getGameName(), new ForegroundColorSpan(mTipColor));
            builder.appendSpan("游戏，赶紧来玩 ", new ForegroundColorSpan(mTransparentWhiteColor));

            textView.setText(builder.build());
        }


        /**
         * 管理员设置自由麦
         */
        private void bindQueuingMicSetByAdmin(TextView textView, ChatRoomMessage message) {
            // Mirror of bindQueuingMicClosed, with the same one-based conversion: a stored
            // position 2 is shown as mic 3.
            QueuingMicAttachment attachment = (QueuingMicAttachment) message.getAttachment();
            QueuingMicInfo info = attachment.getQueuingMicInfo();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("管理员设置", new ForegroundColorSpan(mWhiteColor));
            builder.appendSpan(String.format(Locale.getDefault(), " %d 麦",
                    AccountUtil.toInteger(info.getMicPos()) + 1), new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan("为自由麦", new ForegroundColorSpan(mWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Shows a tip-coloured prefix and the tips text from the attachment's
         * RoomMessageViewNoticeInfo; used for 20/204 rows.
         */
        private void bindRoomNotice(TextView textView, IMMessage message) {
            RoomNoticeAttachment attachment = (RoomNoticeAttachment) message.getAttachment();
            RoomMessageViewNoticeInfo info = attachment.getRoomMessageViewNoticeInfo();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan(info.getTips(), new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * 显示绿色文字
         */
        private void bindColoredText(TextView textView, String content) {
            // Draws the whole content in a single colour resource; used for monster arrival and
            // result notices from the 17 branch.
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(content, new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.xinyue.bandianplanet.R.color.color_34D08B)));
            textView.setText(builder.build());
        }

        /**
         * Same layout as bindKickFromRoom with a different verb. Both name spans act only when
         * attachment.uid is non-empty; the handler span then reports handleUid.
         */
        private void bindBlacklistKick(TextView textView, RoomQueueMsgAttachment attachment) {
            String myNick = InvisibleCharUtil.removeInvisibleChars(attachment.handleNick);
            String otherNick = InvisibleCharUtil.removeInvisibleChars(attachment.targetNick);
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans(otherNick, new ForegroundColorSpan(mTipColor), new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickConsumer != null) {
                        // An empty attachment.uid makes the span tap do nothing.
                        if (!TextUtils.isEmpty(attachment.uid))
                            Single.just(attachment.uid)
                                    .subscribe(clickConsumer);
                    }
                }
            });
            builder.appendSpan(" 被 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpans(myNick, new ForegroundColorSpan(mTipColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                if (!TextUtils.isEmpty(attachment.uid))
                                    Single.just(attachment.handleUid + "")
                                            .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());

        }

        // 音乐通知
        private void bindMusicEvent(ChatRoomMessage message, TextView textView) {
            // Maps the second code to an action phrase. Codes 2712 and 2711 become system-style
            // lines; all others show the acting nick, the phrase and the song name. The operation
            // nick wins over the user nick when present, and an unknown code leaves the phrase
            // empty, so the line is just the nick and the song.
            MusicInfoAttachment attachment = (MusicInfoAttachment) message.getAttachment();
            MusicInfo musicInfo = attachment.getMusicInfo();
            if (musicInfo == null) {
                return;
            }

            // The code is read again from the attachment rather than taken from bindMessage's
            // dispatch; both come from the same attachment.
            int second = attachment.getSecond();
            String operation = "";
            if (second == 271) {
                operation = " 点了一首 ";
            } else if (second == 275) {
                operation = " 置顶了 ";
            } else if (second == 272) {
                operation = " 删除了 ";
            } else if (second == 279) {
                operation = " 切掉了 ";
            } else if (second == 2712) {
                operation = " 房主或管理员开启了KTV模式";
            } else if (second == 2711) {
                operation = " 房主或管理员关闭了KTV模式";
            } else if (second == 2710) {
                operation = " 演唱结束,呱唧呱唧";
            }

            // KTV on and off lines use the tip prefix instead of a nick.
            if (second == 2712 || second == 2711) {
                SpannableBuilder builder = new SpannableBuilder(textView);
                builder.appendSpan("消息: ", new ForegroundColorSpan(mTipColor));
                builder.appendSpan(operation, new ForegroundColorSpan(mTransparentWhiteColor));
                textView.setText(builder.build());
            } else {
                // For a song request the operator nick is empty and the requesting user's nick is
                // used; when someone else acts, their nick takes priority.
                String operationName = TextUtils.isEmpty(musicInfo.getOperationNick()) ? musicInfo.getUserNick() : musicInfo.getOperationNick();
                String namePrefix = InvisibleCharUtil.removeInvisibleChars(operationName);
                SpannableBuilder builder = new SpannableBuilder(textView);
                builder.appendSpan(namePrefix, new ForegroundColorSpan(mNameColor));
                builder.appendSpan(operation, new ForegroundColorSpan(mTransparentWhiteColor));
                // 非结束的即为点歌操作
                if (attachment.getSecond() != 2710) {
                    // A plain append keeps the song name in the row's default white.
                    builder.append(musicInfo.getMusicName());
                }
                textView.setText(builder.build());
            }
        }

        /**
         * Draws a noble opening or renewal notice with a system icon, the nick and the noble name
         * in quotes, for second codes 142 and 143 only; other codes leave the reset empty bubble.
         */
        private void bindNobleEvent(ChatRoomMessage message, TextView textView) {
            NobleAttachment attachment = (NobleAttachment) message.getAttachment();
            NobleInfo nobleInfo = attachment.nobleInfo;
            if (nobleInfo == null) {
                return;
            }
            // bindMessage reaches this method only for first code 14, so this check repeats that
            // guard for safety when called elsewhere.
            if (attachment.getFirst() != 14) {
                return;
            }

            int second = attachment.getSecond();

            // 143 reads as a renewal and 142 as an opening.
            if (second == 142
                    || second == 143) {
                String name = InvisibleCharUtil.removeInvisibleChars(attachment.nick);
                Drawable drawable = context.getResources().getDrawable(com.xinyue.bandianplanet.R.drawable.ic_system_notification);
                // Scales the icon width to keep the drawable's aspect ratio at iconSize height;
                // for example, a 60 by 30 drawable with iconSize 42px becomes 84 by 42.
                int width = (int) ((drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight() + 0.0f)) * iconSize);
                SpannableBuilder builder = new SpannableBuilder(textView);
                builder.appendDrawable(drawable, width, iconSize);
                builder.appendSpan(" 恭喜 ", new ForegroundColorSpan(mTransparentWhiteColor));
                builder.appendSpan(name, new ForegroundColorSpan(mTipColor));
                builder.appendSpan(" 在房间内" + (second == 143 ? "续费" : "开通") + "\"", new ForegroundColorSpan(mTransparentWhiteColor));
                builder.appendSpan(nobleInfo.getName(), new ForegroundColorSpan(mTipColor));
                builder.append("\"");
                textView.setText(builder.build());
            }
        }

        /**
         * Draws a text message: official and new-user badges, the wealth badge, an optional room
         * tag, the charm level badge, then the sender nick and content. Each image step is skipped
         * when its drawable is null or its URL empty, so missing badges leave no gap.
         */
        private void bindUserBadgeText(ChatRoomMessage message, TextView textView) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();

            // The wealth badge value goes through getLocalResourcePath before appending, while the
            // charm level is used as a URL as-is.
            String wealthLevel = NobleUtil.getResource("badge", message);
            String charmLevel = NobleUtil.getLevel("experUrl", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawableId = null;
            if (isOfficial) {
                drawableId = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_official, null);
            }
            builder.appendDrawable(drawableId, iconWidth, iconHeight);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendLinkSized(NobleUtil.getLocalResourcePath(wealthLevel), iconWidth, iconHeight);
            // The room tag needs both a name and an icon; either missing drops the tag.
            String roomName = NobleUtil.getLevel(UserInfo.OAC_NAME, message);
            String roomIcon = NobleUtil.getLevel(UserInfo.OAC_ICON, message);
            if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(roomIcon)) {
                builder.appendLinkWithTag(roomIcon, roomName, DensityUtil.dip2px(textView.getContext(), 59.0F), DensityUtil.dip2px(textView.getContext(), 15.0F));
            }
            // The level badge uses its own 42dp by 20dp box, wider than the 14dp icons.
            builder.appendLinkSized(charmLevel, levelWidth, badgeHeight);
            builder.appendSpan(extension == null ? "我" : InvisibleCharUtil.removeInvisibleChars(extension.getSenderNick()), new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan("：" + message.getContent(), new ForegroundColorSpan(getResources().getColor(R.color.white)));
            textView.setText(builder.build());
        }

        /**
         * Announces a red packet sent in another room, with an underlined prompt in mRedColor. The
         * prompt has no ClickableSpan; onClick handles taps on 59/592 rows by calling
         * onRedPacketClick. An empty attachment leaves the reset bubble empty.
         */
        private void bindRedPacketOther(ChatRoomMessage message, TextView textView) {
            resetTextView(textView);
            if (!(message.getAttachment() instanceof RoomRedPacketOtherAttachment)) {
                return;
            }
            RoomRedPacketOtherAttachment attachment = (RoomRedPacketOtherAttachment) message.getAttachment();
            if (attachment.isEmpty()) {
                return;
            }
            // The small red packet icon is drawn at redPacketIconSize, 22dp square.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.drawable.ic_red_packet_small, null);
            String nick = attachment.nick + " 在";
            String roomName = attachment.title;
            String text = " \"" + attachment.notifyText + "\" ";
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append(nick);
            builder.appendSpan(roomName, new ForegroundColorSpan(mNameColor));
            builder.append("发了一个");
            builder.appendDrawable(drawable, redPacketIconSize, redPacketIconSize);
            builder.append(text);
            // Underline and red colour only style the prompt; tapping it is handled at row level.
            builder.appendSpans("点我",
                    new UnderlineSpan(),
                    new ForegroundColorSpan(mRedColor));
            builder.append(" 带你去抢红包 >");
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Congratulates the receiver on the amount grabbed and thanks the sender, with highlighted
         * name, amount and packet word; an empty attachment leaves the reset bubble empty.
         */
        private void bindRedPacketGrab(ChatRoomMessage message, TextView textView) {
            resetTextView(textView);
            if (!(message.getAttachment() instanceof RoomRedPacketAttachment)) {
                return;
            }
            RoomRedPacketAttachment attachment = (RoomRedPacketAttachment) message.getAttachment();
            if (attachment.isEmpty()) {
                return;
            }
            String name = attachment.recvUserNick;
            String amount = attachment.amount + "金币";
            String sendUser = attachment.sendUserNick + "老板的";

            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.append("恭喜");
            builder.appendSpan(" " + name + " ", new ForegroundColorSpan(mNameColor));
            builder.append("抢到了");
            builder.appendSpan(" " + amount, new ForegroundColorSpan(mNameColor));
            builder.append(", 感谢 ");
            builder.append(sendUser);
            builder.appendSpan("红包", new ForegroundColorSpan(mNameColor));
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());

        }

        /**
         * Announces a red packet with its sender, icon, start time and quoted note; the start time
         * is shown exactly as stored in the attachment.
         */
        private void bindRedPacketSend(ChatRoomMessage message, TextView textView) {
            resetTextView(textView);
            if (!(message.getAttachment() instanceof RoomSendRedPacketAttachment)) {
                return;
            }
            RoomSendRedPacketAttachment attachment = (RoomSendRedPacketAttachment) message.getAttachment();
            if (attachment.isEmpty()) {
                return;
            }
            String nick = attachment.nick;
            String time = attachment.startTime;
            String text = attachment.notifyText;
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.drawable.ic_red_packet_small, null);
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan(" " + nick + " ", new ForegroundColorSpan(mNameColor));
            builder.append("发了一个");
            builder.appendDrawable(drawable, redPacketIconSize, redPacketIconSize);
            builder.append("将在");
            builder.appendSpan(time, new ForegroundColorSpan(mNameColor));
            builder.append("开启！" + "\"" + text + "\"");
            textView.setText(builder.build());
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws a sent welcome message with the sender's badges, a clickable sender nick, the text
         * before the target, a clickable target nick and the text after it. When the viewer is the
         * target and not the sender, it adds a follow button or, after following, a greyed icon.
         */
        private void bindWelcome(ChatRoomMessage message, TextView textView, int position) {
            resetTextView(textView);
            // The row click is cleared and the movement method set before the type checks, so even
            // an early return leaves a row where only spans are tappable.
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
            if (!(message.getAttachment() instanceof WelcomeAttachment)) {
                return;
            }
            WelcomeInfo welcomeInfo = ((WelcomeAttachment) message.getAttachment()).getWelcomeInfo();
            if (welcomeInfo == null) {
                return;
            }

            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();

            // Badge extraction matches bindUserBadgeText; the room tag here also needs a message
            // extension.
            String wealthLevel = NobleUtil.getResource("badge", message);
            String charmLevel = NobleUtil.getLevel("experUrl", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);
            String uid = message.getFromAccount();
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawableId = null;
            if (isOfficial) {
                drawableId = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_official, null);
            }
            builder.appendDrawable(drawableId, iconWidth, iconHeight);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendLinkSized(NobleUtil.getLocalResourcePath(wealthLevel), iconWidth, iconHeight);
            String roomName = NobleUtil.getLevel(UserInfo.OAC_NAME, message);
            String roomIcon = NobleUtil.getLevel(UserInfo.OAC_ICON, message);
            // With no extension, the room tag is skipped even when its name and icon exist.
            if (!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(roomIcon) && extension != null) {

                builder.appendLinkWithTag(roomIcon, roomName,
                        DensityUtil.dip2px(textView.getContext(), 59.0F),
                        DensityUtil.dip2px(textView.getContext(), 15.0F));
            }
            builder.appendLinkSized(charmLevel, levelWidth, badgeHeight);
            // Both name spans pass clickConsumer straight to doOnSuccess, without the null check
            // other binders use.
            builder.appendSpans(extension == null ? "我" : InvisibleCharUtil.removeInvisibleChars(extension.getSenderNick()),
                    new ForegroundColorSpan(mTransparentWhiteColor), new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Single.just(String.valueOf(message.getFromAccount()))
                                    .doOnSuccess(clickConsumer)
                                    .subscribe();
                        }
                    });
            builder.appendSpan("：" + welcomeInfo.getLastConent(), new ForegroundColorSpan(mWhiteColor));
            builder.appendSpans(welcomeInfo.getTargetNick(), new ForegroundColorSpan(mNameColor), new ColorClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Single.just(String.valueOf(welcomeInfo.getTargetUid()))
                            .doOnSuccess(clickConsumer)
                            .subscribe();
                }
            });
            builder.appendSpan(welcomeInfo.getNextContent(), new ForegroundColorSpan(mWhiteColor));
            //显示欢迎自己
            if (!UserModel.get().isMyseft(uid) && UserModel.get().isMyseft(welcomeInfo.getTargetUid())) {
                // Shows the follow button while the viewer is not yet a fan, and the greyed
                // followed icon once the fan flag and the show flag are both set.
                if (!welcomeInfo.isFans()) {
                    builder.append(" ");
                    builder.appendDrawableWithSpans(ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.drawable.icon_room_attent, null),
                            UIUtil.dip2px(context, 47.0),
                            UIUtil.dip2px(context, 17.0),
                            new ColorClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // The connecting flag blocks repeat taps while a follow
                                    // request is in flight, and is cleared when the result
                                    // arrives.
                                    if (welcomeInfo.isConnecting()) return;
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_FOLLOW_HIM, "关注TA");
                                    // Set before the request is built, so even a very fast second
                                    // tap sees it.
                                    welcomeInfo.setConnecting(true);
                                    // Follows the welcome's sender;
                                    // compose(RxHelper.bindContext(context)) ties the request to
                                    // the context passed in.
                                    PraiseModel.get().praise(AccountUtil.toLong(message.getFromAccount()), true)
                                            .singleOrError()
                                            .compose(RxHelper.bindContext(context))
                                            .subscribe(new DontWarnObserver<String>() {
                                                @Override
                                                public void accept(String json, String errorMessage) {
                                                    super.accept(json, errorMessage);
                                                    welcomeInfo.setConnecting(false);
                                                    // On error only a toast is shown and the flags stay
                                                    // unchanged, so the button remains tappable once
                                                    // connecting is cleared.
                                                    if (errorMessage != null) {
                                                        ToastUtils.show(errorMessage);
                                                    } else {
                                                        welcomeInfo.setFans(true);
                                                        welcomeInfo.setShowAttentedBtn(true);
                                                        mMessageAdapter.notifyItemChanged(position);
                                                    }
                                                }
                                            });
                                }
                            });

                } else {
                    // A fan whose show flag was never set (already a fan when the welcome was
                    // built) gets no trailing icon at all.
                    if (welcomeInfo.isShowAttentedBtn()) {
                        builder.append(" ");
                        builder.appendDrawable(ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.drawable.icon_room_attent_gray, null),
                                UIUtil.dip2px(context, 47.0),
                                UIUtil.dip2px(context, 17.0));
                    }
                }
            }
            textView.setText(builder.build());
        }

        /**
         * 显示各种动态表情信息
         */
        private void bindFaceMessage(TextView textView, FaceAttachment attachment, ChatRoomMessage message) {
            // Draws one line per face receive info: an optional new-user badge, the nick, then one
            // image per result index. A line break follows the colon when there are several
            // results, and one separates entries. Entries with no results or an unknown face id
            // are skipped.
            SpannableBuilder builder = new SpannableBuilder(textView);
            List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo info = faceReceiveInfos.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
                // Skipped entries add nothing, not even a separator of their own.
                if (!(info.getResultIndexes() != null && info.getResultIndexes().size() > 0 && faceInfo != null))
                    continue;
                String name = InvisibleCharUtil.removeInvisibleChars(info.getNick());
                boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
                Drawable drawable = null;
                if (isNewUser) {
                    drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
                }
                builder.appendDrawable(drawable, iconWidth, iconHeight);
                builder.appendSpan(name, new ForegroundColorSpan(mTransparentWhiteColor));
                // A single result stays on the nick's line; several results start on the next
                // line.
                builder.appendSpan(": " + (info.getResultIndexes().size() > 1 ? "\n" : ""), new ForegroundColorSpan(mTransparentWhiteColor));
                for (Integer index : info.getResultIndexes()) {
                    // Default image size is faceSize square, 30dp.
                    int w = faceSize;
                    int h = faceSize;
                    String path = faceInfo.getFacePath(index);
                    // 骰子
                    if (faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())) {
                        // Height becomes width / 1.36, truncated: a 90px faceSize gives 66px.
                        h = (int) (w / 1.36f);
                    }
                    // 扑克牌
                    if (faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())) {
                        // Width becomes largeIconSize and height width / 0.7: at 66px wide that is
                        // 94px tall. When both id checks match, this second override wins.
                        w = largeIconSize;
                        h = (int) (w / 0.7f);
                    }
                    builder.appendLinkSized(path, w, h);
                }
                // The separator is left out after the last entry, but a skipped last entry leaves
                // the previous entry's break at the end.
                builder.append(faceReceiveInfos.size() - 1 != i ? "\n" : "");
            }
            textView.setText(builder.build());
        }

        /**
         * Draws an all-mic gift: optional new-user badge, clickable sender nick, the gift image at
         * giftIconSize and an "X" count. A null gift drops only the image.
         */
        private void bindMultiGift(TextView textView, MultiGiftAttachment attachment, ChatRoomMessage message) {
            GiftInfo giftInfo = attachment.getMultiGiftReceiveInfo().getGift();
            String name = InvisibleCharUtil.removeInvisibleChars(attachment.getMultiGiftReceiveInfo().getNick());
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth,  iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 全麦送出 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            // An empty URL makes appendLinkSized add nothing, so a missing gift leaves no
            // placeholder.
            builder.appendLinkSized(giftInfo == null ? "" : giftInfo.getGiftUrl(), giftIconSize, giftIconSize);
            builder.appendSpan("X" + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(getResources().getColor(R.color.white)));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws a batch gift to several receivers: clickable sender, then each receiver's
         * clickable nick followed by a comma, then the gift image and count.
         */
        private void bindGiftBatch(TextView textView, GiftBatchAttachment attachment, ChatRoomMessage message) {
            GiftInfo giftInfo = attachment.getGiftMultiReceiverInfo().getGift();
            String name = InvisibleCharUtil.removeInvisibleChars(attachment.getGiftMultiReceiverInfo().getNick());
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 送给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            // Each receiver span reports that receiver's own uid string, captured per loop
            // iteration.
            for (GiftReceiver receiver : attachment.getGiftMultiReceiverInfo().getTargetUsers()) {
                builder.appendSpans(receiver.getNick(),
                        new ForegroundColorSpan(mNameColor),
                        new ColorClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                if (clickConsumer != null) {
                                    Single.just(receiver.getUid() + "")
                                            .subscribe(clickConsumer);
                                }
                            }
                        });
                builder.append(",");
            }
            // 去掉最后一个逗号
            Editable editable = builder.builder;
            // Deletes the last character to drop the trailing comma. With no receivers this
            // removes the last character of the connecting text instead.
            editable.delete(editable.length() - 1, editable.length());

            builder.appendLinkSized(giftInfo == null ? "" : giftInfo.getGiftUrl(), giftIconSize, giftIconSize);
            builder.appendSpan(" X" + attachment.getGiftMultiReceiverInfo().getGiftNum(), new ForegroundColorSpan(getResources().getColor(R.color.white)));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws an all-mic magic: optional new-user badge, clickable caster, the magic icon, and
         * the critical-hit suffix only when explosion is flagged. A missing receive info leaves
         * the reset bubble empty.
         */
        private void bindMagicAllMic(TextView textView, MagicAllMicAttachment attachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo magicReceivedInfo = attachment.getMultiMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            String name = InvisibleCharUtil.removeInvisibleChars(magicReceivedInfo.getNick());
            boolean isNeedShowBoom = magicReceivedInfo.isNeedShowExplode();
            // This overload of getIsNewUser also takes the account to check, here the sender's.
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFromAccount());
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            // Falls back to no image when the magic is unknown locally or has no icon.
            builder.appendLinkSized(magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize);
            // The suffix pieces become empty strings when explosion is off, so appendSpan drops
            // them.
            builder.appendSpan(isNeedShowBoom ? " 并 " : "", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            builder.appendSpan(isNeedShowBoom ? " 触发暴击 " : "", new ForegroundColorSpan(mNameColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());

        }

        /**
         * Batch version of bindMagic: each target's clickable nick is followed by a comma, the
         * last comma is removed, and then come the icon, the "X" number and the optional
         * critical-hit suffix.
         */
        private void bindMagicBatch(TextView textView, MagicBatchAttachment attachment, ChatRoomMessage message) {
            MagicMultiReceiverInfo magicMultiReceiverInfo = attachment.getMagicMultiReceiverInfo();
            if (magicMultiReceiverInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicMultiReceiverInfo.getMagicId());
            String name = InvisibleCharUtil.removeInvisibleChars(magicMultiReceiverInfo.getNick());
            boolean isNeedShowBoom = magicMultiReceiverInfo.isNeedShowExplode();
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFromAccount());
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            for (MagicReceiver receiver : magicMultiReceiverInfo.getTargetUsers()) {
                builder.appendSpans(receiver.getNick(),
                        new ForegroundColorSpan(mNameColor),
                        new ColorClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (clickConsumer != null) {
                                    Single.just(receiver.getUid() + "")
                                            .subscribe(clickConsumer);
                                }
                            }
                        });
                builder.append(",");
            }
            // 去掉最后一个逗号
            Editable editable = builder.builder;
            // As in bindGiftBatch, this removes the final character, which is the trailing comma
            // whenever at least one receiver was appended.
            editable.delete(editable.length() - 1, editable.length());
            builder.appendSpan(" 施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            builder.appendLinkSized(magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize);
            builder.appendSpan(" X" + magicMultiReceiverInfo.getNumber(), new ForegroundColorSpan(getResources().getColor(R.color.white)));

            builder.appendSpan(isNeedShowBoom ? " 并 " : "", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            builder.appendSpan(isNeedShowBoom ? " 触发暴击 " : "", new ForegroundColorSpan(mNameColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws a single-target magic: caster and target each get their own new-user badge and
         * clickable nick, followed by the magic icon and the optional critical-hit suffix.
         */
        private void bindMagic(TextView textView, MagicAttachment attachment, ChatRoomMessage message) {
            MagicReceivedInfo magicReceivedInfo = attachment.getMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            boolean isNeedShowBoom = magicReceivedInfo.isNeedShowExplodeEffect();
            String name = InvisibleCharUtil.removeInvisibleChars(magicReceivedInfo.getNick());
            String targetName = InvisibleCharUtil.removeInvisibleChars(magicReceivedInfo.getTargetNick());
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFromAccount());
            // The target's new-user flag is looked up with the target uid as the account argument.
            boolean targetIsNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, String.valueOf(magicReceivedInfo.getTargetUid()));
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            Drawable targetdrawable = null;
            if (targetIsNewUser) {
                targetdrawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(targetdrawable, iconWidth, iconHeight);
            builder.appendSpans(targetName, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(magicReceivedInfo.getTargetUid() + "")
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            builder.appendLinkSized(magicInfo == null || TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize);

            builder.appendSpan(isNeedShowBoom ? " 并 " : "", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            builder.appendSpan(isNeedShowBoom ? " 触发暴击 " : "", new ForegroundColorSpan(mNameColor));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws a one-to-one gift with both parties' badges and clickable nicks, the gift image
         * and an "X" count. Gifts whose consumeType is 4 are drawn by bindGiftReceive instead.
         */
        private void bindGift(TextView textView, GiftAttachment attachment, ChatRoomMessage message) {
            GiftReceiveInfo receiveInfo = attachment.getGiftReceiveInfo();
            if (receiveInfo == null) {
                return;
            }
            GiftInfo giftInfo = receiveInfo.getGift();
            // 消费类型为 4 的礼物按开出礼物的格式显示
            if (giftInfo != null && giftInfo.getConsumeType() == 4) {
                // The early return means the consumeType 4 layout never gets the new-user badges.
                bindGiftReceive(textView, receiveInfo);
                return;
            }
            // Invisible characters are stripped from both nicks before display.
            String name = InvisibleCharUtil.removeInvisibleChars(receiveInfo.getNick());
            String targetName = InvisibleCharUtil.removeInvisibleChars(receiveInfo.getTargetNick());
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFromAccount());
            boolean targetIsNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, String.valueOf(receiveInfo.getTargetUid()));
            String giftNum = "X" + receiveInfo.getGiftNum();
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpans(name, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(message.getFromAccount())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendSpan(" 送给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));
            Drawable targetDrawable = null;
            if (targetIsNewUser) {
                targetDrawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(targetDrawable, iconWidth, iconHeight);
            builder.appendSpans(targetName, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just("" + receiveInfo.getTargetUid())
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.appendLinkSized(giftInfo == null ? "" : giftInfo.getGiftUrl(), giftIconSize, giftIconSize);
            builder.appendSpan(giftNum, new ForegroundColorSpan(getResources().getColor(R.color.white)));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Draws "sender gave gift to target and opened gift-name worth N gold". The opened gift is
         * looked up by receiveGiftId, first with findManHeGiftInfoById, then findGiftInfoById,
         * then taken from the received gift; if all three are null, nothing is drawn.
         */
        private void bindGiftReceive(TextView textView, GiftReceiveInfo receiveInfo) {
            if (receiveInfo == null) {
                return;
            }
            long uid = receiveInfo.getUid();
            String nick = InvisibleCharUtil.removeInvisibleChars(receiveInfo.getNick());
            // Lookups go from the most specific source to the least, and the first non-null result
            // wins.
            GiftInfo giftInfo = GiftModel.get().findManHeGiftInfoById(receiveInfo.getReceiveGiftId());
            if (giftInfo == null) {
                giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getReceiveGiftId());
            }
            if (giftInfo == null) {
                giftInfo = receiveInfo.getGift();
            }
            if (giftInfo == null) {
                return;
            }
            String targetNick = receiveInfo.getTargetNick();
            String giftName = giftInfo.getGiftName();
            int price = giftInfo.getGoldPrice();
            long targetUid = receiveInfo.getTargetUid();
            String giftUrl = giftInfo.getGiftUrl();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpans(nick, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(String.valueOf(uid))
                                        .subscribe(clickConsumer);
                            }
                        }

                    });
            builder.append(" 送出了 ");
            // The first image is the gift that was sent; the second, below, is the opened gift.
            builder.appendLinkSized(receiveInfo.getGift() == null ? "" : receiveInfo.getGift().getGiftUrl(), giftIconSize, giftIconSize);
            builder.append(" 给 ");
            builder.appendSpans(targetNick, new ForegroundColorSpan(mNameColor),
                    new ColorClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (clickConsumer != null) {
                                Single.just(String.valueOf(targetUid))
                                        .subscribe(clickConsumer);
                            }
                        }
                    });
            builder.append(", 开出了" + giftName + " ");
            // The opened gift's image is shown only when the sent gift is present, even though
            // giftUrl comes from the looked-up gift.
            builder.appendLinkSized(receiveInfo.getGift() == null ? "" : giftUrl, giftIconSize, giftIconSize);
            builder.append(" 价值" + price + "金币");
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * 重置文本、背景与内边距
         */
        private void resetTextView(TextView textView) {
            // Recycled holders may carry a noble, follow or transparent background and other
            // paddings; this puts back the standard bubble shape and the shared paddings before a
            // binder draws.
            textView.setText("");
            textView.setBackgroundResource(com.xinyue.bandianplanet.R.drawable.shape_room_message_bg);
            textView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
        }

        /**
         * 按贵族等级设置消息背景
         */
        public void bindNobleBackground(ChatRoomMessage message, View view) {
            // Replaces the bubble with a noble background for levels 4 to 7 and applies the shared
            // paddings. Levels outside that range, a missing level or an unparsable level keep the
            // current background; for example "5" picks bg_room_message_noble_5, while "3" changes
            // nothing.
            int level;
            try {
                String nobleLevel = NobleUtil.getNobleLevel(message);
                if (TextUtils.isEmpty(nobleLevel)) {
                    return;
                }
                // Integer.valueOf throws on non-numeric text, and the catch turns that into a
                // plain return.
                level = Integer.valueOf(nobleLevel);
            } catch (Exception e) {
                return;
            }
            if (level <= 0) {
                return;
            }
            Drawable drawable = null;
            // Levels 1 to 3 pass the earlier check but match none of these branches, so drawable
            // stays null.
            if (level == 4) {
                drawable = view.getResources().getDrawable(com.xinyue.bandianplanet.R.drawable.bg_room_message_noble_4);
            } else if (level == 5) {
                drawable = view.getResources().getDrawable(com.xinyue.bandianplanet.R.drawable.bg_room_message_noble_5);
            } else if (level == 6) {
                drawable = view.getResources().getDrawable(com.xinyue.bandianplanet.R.drawable.bg_room_message_noble_6);
            } else if (level == 7) {
                drawable = view.getResources().getDrawable(com.xinyue.bandianplanet.R.drawable.bg_room_message_noble_7);
            }
            // Padding is reapplied together with the background so both stay paired.
            if (drawable != null) {
                view.setBackground(drawable);
                view.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
            }
        }

        /**
         * Draws an auction event: 11 is the start line; 12 shows the top bidder, the price and the
         * auctioned user, or a no-bid line when there is no top bidder; any other code shows the
         * sender's bid. It reads the message extension directly and sets no reset or click spans.
         */
        private void bindAuction(ChatRoomMessage message, TextView textView, CustomAttachment customAttachment) {
            String nick = message.getChatRoomMessageExtension().getSenderNick();
            if (nick == null) {
                nick = "";
            }
            AuctionAttachment attachment = (AuctionAttachment) customAttachment;
            SpannableBuilder builder = new SpannableBuilder(textView);
            // Codes 11 and 12 use fixed or looked-up names; only the bid path uses the sender nick
            // read above.
            if (customAttachment.getSecond() == 11) {
                builder.appendSpan("房主 开启了竞拍", new ForegroundColorSpan(mNameColor));
            } else if (customAttachment.getSecond() == 12) {
                // A positive current max uid means at least one bid was placed.
                if (attachment.getAuctionInfo().getCurMaxUid() > 0) {
                    String curMaxNick = UserInfoHelper.getUserDisplayName(attachment.getAuctionInfo().getCurMaxUid() + "");
                    String auctNick = UserInfoHelper.getUserDisplayName(attachment.getAuctionInfo().getAuctUid() + "");
                    builder.appendSpan(curMaxNick, new ForegroundColorSpan(mNameColor));
                    // The price shown is taken from the first rival entry, so the winning line
                    // relies on getRivals holding the top bid first.
                    int money = attachment.getAuctionInfo().getRivals().get(0).getAuctMoney();
                    builder.append(" 以" + money + "金币拍下 ");
                    builder.appendSpan(auctNick, new ForegroundColorSpan(mNameColor));
                } else {
                    builder.appendSpan("房主  结束了竞拍，当前暂无人出价", new ForegroundColorSpan(mNameColor));
                }
            } else {
                builder.appendSpan(nick, new ForegroundColorSpan(mNameColor));
                int money = attachment.getAuctionInfo().getRivals().get(0).getAuctMoney();
                builder.append(" 出价" + money + "金币");
            }
            textView.setText(builder.build());
        }


        /**
         * Draws "nick shared the room" for second code 21 and "nick followed the owner" otherwise,
         * with an optional new-user badge. The nick has no click span, so row taps report the
         * attachment uid through onClick.
         */
        private void bindFollowRoomTip(TextView textView, RoomTipAttachment attachment, ChatRoomMessage message) {
            // An empty or null nick is written back to the attachment as "", so later reads of
            // that attachment also see an empty string.
            if (TextUtils.isEmpty(attachment.getNick())) {
                attachment.setNick("");
            }
            String name = InvisibleCharUtil.removeInvisibleChars(attachment.getNick());
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            SpannableBuilder builder = new SpannableBuilder(textView);
            Drawable drawable = null;
            if (isNewUser) {
                drawable = ResourcesCompat.getDrawable(getResources(), com.xinyue.bandianplanet.R.mipmap.ic_user_new, null);
            }
            builder.appendDrawable(drawable, iconWidth, iconHeight);
            builder.appendSpan(name,
                    new ForegroundColorSpan(mTipColor)
            );
            // Any second code other than 21 falls to the followed-owner wording.
            builder.appendSpan(attachment.getSecond() == 21 ? " 分享了房间" : " 关注了房主", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

        /**
         * Draws a check-in gold notice with the tip-coloured nick and gold amount between
         * translucent fixed text.
         */
        private void bindCarveUpGold(ChatRoomMessage message, TextView textView) {
            if (!(message.getAttachment() instanceof CarveUpGoldAttachment)) {
                return;
            }
            CarveUpGoldAttachment attachment = (CarveUpGoldAttachment) message.getAttachment();
            SpannableBuilder builder = new SpannableBuilder(textView);
            builder.appendSpan("【签到瓜分百万】哇塞，恭喜 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("签到获得 ", new ForegroundColorSpan(mTransparentWhiteColor));
            builder.appendSpan(attachment.getGoldNum() + "金币", new ForegroundColorSpan(mTipColor));
            builder.appendSpan("！", new ForegroundColorSpan(mTransparentWhiteColor));
            textView.setText(builder.build());
        }

    }

    /**
     * Chainable wrapper over a SpannableStringBuilder used by every binder. Text appends skip
     * empty strings; image appends add a single "-" placeholder covered by a GlideImageSpan and
     * skip empty URLs or null drawables, so callers can pass optional pieces without checks. All
     * spans use SPAN_INCLUSIVE_EXCLUSIVE over exactly the appended range.
     */
    public static class SpannableBuilder {

        /**
         * The adapter's gift and magic batch binders read this field directly to delete a trailing
         * comma.
         */
        private SpannableStringBuilder builder;
        /**
         * Handed to each GlideImageSpan created from a URL.
         */
        private TextView textView;

        /**
         * Starts with an empty SpannableStringBuilder; one builder is used per row bind.
         */
        public SpannableBuilder(TextView textView) {
            builder = new SpannableStringBuilder();
            this.textView = textView;
        }

        /**
         * A plain append adds no spans, so the text takes the TextView's current colour.
         */
        public SpannableBuilder append(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * Adds a URL image at the span's own default size, with a transparent placeholder
         * drawable.
         */
        public SpannableBuilder appendLink(String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                return this;
            }
            // The placeholder's start is recorded so the span covers exactly the one character
            // appended next.
            int start = builder.length();
            builder.append("-");
            GlideImageSpan imageSpan = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, imageUrl);
            builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /* 添加表情占位符 */
        public SpannableBuilder appendLinkSized(String imageUrl, int width, int height) {
            // Same as appendLink, but passes a fixed width and height so the row's layout doesn't
            // depend on the image's own size.
            if (TextUtils.isEmpty(imageUrl)) {
                return this;
            }
            int start = builder.length();
            builder.append("-");
            GlideImageSpan imageSpan = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, imageUrl, width, height);
            builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Like appendLinkSized, but also passes a text tag to the span; used for the room tag
         * badge with its name.
         */
        public SpannableBuilder appendLinkWithTag(String imageUrl, String tag,int width, int height) {
            if (TextUtils.isEmpty(imageUrl)) {
                return this;
            }
            int start = builder.length();
            builder.append("-");
            GlideImageSpan imageSpan = new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), textView, imageUrl,tag, width, height);
            builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Sets the drawable's bounds to the given box before wrapping it, so the span draws at
         * that size; a null drawable adds nothing.
         */
        public SpannableBuilder appendDrawable(Drawable drawable, int iconWidth, int iconHeight) {
            if (drawable == null) {
                return this;
            }
            // setBounds changes the drawable object passed in, so sharing one instance across
            // calls would also share its last bounds.
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            int start = builder.length();
            builder.append("-");
            GlideImageSpan imageSpan = new GlideImageSpan(drawable);
            builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Like appendDrawable, but also lays extra spans (such as a ColorClickableSpan) over the
         * placeholder so tapping the icon triggers them. Any exception is swallowed, and the
         * builder is returned as it stands.
         */
        public SpannableBuilder appendDrawableWithSpans(Drawable drawable, int iconWidth, int iconHeight, Object... spans) {
            try {
                if (drawable == null) {
                    return this;
                }
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                int start = builder.length();
                builder.append("-");
                GlideImageSpan imageSpan = new GlideImageSpan(drawable);
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // A null varargs array skips the extra spans; the image span is still added.
                if (spans != null) {
                    for (int i = 0; i < spans.length; i++) {
                        builder.setSpan(spans[i], start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
            }
            return this;
        }


        /**
         * Applies one span over the new text; empty text is dropped together with its span.
         */
        public SpannableBuilder appendSpan(CharSequence text, Object span) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Applies several spans over the same range; null entries are skipped, so callers can turn
         * a click span off with a conditional null.
         */
        public SpannableBuilder appendSpans(CharSequence text, Object... spans) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            for (int i = 0; i < spans.length; i++) {
                // Without this check, a null entry such as the joined-state click span would make
                // setSpan fail.
                if (spans[i] != null) {
                    builder.setSpan(spans[i], start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        /**
         * Returns the live builder itself, not a copy; binders pass it straight to setText.
         */
        public SpannableStringBuilder build() {
            return builder;
        }
    }

}
