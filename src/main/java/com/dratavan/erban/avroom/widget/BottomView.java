/*
 * Room bottom toolbar that inflates its buttons and forwards each tap to a RoomBottomCallback set
 * through setBottomViewListener. Public setters change icons and visibility from room state held
 * by AvRoomDataManager, market-check state and the super-admin flag. While attached to a window
 * the view is registered on EventBus, and each recent-contact change redraws the message icon from
 * IMMessageManager's unread count. A super admin gets no gift button, no message input and no
 * mic-queue button.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.widgetutil.RoomBottomCallback;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.EventLabelHelper;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 房间底部功能栏 </p>
 *
 */
public class BottomView extends RelativeLayout implements View.OnClickListener {
    private ImageView sendMsgIcon;  //消息
    private ImageView faceButton;  //表情
    private ImageView giftButton; //礼物
    private ImageView magicButton; //魔法
    private ImageView micButton; //上麦
    private ImageView remoteMicButton;  //远程禁麦
    private ImageView gameButton; // 游戏

    private TextView sendMsgInput; //聊天输入框

    /**
     * May be null: every click branch checks it, so taps before setBottomViewListener is called
     * are dropped. Statistics events are still sent.
     */
    private RoomBottomCallback listener;

    private LinearLayout sendMsgLayout;

    private LinearLayout faceLayout;
    private LinearLayout micLayout;
    private ImageView micQueueButton;
    private ImageView messageButton; // 消息列表

    public BottomView(Context context) {
        super(context);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Shared by all three constructors. The layout must be inflated before any findViewById call
     * here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_view, this);

        micButton = findViewById(R.id.icon_room_open_mic);
        sendMsgIcon = findViewById(R.id.icon_room_send_msg);
        sendMsgInput = findViewById(R.id.tv_room_send_msg_input);
        sendMsgLayout = findViewById(R.id.ll_send_msg);

        faceButton = findViewById(R.id.icon_room_face);
        giftButton = findViewById(R.id.icon_room_send_gift);
        magicButton = findViewById(R.id.icon_room_send_magic);
        remoteMicButton = findViewById(R.id.icon_room_open_remote_mic);
        gameButton = findViewById(R.id.icon_room_game);
        faceLayout = findViewById(R.id.room_face_layout);
        micLayout = findViewById(R.id.room_mic_layout);
        micQueueButton = findViewById(R.id.icon_mic_queue);
        messageButton = findViewById(R.id.iv_room_message);

