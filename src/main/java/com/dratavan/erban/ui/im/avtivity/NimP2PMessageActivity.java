/*
 * Runs the one-to-one chat screen on top of NewBaseMessageActivity and adds toolbar extras: the
 * peer's nickname with a noble badge, online status, a blacklist tip, a work-order card with a
 * countdown, a non-friend tips banner, and a blacklist/report menu. onCreate builds this UI and
 * registers observers for user info, custom notifications, contact changes, online state and
 * EventBus; onDestroy stops the countdown and reverses those registrations. Three special account
 * uids skip the menu, level gating, the tips banner and work-order loading. The static start
 * methods reject empty or non-numeric accounts and put the account and session customization into
 * the launching Intent.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.common.widget.dialog.BottomPopupDialog;
import com.dratavan.erban.image.CountDownTimerUtils;
import com.dratavan.erban.ui.im.fragment.MessageFragment;
import com.dratavan.erban.ui.im.shake.ShakeHeartDialogFragment;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.audio.event.VoiceShakeHeartEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.LastOrderInfo;
import com.dratavan.xchat_android_core.community.bean.WorkOrderShowInfo;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringSuccessEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import mentor.dialog.BuildMentoringSuccessDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点对点聊天界面
 */
public class NimP2PMessageActivity extends NewBaseMessageActivity {


    // the secretary id here
    public static long secretaryUid = XChatApplication.isDebugMode() ? 19 : 900001;
    /**
     * The uid depends on debug mode, and isSpecialAccount compares it against sessionId as a
     * string.
     */
    public static long chatBotUid = XChatApplication.isDebugMode() ? 18 : 900000;
    public static long officialAccountUid = XChatApplication.isDebugMode() ? 20 : 900002;
    /**
     * Created once and reused, so the same instance that was registered can later be unregistered.
     */
    private UserInfoObserver userInfoObserver;
    /**
     * Assigned only when requestBuddyInfo's user-info callback runs; onIsLiked and onPraise then
     * change it.
     */
    private TextView attentionView;
    private View tipsLayout;
    private ImageView closeTipsButton;
    private ViewStub guideStub;
    private ImageView blackListButton;
    private ConstraintLayout workOrderLayout;
    private TextView countdownView;
    /**
     * Paired with workOrderTimer: CountDownTimerUtils.stopTimer needs both the order id and the
     * callback to stop the countdown.
     */
    private int timerOrderId;
    private CountDownTimerUtils.CountDownCallback workOrderTimer;
    /**
     * Read from the launching intent in onCreate, defaulting to false.
     */
    private boolean isFromVoiceMatch;

    /**
     * The menu button is shown only for non-special peers, and it reads the peer account from the
     * intent extra "account".
     */
    private void initBlackListButton() {
        // 是否特殊账户
        if (!isSpecialAccount(sessionId)) {
            blackListButton = findViewById(R.id.iv_add_black_list);
            blackListButton.setVisibility(View.VISIBLE);
            blackListButton.setOnClickListener(view -> {
                String account = getIntent().getStringExtra("account");
                boolean blackStatus = BlackListManager.get().isInBlackList(account);
                List<PopupButton> popupButtons = new ArrayList<>();
                // The blacklist entry is offered only when the peer is not already blacklisted;
                // the report entry is always added.
                if (!blackStatus) {
                    popupButtons.add(ProfileMenus.blacklistItem(getDialogManager(), account));
                }
                // Long.parseLong relies on the account being numeric, which the start methods
                // check before launching.
                popupButtons.add(ProfileMenus.reportItem(context, Long.parseLong(account), "personal"));
                BottomPopupDialog bottomPopupDialog = new BottomPopupDialog(this, "", popupButtons, "取消", false);
                bottomPopupDialog.show();
            });
        }
    }

    private void cancelWorkOrderTimer() {
        if (workOrderTimer != null) {
            CountDownTimerUtils.stopTimer(timerOrderId, workOrderTimer);
        }
    }

