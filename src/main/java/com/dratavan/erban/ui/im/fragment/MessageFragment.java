/*
 * Runs a chat screen: it reads the session account and type from its arguments, builds the message
 * list and input panels around a shared Container, and registers SDK observers that pass incoming
 * messages, custom notifications and read receipts to the list panel. Every outgoing message,
 * including game invitations and tip messages, goes through sendMessage. That method asks the
 * server whether chatting is allowed, and only then adds push settings, may turn the message into
 * a robot message, and hands it to the SDK. The game button, an optional liked-games strip and
 * RxBus subscriptions start game invitations under a shared cooldown and post result tips. The
 * lifecycle callbacks depend on one another: onCreateView builds the root view, and
 * onActivityCreated creates the panels that onResume, onPause and onDestroy then use.
 */
package com.dratavan.erban.ui.im.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.ui.im.GreetPresenter;
import com.dratavan.erban.ui.im.MessageListPanelEx;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.chat.ChatViewHolders;
import com.dratavan.erban.ui.im.chat.MVHChatterBoxStart;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.chatterbox.ChatterBoxHelper;
import com.dratavan.xchat_android_core.im.chatterbox.HideInputEvent;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.im.game.GameResultEvent;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息收发模块
 */
public class MessageFragment extends TFragment implements ModuleProxy, MessageListPanelEx.MessagePanelCallback {
    // 会话窗口的定制信息
    protected SessionCustomization sessionCustomization;
    // p2p对方Account或者群id
    protected String account;
    /**
     * Read from the "type" argument in parseIntent; it decides team-only behaviour such as forced
     * member pushes and team @ lists.
     */
    protected SessionTypeEnum sessionType;
    // 聊天面板
    protected MessageListPanelEx messageListPanel;
    // 输入面板
    protected InputPanel inputPanel;
    /**
     * Created only when the UIKit options enable @ mentions, so every use checks for null first.
     */
    protected AitManager aitManager;
    /**
     * Each of these three subscriptions is created once during setup and disposed in onDestroy.
     */
    private Disposable gameResultDisposable;   //游戏结果

    private Disposable changeGameDisposable;
    private Disposable accostDisposable;
    /**
     * Created in onActivityCreated, so permission checks must not run before that point.
     */
    private RxPermissions permissionHelper;
    /**
     * Passed to the input panel only when the panel is first created in parseIntent, so it must be
     * set before then.
     */
    private int limitLevel;  //用户期望等级限制等级

    private boolean inRoom;  //是否在房间内
    private int currentLevel;   //用户当前等级

    /**
     * Stays false until the first checkChat response arrives, so the game button shows notChatTip
     * until the server has answered.
     */
    private boolean canChat = false;    //是否允许发消息

    /**
     * Default hint, replaced by any non-empty message returned from the chat check.
     */
    private String notChatTip ="请联系管理员";

    /**
     * Inflated in onCreateView; parseIntent and the game setup look up their child views through
     * it.
     */
    private View rootView;

    /**
     * 消息接收观察者
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        // The SDK may call with an empty batch; nothing is shown or acknowledged in that case.
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // 处理新收到的消息
            messageListPanel.onIncomingMessage(filterLoadedMessage(messages));
            // Runs after the panel has the new messages, so the receipt covers what is now shown.
            sendMsgReceipt(); // 发送已读回执
        }
    };

    /**
     * Receives custom notifications and treats any whose JSON content maps to an ImGameInfo with a
     * game URL as an invitation to open the game.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) return;

            try {
                // The content is parsed with fastjson and serialized again, then mapped with Gson;
                // malformed JSON throws and is caught below, so the notification is ignored.
                JSON json = JSON.parseObject(customNotification.getContent());
                Gson gson = new Gson();
                ImGameInfo gameInfo = gson.fromJson(json.toJSONString(), ImGameInfo.class);
                // Notifications without a game URL are ignored, so unrelated custom notifications
                // have no effect.
                if (gameInfo==null || TextUtils.isEmpty(gameInfo.getGameUrl())) return;
                messageListPanel.updateGameInfo(gameInfo);
                // The list panel is updated first so the invitation card reflects the new state
                // before the game activity opens with the current user id and the game uuid.
                PlayGameActivity.startImGame(getActivity(), gameInfo.getGameUrl(), AuthModel.get().getCurrentUid(),
                         gameInfo.getUuId());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /** 消息已读回执观察者 */
    private Observer<List<MessageReceipt>> receiptObserver =
            new Observer<List<MessageReceipt>>() {
                @Override
                public void onEvent(List<MessageReceipt> messageReceipts) {
                    // The receipt contents are not used; the list panel works out read state again
                    // on its own.
                    receiveReceipt();
                }
            };


