/*
 * Shows a one-to-one chat opened from inside a room, with the peer's name, online status and an
 * optional tips bar. onCreate fills in the title, subscribes to user info, custom notification and
 * contact changes, and also to online state changes when that feature is enabled. It also finishes
 * the activity when the room event observable emits event 2; onDestroy unregisters the same
 * observers. Typing notifications for this session become a toast only while the activity is
 * resumed. fragment() builds a MessageFragment marked as in-room and, for ordinary accounts,
 * passes the chat level limits.
 */
package com.dratavan.tutu.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.im.avtivity.NewBaseMessageActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.MessageFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import events.room.chat.bus.close.EV_Close;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NimRoomP2PMessageActivity extends NewBaseMessageActivity{

    /**
     * True from onResume until onStop, so an activity that is paused but still visible still shows
     * typing toasts.
     */
    private boolean resumed = false;
    /**
     * Created once on first registration and then kept, so unregistering removes the same
     * instance.
     */
    private UserInfoObserver userInfoObserver;
    private View tipsLayout;
    private ImageView closeTipsButton;

    /**
     * The peer's id travels under the "account" extra with the common P2P customization; the flags
     * reuse an existing instance at the top of the task.
     */
    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimRoomP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // Closes this chat when the room observable emits event 2; the subscription is bound to
        // the activity lifecycle.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) event -> event.getEvent() == 2)
                .subscribe((Consumer<RoomEvent>) roomEvent -> finish());
        initViews();
    }

    /**
     * Closing the tips records the account through addCloseTipsAccount, which hasCloseTips later
     * reports, so the bar stays hidden on later visits. A tap on the root view posts EV_Close and
     * finishes.
     */
    private void initViews() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = findViewById(R.id.iv_close_tips);
        if (shouldShowCloseTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(v -> {
                IMFriendModel.get().addCloseTipsAccount(sessionId);
                tipsLayout.setVisibility(View.GONE);
            });
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.root_view).setOnClickListener(v -> {
            EventBus.getDefault().post(new EV_Close());
            finish();
        });
    }

    /**
     * 非好友、非特殊账号且未关闭过提示时才显示提示
     */
    private boolean shouldShowCloseTips() {
        return !IMFriendModel.get().isMyFriend(sessionId)
                && !Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.chatBotUid))
                && !Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.secretaryUid))
                && !Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.officialAccountUid))
                && !IMFriendModel.get().hasCloseTips(sessionId);
    }

    /**
     * Does nothing when online state is disabled; otherwise the subtitle shows the provider's
     * detail text for this peer.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Refreshes the subtitle only when the changed accounts include this peer.
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * One boolean adds or removes all three observers, so onCreate passes true and onDestroy
     * passes false.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * Gated by the same enableOnlineState check as displayOnlineState, so both registration and
     * removal are skipped when the feature is off.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * Drops notifications for other sessions or for non-P2P session types before they reach
     * showCommandMessage.
     */
    Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!NimRoomP2PMessageActivity.this.sessionId.equals(message.getSessionId()) ||
                    message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    /**
     * Friend additions, updates and deletions recompute the title for this peer; blacklist changes
     * have no effect here.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };

    /**
     * The observer reruns requestBuddyInfo only when the changed accounts include this peer, which
     * refreshes both the title and the online status.
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * Sets the toolbar title and the back button, then requests the online status. sessionId must
     * parse as a long, because Long.parseLong throws NumberFormatException otherwise. This method
     * runs again on every user info change for this peer and sets the same listener each time.
     */
    private void requestBuddyInfo() {
        TextView toolbar = findViewById(R.id.tv_toolbar_title);
        String userTitleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        toolbar.setText(new SpannableStringBuilder(userTitleName));
        toolbar.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + userTitleName);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        updateOnlineStatus(Long.parseLong(sessionId));
    }

    /**
     * Unlike the team room screen, a missing extras bundle is replaced with a new one, so the type
     * and the inRoom flag are always set.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putBoolean("inRoom", true);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);

        // 特殊账号不需要设置聊天等级
        if (!Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.chatBotUid))
                && !Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.secretaryUid))
                && !Objects.equals(sessionId, String.valueOf(NimP2PMessageActivity.officialAccountUid))) {
            // Only ordinary accounts get the current level and the private chat limit level, each
            // set only when its cache is present; the chat bot, secretary and official accounts
            // skip both.
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
                if (userLevelVo != null)
                    fragment.setCurrentLevel(userLevelVo.experLevelSeq);
            }
            InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
            if (cacheInitInfo != null)
                fragment.setLimitLevel(cacheInitInfo.getPrivateChatLevelNo());
        }

        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Parses the content as JSON and toasts a typing hint when its id field is 1; any exception,
     * such as content that is not JSON, is swallowed.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!resumed) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            if (json.getIntValue("id") == 1) {
                ToastUtils.show("对方正在输入...");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_room_message;
    }

    /**
     * Asks for the target's online status as seen by the current user. True shows tv_status and
     * false hides it, while a null result or an error leaves it unchanged.
     */
    private void updateOnlineStatus(long targetUid) {
        UserModel.get().getUserOnLineStatus(AuthModel.get().getCurrentUid(), targetUid)
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<Boolean>() {
                    @Override
                    public void acceptThrowable(Boolean s, Throwable throwable) {
                        if (Objects.nonNull(s) && Objects.isNull(throwable)) {
                            findViewById(R.id.tv_status).setVisibility(s ? View.VISIBLE : View.GONE);
                        }
                    }
                });

    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void initToolBar() {
    }
}