    /**
     * Looks up the views again on each call, since it runs from onCreate and from every contact
     * change.
     */
    private void refreshTipsView() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = findViewById(R.id.iv_close_tips);
        if (shouldShowTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(view -> {
                // Records the dismissal so shouldShowTips stays false for this account on later
                // visits.
                IMFriendModel.get().addCloseTipsAccount(sessionId);
                tipsLayout.setVisibility(View.GONE);
            });
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建消息列表 fragment
     */
    @Override
    protected MessageFragment fragment() {
        // Reuses the launching extras so the fragment receives the account and customization; a
        // fresh Bundle is used when the intent has none.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Forces the P2P session type whatever the extras contain.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        String gameId = getIntent().getStringExtra("gameId");
        if (!TextUtils.isEmpty(gameId)) {
            arguments.putString("gameId", gameId);
        }
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        // Level gating applies only to normal peers. The current level comes from the cached login
        // user and the limit from cached init info; if either is missing, that setter is skipped.
        if (!isSpecialAccount(sessionId)) {
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null) {
                UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                if (null != userLevelVo) {
                    fragment.setCurrentLevel(userLevelVo.experLevelSeq);
                }
            }
            InitInfo initInfo = InitialModel.get().getCacheInitInfo();
            if (initInfo != null) {
                fragment.setLimitLevel(initInfo.getPrivateChatLevelNo());
            }
        }
        return fragment;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    /**
     * Friend status feeds shouldShowTips, so every friend or blacklist change re-checks the
     * banner.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshTipsView();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshTipsView();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshTipsView();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshTipsView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step reads sessionId; the observers registered here are removed again in onDestroy.
        initBlackListButton();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        EventBus.getDefault().register(this);
        refreshTipsView();

        guideStub = findViewById(R.id.vs_guide);
        if (getIntent() != null) {
            isFromVoiceMatch = getIntent().getBooleanExtra("isFromVoiceMatch", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped first so the countdown callback stops writing to this screen's views once it is
        // torn down.
        cancelWorkOrderTimer();
        super.onDestroy();
        // Mirrors the registrations in onCreate, this time with false.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    private void refreshTitle() {
        // A first title from cached UIKit data; requestBuddyInfo's callback replaces it with the
        // nickname and badge.
        String name = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        TextView title = getToolBar().findViewById(R.id.tv_toolbar_title);
        if (title != null) {
            title.setText(name);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册/注销在线状态变化监听
     */
    private void registerOnlineStateChangeListener(boolean register) {
        // When online state is disabled nothing is registered or unregistered, which matches
        // displayOnlineState skipping the subtitle.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                // Only changes for this chat's peer refresh the subtitle.
                displayOnlineState();
            }
        }
    };

    /**
     * The banner shows only when the peer is not a friend, not a special account, and was never
     * dismissed.
     */
    private boolean shouldShowTips() {
        return !IMFriendModel.get().isMyFriend(sessionId)
                && !isSpecialAccount(sessionId)
                && !IMFriendModel.get().hasCloseTips(sessionId);
    }

    /**
     * 是否是特殊账户
     */
    public static boolean isSpecialAccount(String account) {
        // Objects.equals makes a null account yield false instead of throwing.
        return Objects.equals(account, String.valueOf(secretaryUid))
                || Objects.equals(account, String.valueOf(chatBotUid))
                || Objects.equals(account, String.valueOf(officialAccountUid));
    }

    /**
     * 注册监听
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        // The register flag is passed straight to both SDK calls, so one method handles both setup
        // and teardown.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // A change to the peer's info reruns the whole toolbar refresh.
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

    @SuppressLint("CheckResult")
    private void requestBuddyInfo() {
        refreshTitle();

        // sessionId must parse as a long; the start methods enforce numeric accounts.
        long uid = Long.parseLong(sessionId);
        UserModel.get()
                .getUserInfo(uid)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> {
                    updateStatusView(userInfo.getUid());
                    // The badge comes from a local resource path when noble info exists; if no
                    // drawable loads, the title is just the nickname.
                    Drawable drawable = Drawable.createFromPath(userInfo.getNobleInfo() != null ? NobleUtil.getLocalResourcePath(userInfo.getNobleInfo().getBadge()) : "");
                    TextView title = getToolBar().findViewById(R.id.tv_toolbar_title);
                    // With a badge, a leading space is added as a placeholder that the span over
                    // index 0 to 1 draws over. Example: nick "Ann" becomes " Ann", and the badge
                    // covers the space.
                    String showText = (drawable != null ? " " : "") + userInfo.getNick();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(showText);
                    if (drawable != null) {
                        // The badge gets square bounds whose side is the dimension resource's
                        // value.
                        int widthAndHeight = (int) getResources().getDimension(com.netease.nim.uikit.R.dimen.badge_tab_category_height);
                        drawable.setBounds(0, 0, widthAndHeight, widthAndHeight);
                        ssb.setSpan(new GlideImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    title.setText(ssb);
                    title.setVisibility(View.VISIBLE);
                    attentionView = findViewById(R.id.tv_attention);
                    // Like status is queried only for other users, and the result is ignored here.
                    if (AuthModel.get().getCurrentUid() != userInfo.getUid())
                        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), userInfo.getUid()).subscribe();
                });
        setTitle("");
        TextView tvAddBlackTip = getToolBar().findViewById(R.id.tv_add_black_tip);
        List<String> list = BlackListManager.get().getBlackListAccounts();
        if (!CollectionUtils.isEmpty(list)) {
            // The tip shows when the peer is blacklisted; if the blacklist is empty, the tip's
            // visibility is left unchanged.
            tvAddBlackTip.setVisibility(list.contains(sessionId) ? View.VISIBLE : View.GONE);
        }
        workOrderLayout = getToolBar().findViewById(R.id.container_work_order);
        countdownView = getToolBar().findViewById(R.id.tv_countdown);
        // This method reruns on every user-info change, so any earlier countdown is stopped and
        // the card hidden before reloading.
        cancelWorkOrderTimer();
        workOrderLayout.setVisibility(View.GONE);
        if (!isSpecialAccount(sessionId)) {
            PublishModel.get()
                    .getLastOrder(uid)
                    .compose(bindToLifecycle())
                    .subscribe(new BiConsumer<LastOrderInfo, Throwable>() {
                        @Override
                        public void accept(LastOrderInfo lastOrderInfo, Throwable throwable) throws Exception {
                            // On error the whole callback is skipped, so the card stays hidden and
                            // no tip is saved.
                            if (throwable == null) {
                                WorkOrderShowInfo workOrder = lastOrderInfo.getWorkOrder();
                                if (workOrder != null) {
                                    workOrderLayout.setVisibility(View.VISIBLE);
                                    TextView orderTagView = getToolBar().findViewById(R.id.tv_tag_order);
                                    TextView orderDetailView = getToolBar().findViewById(R.id.tv_detail_order);
                                    orderTagView.setText(workOrder.getOrderType());
                                    // Example: price 50 and duration 30 give the text
                                    // "50金币/30min".
                                    orderDetailView.setText(workOrder.getOrderPrice() + "金币/" + workOrder.getOrderDuration() + "min");

                                    // A valid time of zero or less shows the available text
                                    // straight away, with no timer.
                                    if (workOrder.getOrderValidTime() <= 0) {
                                        countdownView.setText(getString(R.string.work_order_appointment_available));
                                    } else {
                                        long nowTime = System.currentTimeMillis();
                                        // Elapsed time since the order's stop time. Example: valid
                                        // 60000 ms and stopped 15000 ms ago gives a countdown of
                                        // 45000 ms that ticks each 1000 ms; 60000 ms or more
                                        // elapsed shows the available text instead.
                                        long usedMillionSeconds = nowTime - workOrder.getStopTime();
                                        if (usedMillionSeconds < workOrder.getValidMillionSeconds()) {
                                            workOrderTimer = new CountDownTimerUtils.CountDownCallback() {
                                                @Override
                                                public void onTick(int cdId, long millisUntilFinished, String timeString) {
                                                    Log.i("CountDownTimerUtils", "私聊页倒计时:" + millisUntilFinished);
                                                    // Ticks are keyed by order id, so ticks for other
                                                    // orders are ignored.
                                                    if (workOrder != null && workOrder.getOrderId() == cdId) {
                                                        // Stores the remaining time on the order and calls
                                                        // addStopTimeBySecond on each tick before showing
                                                        // the formatted time.
                                                        workOrder.setValidMillionSeconds(millisUntilFinished);
                                                        workOrder.addStopTimeBySecond();
                                                        if (countdownView != null) {
                                                            countdownView.setText(timeString);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    if (countdownView != null) {
                                                        countdownView.setText(getString(R.string.work_order_appointment_available));
                                                    }
                                                }
                                            };

                                            CountDownTimerUtils.startTimer(workOrder.getOrderId(), workOrder.getValidMillionSeconds() - usedMillionSeconds, 1000, workOrderTimer);
                                            // Saved for cancelWorkOrderTimer, together with
                                            // workOrderTimer.
                                            timerOrderId = workOrder.getOrderId();
                                        } else {
                                            countdownView.setText(getString(R.string.work_order_appointment_available));
                                        }
                                    }

                                }
                                // The flag key combines the current uid and the peer, so the tip
                                // is inserted at most once for each pair of users.
                                boolean oldAction = (boolean) SharedPreferenceUtils.get(AuthModel.get().getCurrentUid() + "_" + sessionId, false);
                                if (!TextUtils.isEmpty(lastOrderInfo.getTips()) && !oldAction) {
                                    // Set before the message is saved, so a repeat load does not
                                    // insert the tip again.
                                    SharedPreferenceUtils.put(AuthModel.get().getCurrentUid() + "_" + sessionId, true);
                                    // The tip is built as a custom message shown as sent by the
                                    // current user with success status, and passed to
                                    // saveMessageToLocal instead of being sent.
                                    ImTipAttachment imTipAttachment = new ImTipAttachment(36, 363);
                                    imTipAttachment.setMsg(lastOrderInfo.getTips());
                                    IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, imTipAttachment);
                                    imMessage.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
                                    imMessage.setStatus(MsgStatusEnum.success);
                                    IMNetEaseManager.get().saveMessageToLocal(imMessage, true);
                                }
                                // oldAction跟随uid
                            }
                        }
                    });
        }
    }

    /**
     * True between onResume and onStop; command toasts show only in that window.
     */
    private boolean isForeground = false;

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Keeps only notifications for this peer's P2P session.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P)
                return;
            showCommandMessage(message);
        }
    };

    protected void showCommandMessage(CustomNotification message) {
        if (!isForeground) {
            return;
        }
        String content = message.getContent();
        JSONObject json;
        try {
            json = JSON.parseObject(content);
            // getIntValue returns 0 when "id" is missing, so that case falls to default. Only id 1
            // shows the typing toast; every other id is ignored.
            int id = json.getIntValue("id");
            switch (id) {
                case 1:
                    ToastUtils.showToast("对方正在输入...");
                    break;
                case 2:
                    return;
                default:
                    return;
            }

        } catch (Exception e1) {

            // Content that fails to parse is logged and shows nothing.
            e1.printStackTrace();

        }
    }

    /**
     * 启动聊天
     *
     * @param context 上下文
     * @param account 聊天对象帐号
     */
    public static void start(Context context, String account) {
        // Launches with only the account and customization extras.
        Intent intent = new Intent();
        startWithIntent(context, account, intent);
    }

    public static void startForChallenge(Context context, String account, String nick) {
        startWithIntent(context, account, new Intent());
    }

    private void updateStatusView(long userId) {
        UserModel.get().getUserOnLineStatus(AuthModel.get().getCurrentUid(), userId)
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<Boolean>() {
                    @Override
                    public void acceptThrowable(Boolean isOnline, Throwable e) {
                        if (isOnline != null && e == null) {
                            View statusView = findViewById(R.id.tv_status);
                            statusView.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * 师徒关系建立成功时弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMentoringSuccessEvent(MentoringSuccessEvent event) {
        new BuildMentoringSuccessDialog().showDialog(getSupportFragmentManager());
    }

    /**
     * 启动聊天，并标记是否来自语音匹配
     * @param context 上下文
     * @param account 聊天对象帐号
     * @param isFromVoiceMatch 是否来自语音匹配
     */
    public static void start(Context context, String account, boolean isFromVoiceMatch) {
        // Same check as startWithIntent, but this path adds no FLAG_ACTIVITY_NEW_TASK.
        if (TextUtils.isEmpty(account) || !StringUtils.isNumber(account)) {
            AbsNimLog.e("contactId-invalid-" + account);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.putExtra("isFromVoiceMatch", isFromVoiceMatch);
        intent.setClass(context, NimP2PMessageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of stacking a
        // second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    public static void startFromMatch(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("isByMatch", true);
        startWithIntent(context, account, intent);
    }

    public static void startWithGameId(Context context, String account, String gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        startWithIntent(context, account, intent);
    }

    /**
     * Empty or non-numeric accounts are only logged and dropped, since the activity parses
     * sessionId as a long. Extras already on the caller's intent are kept.
     */
    public static void startWithIntent(Context context, String account, Intent intent) {
        if (TextUtils.isEmpty(account) || !StringUtils.isNumber(account)) {
            AbsNimLog.e("contactId-invalid-" + account);
            return;
        }
        if (intent == null)
            intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        // NEW_TASK lets callers launch from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        if (event.uid != Long.valueOf(sessionId)) {
            return;
        }
        // If the peer is already liked, the follow view is hidden; otherwise a tap on it sends a
        // praise request, except for special accounts.
        if (event.isLiked) {
            attentionView.setVisibility(View.GONE);
        } else {
            if (isSpecialAccount(sessionId))
                return;
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PraiseModel.get().praise(Long.valueOf(sessionId), true).subscribe();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceShakeHeart(VoiceShakeHeartEvent event) {
        // Shows the dialog on the main thread under the tag "shake_heart".
        ShakeHeartDialogFragment heartDialogFragment = ShakeHeartDialogFragment.newInstance(event.showTextHint);
        heartDialogFragment.show(getSupportFragmentManager(), "shake_heart");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Only events about this peer are handled, and only when the peer is not the current user.
        if (event.getLikedUid() == Long.valueOf(sessionId) && Long.valueOf(sessionId) != AuthModel.get().getCurrentUid()) {
            if (event.isFailed()) {
                toast(event.getError());
            } else {
                attentionView.setVisibility(View.GONE);
                // The listener is cleared along with hiding the view, so a stale tap cannot send
                // another praise.
                attentionView.setOnClickListener(null);
                toast(event.isPraise() ? R.string.attention_success : R.string.cancel_fan_success);
            }
        }
    }
}