    /**
     * Set only when the screen was opened with isByMatch; otherwise it stays null.
     */
    private RecyclerView recyclerView;
    private FrameLayout gameLayout;

    /**
     * ***************************************** 生命周期 *****************************************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the custom chat view holders before any panel can create rows.
        ChatViewHolders.register();
        rootView = inflater.inflate(R.layout.nim_msg_fragment, container, false);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        // Runs before parseIntent, so only rootView and the arguments are available here; the
        // panels do not exist yet.
        initGameButton();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to this fragment so permission requests follow its lifecycle.
        permissionHelper = new RxPermissions(this);
        // Creates the panels that onResume uses, so it must run before the fragment resumes.
        parseIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        // the chatter box sends to the chat on screen, also when this one comes back on top
        ChatterBoxHelper.sessionId = account;
        // 设置当前会话
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        // The hardware volume keys then control the voice-call stream while the chat is visible.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the foreground chat set in onResume, so the SDK no longer treats this session as
        // open while the screen is hidden.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        // Removes the same three observers that parseIntent added, with the same receipt-option
        // check.
        registerObservers(false);
        if (gameResultDisposable != null) {
            gameResultDisposable.dispose();
        }
        if (changeGameDisposable != null) {
            changeGameDisposable.dispose();
        }
        if (null != accostDisposable) {
            accostDisposable.dispose();
        }
        // The input panel and @ manager may be null if the fragment is destroyed before
        // parseIntent ran.
        if (inputPanel != null) inputPanel.onDestroy();
        if (aitManager != null) {
            aitManager.reset();
        }
        //退出时取消未结束的约战
        if (messageListPanel.hasPendingGameInvite()) {
            // The invitation cooldown is cleared, and a tip of type 361 is sent through the normal
            // send path so the other side sees the cancellation.
            ImGameMode.get().resetTime();
            sendTipMessage("约战已取消", 361);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) aitManager.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ************************* 消息收发 **********************************
     */
    // 是否允许发送消息
    protected boolean isAllowSendMessage(final IMMessage message) {
        // Subclasses can override this to block messages before the account and permission checks
        // run.
        return true;
    }