        // The mic listener set here is removed again by setMicBtnEnable(false) below. Mic taps do
        // nothing until a caller enables the button.
        micButton.setOnClickListener(this);
        sendMsgIcon.setOnClickListener(this);
        sendMsgInput.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        remoteMicButton.setOnClickListener(this);
        magicButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);
        micQueueButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

        setMicBtnEnable(false);
        setMicBtnOpen(false);
        // Queue button visibility follows the current queuing state. Passing true for the
        // background picks the first icon of each pair in setQueuingMicButtonBackground.
        setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro());
        setQueuingMicButtonBackground(true);

        // The unread count is read once here. Later changes arrive through
        // onReceiveRecentContactChanged.
        int unreadMsgCount = IMMessageManager.get().queryUnreadMsg();
        setRoomMessageUnread(unreadMsgCount);
        if (SuperAdminUtil.isSuperAdmin()) {
            //超级管理员在房间没有礼物
            giftButton.setVisibility(GONE);
            sendMsgInput.setVisibility(GONE);
            sendMsgLayout.setVisibility(GONE);
        }
    }

    public void showGameClosedIcon() {
        gameButton.setImageResource(R.drawable.icon_room_game_close);
    }

    public void showGameOpenIcon() {
        gameButton.setImageResource(R.drawable.icon_room_game);
    }

    /**
     * The game button is hidden while the market check is active. Otherwise it shows only when the
     * room is a CP room and the user is its owner.
     */
    public void updateGameButtonVisibility() {
        if (MarketVerifyModel.get().isMarketChecking()) {
            gameButton.setVisibility(GONE);
        } else {
            // CP房房主显示
            gameButton.setVisibility(AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner() ? VISIBLE : GONE);
        }
    }

    public void hideFaceAndMicLayouts() {
        faceLayout.setVisibility(GONE);
        micLayout.setVisibility(GONE);
    }

    public void showMicLayout() {
        micLayout.setVisibility(VISIBLE);
    }

    public View getSendGiftView() {
        return giftButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so events reach this view only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The send icon and the input text share one callback,
        // onSendMsgClick.
        switch (v.getId()) {
            case R.id.icon_room_open_mic: //上麦
                if (listener != null) {
                    listener.onOpenMicClick();
                }
                break;
            case R.id.icon_room_send_msg: //消息
            case R.id.tv_room_send_msg_input: //发送消息
                if (listener != null) {
                    listener.onSendMsgClick();
                }
                break;
            case R.id.icon_room_face: //表情
                if (listener != null) {
                    listener.onFaceClick();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                if (listener != null) {
                    listener.onRemoteMuteClick();
                }
                break;
            case R.id.icon_room_send_gift: //礼物
                if (listener != null) {
                    listener.onSendGiftClick();
                }
                break;
            case R.id.icon_room_send_magic: //魔法
                // The "sh_new_option" preference marks that magic was opened. On the first tap it
                // is stored as 1, and setMagicBtnEnable(true) redraws the icon as icon_send_magic
                // instead of the new variant. Later taps skip this step, and the listener is
                // notified in both cases.
                int GuideSendMagicAssets = (Integer) SharedPreferenceUtils.get("sh_new_option", 0);
                if (1 != GuideSendMagicAssets) {
                    SharedPreferenceUtils.put("sh_new_option", 1);
                    setMagicBtnEnable(true);
                }
                if (listener != null) {
                    listener.onSendMagicClick();
                }
                break;
            case R.id.icon_room_game:
                if (listener != null) {
                    listener.onGameClick();
                }
                break;
            case R.id.icon_mic_queue:
                // The statistics event is recorded before the callback, whether or not a listener
                // is set.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_JOIN,
                        "记录点击我要参加的总次数-区分" + EventLabelHelper.getBlindDateRoom());
                if (listener != null) {
                    listener.onMicQueueClick();
                }
                break;
            case R.id.iv_room_message:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_PRIVATE_CHAT, "房间_私信");
                if (listener != null)
                    listener.onRoomMessageClick();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> contacts) {
        int unreadMsgCount = IMMessageManager.get().queryUnreadMsg();
        setRoomMessageUnread(unreadMsgCount);
    }

    /**
     * 监听
     */
    public void setBottomViewListener(RoomBottomCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置魔法按钮是否可以点击
     */
    public void setMagicBtnEnable(boolean isEnable) {
        // Enabling shows the button, chooses the plain or new icon from the same preference that
        // onClick sets, and reattaches this view as click listener. Disabling removes the listener
        // and hides the button.
        if (isEnable) {
            magicButton.setVisibility(View.VISIBLE);
            int GuideMagicAssets = (Integer) SharedPreferenceUtils.get("sh_new_option", 0);
            if (1 == GuideMagicAssets) {
                magicButton.setImageResource(R.drawable.icon_send_magic);
            } else {
                magicButton.setImageResource(R.drawable.icon_send_magic_new);
            }
            magicButton.setClickable(true);
            magicButton.setOnClickListener(this);
        } else {
            magicButton.setClickable(false);
            magicButton.setOnClickListener(null);
            magicButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置麦按钮是否可以点击
     */
    public void setMicBtnEnable(boolean isEnable) {
        // Clickability and the listener are toggled together, so a disabled mic button neither
        // reacts nor dispatches onOpenMicClick.
        if (isEnable) {
            micButton.setClickable(true);
            micButton.setOnClickListener(this);
        } else {
            micButton.setClickable(false);
            micButton.setOnClickListener(null);
        }
    }

    /**
     * 设置麦状态是否开启
     */
    public void setMicBtnOpen(boolean isOpen) {
        if (isOpen) {
            micButton.setImageResource(R.drawable.icon_room_open_mic);
        } else {
            micButton.setImageResource(R.drawable.icon_room_close_mic);
        }
    }

    public void setQueuingMicButton(boolean isQueuingMicro) {
        // A super admin never sees the queue button. Otherwise it shows only when queuing is
        // active and the room is not a CP room.
        if (SuperAdminUtil.isSuperAdmin()) {
            micQueueButton.setVisibility(GONE);
        } else {
            micQueueButton.setVisibility(isQueuingMicro && !AvRoomDataManager.get().isCpRoom() ? VISIBLE : GONE);
        }
    }

    public void setQueuingMicButtonBackground(boolean isQueuingMicro) {
        // Blind-date rooms use mipmap icons and other rooms use drawables. In both, true selects
        // the plain queue icon and false the not_empty variant.
        if (AvRoomDataManager.get().isBlindDateRoom()) {
            // 相亲房图标不同
            micQueueButton.setImageResource(isQueuingMicro ? R.mipmap.icon_bd_room_mic_queue
                    : R.mipmap.icon_bd_room_mic_queue_not_empty);
        } else {
            micQueueButton.setImageResource(isQueuingMicro ? R.drawable.icon_room_mic_queue
                    : R.drawable.icon_room_mic_queue_not_empty);
        }
    }

    /**
     * 设置远程禁麦状态
     */
    public void setRemoteMuteOpen(boolean isOpen) {
        // true selects icon_remote_mute_close and false selects icon_remote_mute_open.
        if (isOpen) {
            remoteMicButton.setImageResource(R.drawable.icon_remote_mute_close);
        } else {
            remoteMicButton.setImageResource(R.drawable.icon_remote_mute_open);
        }
    }

    /**
     * 设置消息按钮
     */
    public void setRoomMessageUnread(int unreadCount) {
        // Any count above zero shows the incoming-message icon. Zero or a negative count shows the
        // plain icon.
        messageButton.setImageResource(unreadCount > 0 ? R.drawable.ic_room_message_income : R.drawable.ic_room_message);
    }

    /**
     * 检查ktv权限
     */
    public void checkKtvPrivilege(boolean hasKTVPrie) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            boolean hasKTVPriv = mCurrentRoomInfo.hasKTVPriv;
        }
    }
}