    /**
     * 检查聊天权限后发送消息
     *
     * @param message 要发送的消息
     */
    @Override
    public boolean sendMessage(final IMMessage message) {
        // The returned boolean only reports that these two checks passed; the actual send happens
        // later, after the asynchronous permission check, and may still be refused.
        if (!isAllowSendMessage(message)) {
            return false;
        }
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // Every send asks the server again, so a permission change takes effect on the next
        // message; the callback reads the canChat field that checkChatPermission has just updated.
        checkChatPermission(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (canChat) {
                    sendMessageInternal(message);
                } else {
                    ToastUtils.showToast(notChatTip);
                }
            }
        });
        return true;
    }

    /**
     * Prepares and sends a message: member push, then possible robot conversion, then push content
     * on the message that is actually sent.
     */
    private void sendMessageInternal(IMMessage message){
        appendTeamMemberPush(message);
        final IMMessage robotMessage = changeToRobotMsg(message);
        appendPushConfig(robotMessage);
        // The second argument is false, so this is sent as a new message and not as a resend.
        NIMClient.getService(MsgService.class).sendMessage(robotMessage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        // Only failure codes go to the extra handling; successes and exceptions
                        // leave the message as the SDK marks it.
                        sendFailWithBlackList(code, robotMessage);
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        // The message is added to the list right away, without waiting for the send callback, so
        // its status changes as the SDK reports it.
        messageListPanel.onMsgSend(robotMessage);

        if (aitManager != null) {
            // Clears the collected @ state so the next message starts with no mentions.
            aitManager.reset();
        }
    }

    /**
     * Called from the receipt observer; the list panel refreshes read marks.
     */
    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }

    /**
     * ****************************** 输入面板control ***********************************
     */
    @Override
    public boolean isLongClickEnabled() {
        // Long-press actions on messages are turned off while a voice clip is being recorded.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        // Robot footers only work when @ mentions are enabled.
        if (aitManager == null) {
            return;
        }
        if (messageListPanel.isSessionMode()) {
            // Assumes a footer click comes from a robot message, so the attachment is cast
            // directly.
            RobotAttachment robotAttachment = (RobotAttachment) message.getAttachment();

            UserInfo userInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(robotAttachment.getFromRobotAccount());
            // Inserts an @ for the robot at the current cursor position in the input box.
            aitManager.insertAitRobot(userInfo.getAccount(), userInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.onInputPanelExpand();
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messages) {
        // Used both for history loads and for the incoming messages in messageObserver, so both
        // share the same filtering rules.
        return IMMessageManager.filterMessage(messages);
    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // Returns a new list; with no customization or no actions the input panel gets an empty
        // action list.
        List<BaseAction> actions = new ArrayList<>();
        if (sessionCustomization != null && sessionCustomization.actions != null) {
            actions.addAll(sessionCustomization.actions);
        }

        return actions;
    }

    /**
     * ******************************** 观察者 **********************************
     */
    private void registerObservers(boolean register) {
        // The same method both adds and removes observers, so registration and removal stay in
        // step.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeCustomNotification(customNotificationObserver, register);
        // The receipt observer is added and removed only when the UIKit options enable receipts,
        // and the same flag is read both times.
        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            service.observeMessageReceipt(receiptObserver, register);
        }
    }

    /**
     * Before an image action runs, it asks for storage and camera permission; its success callback
     * runs only if both are granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onNimImageActionEvent(NimImageActionEvent imageActionEvent) {
        //申请权限
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    // RxPermissions emits a single value that is true only when every requested
                    // permission is granted.
                    if (granted) {
                        imageActionEvent.getSuccess().accept(granted);
                    } else {
                        ToastUtils.showToast(getString(R.string.ask_again));
                    }
                });
    }

    /**
     * Same pattern as the image action, but for storage and microphone before audio input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onNimAudioChatEvent(NimAudioChatEvent nimAudioChatEvent) {
        //申请权限
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        nimAudioChatEvent.getSuccess().accept(granted);
                    } else {
                        ToastUtils.showToast(getString(R.string.ask_again));
                    }
                });
    }

    /**
     * Wraps RxPermissions so the request is made through the fragment's helper; callers must
     * subscribe for the dialog to appear.
     */
    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permissions) {
        return permissionHelper.request(permissions);
    }

    /**
     * Gives the input panel the first chance to handle Back by collapsing; if it collapses, the
     * event is used up.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }
        // Only when nothing was collapsed does the list panel get a chance to handle Back.
        return messageListPanel.onBackPressed();
    }

    /**
     * For team sessions with @ mentions, makes the message force-push its own content to the
     * members mentioned.
     */
    private void appendTeamMemberPush(IMMessage message) {
        if (aitManager == null) {
            return;
        }

        // Only team sessions get forced pushes; P2P messages pass through unchanged.
        if (sessionType == SessionTypeEnum.Team) {
            List<String> pushList = aitManager.getAitTeamMember();
            // With no one mentioned, the message keeps its default push behaviour.
            if (pushList == null || pushList.isEmpty()) {    // 如果被@的人为空
                return;
            }

            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePush(true);
            memberPushOption.setForcePushContent(message.getContent());
            memberPushOption.setForcePushList(pushList);
            message.setMemberPushOption(memberPushOption);
        }
    }

    /**
     * Lets an app-level provider set push text and payload; missing or empty values leave the
     * message's own settings in place.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            if (!TextUtils.isEmpty(content)) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
    }

    /**
     * Picks the message to send: it may be the original, or a new robot message when chatting with
     * a robot or when a robot is @ mentioned.
     */
    private IMMessage changeToRobotMsg(IMMessage src) {
        if (aitManager == null) {
            return src;
        }

        // A message that is already a robot message is never wrapped again.
        if (src.getMsgType() == MsgTypeEnum.robot) {
            return src;
        }

        // When the chat partner is a robot, the session id doubles as the robot account.
        if (isChatWithRobot()) {
            // Only text with non-null content becomes a robot message; any other type is sent as
            // it is.
            if (src.getMsgType() == MsgTypeEnum.text
                    && src.getContent() != null) {
                // Empty text is replaced with a single space before being passed to the robot
                // message.
                String text = " ";
                if (!src.getContent().equals("")) {
                    text = src.getContent();
                }
                return MessageBuilder.createRobotMessage(
                        src.getSessionId(),
                        src.getSessionType(),
                        src.getSessionId(),
                        text,
                        "01",
                        text,
                        null,
                        null
                );
            } else {
                return src;
            }  // 非文本消息不支持机器人
        } else {
            // When the partner is not a robot, conversion happens only if a robot was @ mentioned
            // in the text.
            String content = src.getContent();
            String robotAccount = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robotAccount)) {
                return src;
            }
            // The @ text for the robot is removed from the body; if nothing is left, a single
            // space is used, while the full original content is still passed as the message
            // content.
            String robotContent = aitManager.removeRobotAitString(content, robotAccount);
            String text = " ";
            if (!robotContent.equals("")) {
                text = robotContent;
            }
            return MessageBuilder.createRobotMessage(
                    src.getSessionId(),
                    src.getSessionType(),
                    robotAccount,
                    content,
                    "01",
                    text,
                    null,
                    null
            );
        }
    }

    /**
     * A session counts as a robot chat when the UIKit robot provider knows the session account.
     */
    private boolean isChatWithRobot() {
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(account) != null;
    }

    /**
     * Handles one specific failure code; all other failure codes leave the message as the SDK
     * marked it.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        if (code == 7101) {
            // The failed message is marked successful and saved, so it is not shown as failed; a
            // local tip then explains why.
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent(BasicConfig.INSTANCE.getAppContext().getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            // The tip is stored only on this device, with unread counting turned off, so it does
            // not raise the session's unread badge.
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    /**
     * 需在创建输入面板之前设置
     *
     * @param limitLevel
     */
    public void setLimitLevel(int limitLevel) {
        // Only the first InputPanel creation reads this, so it must be called before
        // onActivityCreated.
        this.limitLevel = limitLevel;
    }


    /**
     * Also read only when the input panel is first created, together with limitLevel.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * Reads the fragment arguments and sets up panels, the @ manager, observers and RxBus
     * subscriptions, then runs the first chat-permission check; account must be present, since it
     * is compared and parsed below.
     */
    private void parseIntent() {
        account = getArguments().getString("account");
        // The shared chatter box state is reset and pointed at this session before anything can
        // send through it.
        ChatterBoxHelper.reset();
        ChatterBoxHelper.sessionId = account;
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        inRoom = getArguments().getBoolean("inRoom", false);
        // The in-room flag is shared through ImGameMode so game code elsewhere can read it.
        ImGameMode.get().inRoom = inRoom;
        //如果是机器人和小秘书 隐藏游戏按钮
        if (inRoom || account.equals(String.valueOf(NimP2PMessageActivity.chatBotUid)) || Objects.equals(account, String.valueOf(NimP2PMessageActivity.secretaryUid)) || Objects.equals(account, String.valueOf(NimP2PMessageActivity.officialAccountUid))) {
            // The game button is hidden inside a room and for the chat bot, secretary and official
            // accounts.
            rootView.findViewById(R.id.iv_game).setVisibility(View.GONE);
        }
        initMatchGameView();

        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        sessionCustomization = (SessionCustomization) getArguments().getSerializable("customization");

        Container container = new Container(getActivity(), account, sessionType, this);

        // A panel is created the first time; later calls reload the existing panel with the new
        // container and anchor.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false, false);
        } else {
            messageListPanel.reload(container, anchor);
        }

        // 初始化inputpanel/
        if (inputPanel == null) {
            // Limit levels are passed only here, on first creation; the reload branch does not
            // apply them again.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(sessionCustomization);
            inputPanel.setLimitLevel(limitLevel, currentLevel);

        } else {
            inputPanel.reload(container, sessionCustomization);
        }

        // Accounts marked special by NimP2PMessageActivity get no bottom input layout.
        inputPanel.setBottomLayoutVisibility(!NimP2PMessageActivity.isSpecialAccount(account));


        // 初始化 群组@功能
        initAitManager();

        // Must follow initAitManager and the panel setup, because robot mode changes how the input
        // panel behaves.
        inputPanel.switchRobotMode(isChatWithRobot());
        // 观察者
        registerObservers(true);

        if (sessionCustomization != null) {
            // A background from the customization is applied only when one was supplied.
            messageListPanel.setChattingBackground(sessionCustomization.backgroundUri, sessionCustomization.backgroundColor);
        }

        // Each game result posted on RxBus becomes a tip of type 362 in this chat, once the game
        // name has been fetched by id.
        gameResultDisposable = RxBus.get().observe(GameResultEvent.class).subscribe(event -> {
            GameModel.get().getGameInfoById(event.resultBean.getGameId()).subscribe(bean -> {
                // A draw names the first two users; for example a game named X with users A and B
                // gives "【X】A对战B为平局". Otherwise the first winner and first loser are named.
                if (event.resultBean.getResultType().equals("draw")) {
                    sendTipMessage("【" + bean.getGameName() + "】"
                            + event.resultBean.getUsers().get(0).getName()
                            + "对战"
                            + event.resultBean.getUsers().get(1).getName()
                            + "为平局", 362);
                } else {
                    sendTipMessage("【" + bean.getGameName() + "】"
                            + event.resultBean.getWinners().get(0).getName()
                            + "战胜"
                            + event.resultBean.getFailers().get(0).getName(), 362);
                }
            }, Throwable::printStackTrace);
        });
        // The flag is stored statically so the chatter box start view holder can read it.
        MVHChatterBoxStart.isFromHome = getArguments().getBoolean("chatter_box", false);
        if (MVHChatterBoxStart.isFromHome) {
            ChatterBoxHelper.sendInitTips(account);
        }

        // When opened with ACCOST, a greeting may be sent automatically, but only for a numeric,
        // positive partner uid.
        if (getArguments().getBoolean("ACCOST", false)) {
            long uid = 0L;
            try {
                // A non-numeric account leaves uid at 0, so no greeting is sent.
                uid = Long.valueOf(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uid > 0) {
                final GreetPresenter greetPresenter = new GreetPresenter(account);
                // The greeting is fetched only when the presenter reports isGreeted() as true.
                if (greetPresenter.isGreeted()) {
                    accostDisposable = greetPresenter.getGreetMessage(AuthModel.get().getCurrentUid(), uid).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // An empty greeting is skipped; a non-empty one goes through
                            // sendMessage and so through the permission check.
                            if (!TextUtils.isEmpty(s)) {
                                sendMessage(MessageBuilder.createTextMessage(container.account
                                        , container.sessionType, s));
                            }
                        }
                    });
                }
            }
        }
        // The first check only updates canChat and the input panel's hint; there is no callback.
        checkChatPermission(null);
    }

    /**
     * Asks the server whether the current user may chat with the account, stores the answer in
     * canChat and notChatTip, pushes both to the input panel, then calls the optional listener.
     */
    private void checkChatPermission(final Consumer<Boolean> listener) {
        // The account is parsed as a long, so this path expects a numeric P2P account.
        UserModel.get().checkChat(Long.parseLong(account)).subscribe(new DontWarnObserver<Boolean>() {
            @Override
            public void accept(Boolean aBoolean, String s) {
                // A null answer counts as not allowed.
                canChat = aBoolean!=null ? aBoolean : false;
                notChatTip = TextUtils.isEmpty(s) ? notChatTip : s;
                inputPanel.setCanChat(canChat);
                inputPanel.setNotCanChatTip(notChatTip);
                if (listener!=null){
                    try {
                        // The listener receives the raw answer, which may be null; errors it
                        // throws are logged and not passed on.
                        listener.accept(aBoolean);
                    } catch (Exception e) {
                        Log.e("MessageActivity", "checkChatPermission err: "+e.getMessage());
                    }
                }
            }
        });
    }

    private void initAitManager() {
        // The @ manager is built only when the UIKit options enable it, and it must be built after
        // the input panel exists.
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            // Team member mentions are scoped to the team id only in team sessions when enabled;
            // otherwise null is passed.
            aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? account : null, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            // Links both ways: the input panel reports text edits to the manager, and the manager
            // writes mention changes back.
            aitManager.setTextChangeListener(inputPanel);
        }

    }


    /**
     * Sets up the game button, listens for game-change requests and, when a gameId argument is
     * given, sends that game's invitation directly.
     */
    private void initGameButton() {
        // The button is hidden when games are switched off or during market checking, but its
        // click listener is still attached below.
        if (!ImGameMode.gameSwitch || MarketVerifyModel.get().isMarketChecking()){
            rootView.findViewById(R.id.iv_game).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.iv_game).setOnClickListener(v -> {
            // Before the first permission answer arrives, canChat is false, so the click shows the
            // hint.
            if (canChat) {
                inputPanel.hideInputMethod();
                inputPanel.collapse(true);
                showGamePicker();
            }else {
                // Shows the server hint when chat is not allowed.
                ToastUtils.showToast(notChatTip);
            }
        });
        //更换游戏
        changeGameDisposable = RxBus.get().observe(ChangeGameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showGamePicker());
        //带有游戏id时直接发游戏消息
        String gameId = getArguments().getString("gameId");
        // Runs from onCreateView, so the game info is fetched asynchronously and the invitation is
        // sent when the fetch completes.
        if (!TextUtils.isEmpty(gameId)) {
            GameModel.get().getGameInfoById(gameId)
                    .subscribe(bean -> sendGameMessage(bean), Throwable::printStackTrace);
        }
    }

    /**
     * Opens the game dialog and logs statistics; picking a game sends an invitation unless the
     * cooldown is running.
     */
    private void showGamePicker() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game, "点击游戏面板");
        GameSelectDialog gameSelectDialog = new GameSelectDialog(getActivity(), false, "2");
        gameSelectDialog.setOnGameSelectListener(bean -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_game_choice, "点击选择游戏");
            // A cut time of 0 means the cooldown from the last invitation has ended; otherwise the
            // toast shows gameFrequency seconds.
            if (ImGameMode.get().getCutTime() == 0) {
                sendGameMessage(bean);
            } else {
                ToastUtils.showToast(ImGameMode.gameFrequency + "秒内只能发起一次哦");

            }
        });
        gameSelectDialog.show();
    }


    /**
     * Shows a horizontal strip of games the other user likes, only when the screen was opened
     * through matching.
     */
    private void initMatchGameView() {
        boolean matched = getArguments().getBoolean("isByMatch", false);
        if (matched) {
            gameLayout = rootView.findViewById(R.id.fl_game);
            gameLayout.setVisibility(View.VISIBLE);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            // Closing only hides the strip; the list and its listener stay in place.
            rootView.findViewById(R.id.iv_close).setOnClickListener(v -> gameLayout.setVisibility(View.GONE));

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            final BaseAdapter<GameInfo> adapter = new BaseAdapter<>(R.layout.item_im_user_like_game, 6);

            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.private_chat_favorite, "TA爱玩的游戏");
                // Uses the same cooldown rule as the game picker, so both entry points share one
                // timer.
                if (ImGameMode.get().getCutTime() == 0){
                    sendGameMessage(adapter.getItem(position));
                }else {
                    ToastUtils.showToast(ImGameMode.gameFrequency+"秒内只能发起一次哦");
                }
            });

            // The account is converted with AccountUtil.toLong, and the strip stays empty until
            // the list arrives.
            ImGameMode.get().getUserLikeGames(AccountUtil.toLong(account))
                    .subscribe(list -> adapter.setNewData(list));

        }
    }

    /**
     * Builds a game invitation for a P2P session, sends it and starts the shared cooldown.
     */
    private void sendGameMessage(GameInfo gameInfo) {
        ImGameAttachment imGameAttachment = new ImGameAttachment(35, 351);
        // The start time is now and the duration is ImGameMode.TIME, so the receiver can tell how
        // long the invitation stays open.
        ImGameInfo info = new ImGameInfo().setStartTime(System.currentTimeMillis())
                .setGameInfo(gameInfo).setTime(ImGameMode.TIME).setStatus(1);
        imGameAttachment.setImGameInfo(info);
        // Always sent as P2P, whatever sessionType holds.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, imGameAttachment);
        sendMessage(message);
        // The cooldown starts as soon as sendMessage returns, even though the permission check and
        // the send finish later.
        ImGameMode.get().startCountTime();  //开始发起游戏的倒计时
        // Tells the list panel that an invitation is pending, which onDestroy later checks.
        messageListPanel.onGameMessageSent();
    }

    /**
     * Wraps text in a tip attachment of the given type and sends it to the account as a P2P custom
     * message through the normal permission-checked path.
     */
    public void sendTipMessage(String tip, int type) {
        ImTipAttachment imTipAttachment = new ImTipAttachment(36, type);
        imTipAttachment.setMsg(tip);
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, imTipAttachment);
        sendMessage(message);
    }

    private void sendMsgReceipt() {
        // The list panel decides which message the read receipt refers to.
        messageListPanel.sendReceipt();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent antiSpamEvent) {
        // Shown whenever the anti-spam event is posted, telling the user that sending failed.
        ToastUtils.showLongToast("发送失败，Nuvo提醒您文明用语~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideInput(HideInputEvent hideInputEvent) {
        // The input panel may not exist yet if the event arrives before parseIntent.
        if (inputPanel != null) {
            inputPanel.hideInputMethod();
            inputPanel.collapse(true);
        }

    }
}
