/*
 * Runs the public chat hall screen. It builds a message list panel and an input panel around a
 * Container for the hall's room id, and implements ModuleProxy so that text sent from the input
 * panel comes back through sendMessage. Main-thread EventBus handlers and RxBus subscriptions feed
 * it @-contact changes, incoming messages, gift animations, avatar taps and game results, invites
 * and cancels. Shared state is the pair of @ lists plus a confirmed-contact map, and a FIFO queue
 * of gift animations played one dialog at a time. The call order is: onCreate creates the
 * disposables and registers, onCreateView inflates rootView, onActivityCreated runs init, and
 * onDestroy tears it all down.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.widget.UserCardMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.event.PublicChatHallAvatarClickEvent;
import com.dratavan.erban.event.PublicChatHallSelectFriendEvent;
import com.dratavan.erban.chat_hall.helper.AitHelper;
import com.dratavan.erban.chat_hall.dialog.GiftAnimationDialog;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.erban.public_chat_hall.module.PublicChatHallMessageListPanel;
import com.dratavan.erban.public_chat_hall.module.PublicChatHallInputPanel;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.widget.UserCardDialog;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.im.game.GameResultEvent;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.room.game.CancelGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类 描 述：聊天大厅
 */
public class PublicChatHallFragment extends TFragment implements ModuleProxy {
    /**
     * Inflated in onCreateView and read by findViews to build both panels and the game button, so
     * findViews must not run before the view exists.
     */
    protected View rootView;

    /**
     * 聊天室字段
     */
    private static ChatRoomSessionCustomization customization;

    /**
     * Built on the first findViews call and reloaded with a fresh Container on later calls. Most
     * handlers call it without a null check, so they depend on init having run.
     */
    protected PublicChatHallMessageListPanel messageListPanel;
    protected PublicChatHallInputPanel inputPanel;
    /**
     * Set by init from the hall id, turned into a string. It is the session id for the Container
     * and for @ messages.
     */
    private String roomId;

    /**
     * Created only when both ait options are enabled; otherwise it stays null, which is why
     * callers check it first.
     */
    protected AitManager aitManager;
    /**
     * aitAccounts and aitNames are parallel lists, so index i names the same contact in both.
     * Every add and remove touches both lists at the same index to keep them aligned.
     */
    private List<String> aitAccounts = new ArrayList<>();
    private List<String> aitNames = new ArrayList<>();
    /**
     * Holds only the contacts confirmed through AitContactAddEvent. When it is non-empty,
     * sendMessage turns the outgoing text into an @ message.
     */
    private Map<String, String> aitAccountNames = new Hashtable<>();

    /**
     * Created in onCreate and cleared in onActivityCreated before init adds its subscriptions
     * again, so a rebuilt view does not stack duplicates. It is disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    private GiftAnimationDialog giftDialog;
    /**
     * The head of the queue is the event whose animation is on screen. It is removed only when
     * that dialog is dismissed.
     */
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftEventQueue = new LinkedList<>();


    /**
     * Builds a game invite carrying the current time, the chosen game, ImGameMode.TIME, the user's
     * nick and status 1, then sends it to the hall. An earlier game still inside its window is
     * cancelled first, both locally and through ImGameMode.
     */
    private void sendGameMessage(GameInfo gameInfo) {

        ImGameAttachment attachment = new ImGameAttachment(35, 351);
        ImGameInfo imGameInfo = new ImGameInfo()
                .setStartTime(System.currentTimeMillis())
                .setGameInfo(gameInfo)
                .setTime(ImGameMode.TIME)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick())
                .setStatus(1);
        attachment.setImGameInfo(imGameInfo);

        if (ImGameMode.get().getImGameInfo() != null) {
            // The window is TIME seconds converted to ms. Example: if TIME were 30 and the last
            // game started 20000 ms ago, start + 30000 is still ahead of now, so that game is
            // cancelled.
            if (ImGameMode.get().getImGameInfo().getStartTime() + ImGameMode.TIME * 1000 > System.currentTimeMillis()) {
                messageListPanel.cancelGame();
                ImGameMode.get().cancelGame(ImGameMode.get().getImGameInfo().getUuId()).subscribe();
                messageListPanel.updateGameInfo(imGameInfo);
            }
        }


        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", attachment);
        // The countdown starts before the send result arrives, so it runs whether or not the send
        // succeeds. showGamePicker refuses a new game until getPubHallCutTime() is back to 0.
        ImGameMode.get().startPubCountTime();
        PublicChatHallModel.get().sendChatRoomMessage(message, true)
                .subscribe((aVoid, throwable) -> {
                    // On success the invite is listed and the game marked started. The stored info
                    // takes the message uuid, which later cancels use through getUuId.
                    if (throwable == null) {
                        messageListPanel.onMsgSend(message);
                        messageListPanel.onGameStart();
                        ImGameMode.get().setImGameInfo(imGameInfo.setUuId(message.getUuid()));
                    } else {
                        // If the error text contains "13004", the user sees a mute toast. The
                        // minutes are getTempMuteDuration()/60 in integer division, so 150 gives
                        // 2.
                        if (throwable.getMessage().contains("13004")) {
                            long muteTime = PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration();
                            ToastUtils.show("你已被禁言，剩余" + muteTime / 60 + "分钟。Zelo提醒您文明用语");
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void findViews() {
        // The Container ties this fragment as ModuleProxy to the hall room as a ChatRoom session;
        // the panels use it to call back into sendMessage and the other proxy methods.
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);

        if (this.messageListPanel == null) {
            messageListPanel = new PublicChatHallMessageListPanel(container, rootView);
        } else {
            messageListPanel.reload(container);
        }

        if (this.inputPanel == null) {
            inputPanel = new PublicChatHallInputPanel(container, rootView, getActionList(), false);
        } else {
            inputPanel.reload(container, null);
        }

        // Ait support is wired only when both option flags are true. The watcher is added on every
        // findViews call, while the manager itself is created once.
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot) {
            if (aitManager == null) {
                aitManager = new AitManager(getContext(), null, true);
            }
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }

        // The game button is hidden when the game switch is off or market checking is on. The
        // click listener below is attached either way.
        if (!ImGameMode.gameSwitch || MarketVerifyModel.get().isMarketChecking()) {
            rootView.findViewById(R.id.iv_game).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.iv_game).setOnClickListener(view -> {
            // The keyboard is hidden and the input panel collapsed before the picker opens, so the
            // picker is not covered.
            inputPanel.hideInputMethod();
            inputPanel.collapse(true);
            showGamePicker();
        });
    }

    public static PublicChatHallFragment newInstance() {
        return new PublicChatHallFragment();
    }

    /**
     * Shows the queue head's gift. Its dismiss listener removes that head and, if another event
     * with gift info waits and the host is still alive, shows it next. Each dismissal therefore
     * advances the queue by exactly one.
     */
    private void showGiftAnimation() {
        if (giftEventQueue.size() == 0) {
            return;
        }
        /**
         * 接收礼物动画弹窗
         */
        giftDialog = new GiftAnimationDialog(getContext(), giftEventQueue.peekFirst().getGiftReceiveInfo());
        giftDialog.setOnDismissListener(dialog -> {
            giftEventQueue.pollFirst();
            PublicChatHallPlayGiftAnimationEvent event = giftEventQueue.peekFirst();
            // The chain stops when no event follows or the next one carries no gift info.
            if (event == null || event.getGiftReceiveInfo() == null) {
                return;
            }
            if (getActivity() != null && !getActivity().isFinishing() && !isDestroyed()) {
                showGiftAnimation();
            } else {
                // When the activity is finishing or the fragment is destroyed, the pending
                // animations are dropped instead of opening a dialog on a dead host.
                giftEventQueue.clear();
            }
        });
        giftDialog.show();
    }

    /**
     * 开始游戏
     */
    private void showGamePicker() {
        // A selected game is sent only when the hall cooldown reads 0. Otherwise a toast reports
        // the gameFrequency limit in seconds.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game, "点击游戏选择面板");
        GameSelectDialog gamePickerDialog = new GameSelectDialog(getActivity(), true);
        gamePickerDialog.setOnGameSelectListener(game -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_choice, "点击选择游戏");
            if (ImGameMode.get().getPubHallCutTime() == 0) {
                sendGameMessage(game);
            } else {
                ToastUtils.show(ImGameMode.gameFrequency + "秒内只能发起一次哦");
            }
        });
        gamePickerDialog.show();
    }

    // 操作面板集合
    protected List<BaseAction> getActionList() {
        // A new list on each call: the static customization's actions when one is set, else empty.
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /**
     * Sends a custom tip message to the hall and adds it to the local list only after the send
     * succeeds. init uses it to announce game results.
     */
    public void sendTipMessage(String msg) {
        ImTipAttachment attachment = new ImTipAttachment(36, 362);
        attachment.setMsg(msg);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", attachment);
        PublicChatHallModel.get().sendChatRoomMessage(message, true)
                .subscribe((aVoid, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    } else {
                        messageListPanel.onMsgSend(message);
                    }
                });
    }

    /**
     * ********************** ait消息 ***********************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        // Confirms a contact picked earlier: the name comes from aitNames at the account's index
        // in aitAccounts. Accounts not in aitAccounts are ignored.
        String account = event.getAccount();
        if (account == null) {
            return;
        }
        int position = aitAccounts.indexOf(account);
        if (position != -1) {
            aitAccountNames.put(account, aitNames.get(position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        // Removes the account from the confirmed map and from both parallel lists at the same
        // index, keeping them aligned.
        String account = event.getAccount();
        if (account == null) {
            return;
        }
        aitAccountNames.remove(account);

        int position = aitAccounts.indexOf(account);
        if (position != -1) {
            aitAccounts.remove(position);
            aitNames.remove(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(PublicChatHallSelectFriendEvent event) {
        // getUids and getUserNames are read at the same index, so they must be the same length and
        // order. A pick is skipped if its name is already in the input text or its account is
        // already pending. The rest are appended to both lists and inserted through aitManager,
        // which findViews must have created.
        for (int i = 0; i < event.getUids().size(); i++) {
            String account = event.getUids().get(i);
            String name = event.getUserNames().get(i);
            if (inputPanel.containsAitName(name)) {
                continue;
            }
            if (aitAccounts.contains(account)) {
                continue;
            }
            aitAccounts.add(account);
            aitNames.add(name);
            aitManager.insertAitMember(account, name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarClick(PublicChatHallAvatarClickEvent event) {
        // The owner-info result and error are not used; the request only delays the card. The
        // sender uid is parsed from getFromAccount with Long.valueOf, which throws on a
        // non-numeric account.
        PublicChatHallModel.get().getOwnerInfo().subscribe((roomOwner, throwable) -> {
            List<UserCardMenuItem> menus = ProfileMenus.buildUserMenu(event.getContext(), Long.valueOf(event.getMessage().getFromAccount()), false,
                    new ProfileActionListener(this));
            // A static tag is set before the card opens, so any gift recharge started from it is
            // attributed to this hall.
            GiftDialog.rechargeStatTag = "公聊大厅";

            new UserCardDialog(event.getContext(), Long.valueOf(event.getMessage().getFromAccount())
                    , menus,
                    false).show();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_homepage_click, "资料卡片-主页");
        });
    }

    /**
     * ****************** Observable **********************
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent event) {
        // Every event is queued. With a dialog already showing and a head that has gift info, the
        // method returns and the dismiss chain plays the new event later. Example: A is showing
        // and B arrives, so the queue is [A, B]; dismissing A polls A and shows B. A head without
        // info makes the open dialog dismiss instead.
        giftEventQueue.add(event);
        //礼物播放
        if (null != giftDialog && giftDialog.isShowing()) {
            if (giftEventQueue.peekFirst().getGiftReceiveInfo() != null) {
                return;
            }
            if (getActivity() != null && !getActivity().isFinishing() && !isDestroyed()) {
                giftDialog.dismiss();
            }
        } else {
            showGiftAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent event) {
        // Each countdown tick refreshes the send button's state.
        inputPanel.updateSendButton();
    }

    /**
     * Stores the room id, builds the views, then subscribes to RxBus game events.
     * onActivityCreated clears disposables just before this call.
     */
    public void init(String roomId) {
        this.roomId = roomId;
        findViews();

        disposables.add(RxBus.get().toObservable(GameResultEvent.class)
                .subscribe((event) -> GameModel.get().getGameInfoById(event.resultBean.getGameId())
                        .subscribe(gameInfo -> {
                            // A draw names getUsers() entries 0 and 1; any other result names
                            // winner 0 and loser 0. Each list must therefore hold those entries.
                            if (event.resultBean.getResultType().equals("draw")) {
                                sendTipMessage("【" + gameInfo.getGameName() + "】"
                                        + event.resultBean.getUsers().get(0).getName()
                                        + "对战" + event.resultBean.getUsers().get(1).getName()
                                        + "为平局");
                            } else {
                                sendTipMessage("【" + gameInfo.getGameName() + "】"
                                        + event.resultBean.getWinners().get(0).getName()
                                        + "战胜"
                                        + event.resultBean.getFailers().get(0).getName());
                            }
                        })));

        // No observeOn here, so sendGameMessage runs on whichever thread posts ChangeUserEvent.
        disposables.add(RxBus.get().toObservable(ChangeUserEvent.class)
                .subscribe(event -> sendGameMessage(event.gameInfo)));

        disposables.add(RxBus.get().toObservable(ChangeGameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showGamePicker()));

        disposables.add(RxBus.get().toObservable(CancelGameEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    messageListPanel.cancelGame();
                }));
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are turned off while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDestroyView unregisters from EventBus, so a recreated view registers again here. The
        // isRegistered check avoids a second registration right after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        disposables.clear();
        init(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to aitManager, if it exists, and then to the input panel.
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        ToastUtils.showError("发送失败，Zelo提醒您文明用语~");
    }

    public boolean onBackPressed() {
        // The back press is consumed when the input panel collapsed something; otherwise the list
        // panel decides. With both panels null the result is false.
        if (inputPanel != null && inputPanel.collapse(true)) {
            return true;
        }

        return messageListPanel != null && messageListPanel.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disposables must exist before onActivityCreated clears it and init fills it.
        disposables = new CompositeDisposable();
        EventBus.getDefault().register(this);

        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext()
                , StatisticsProtocol.Event.EVENT_FRIENDSHIP_HALL_CLICK, "进入交友大厅", null);

        // The gift list for the hall uid is refreshed up front; the result is ignored.
        GiftModel.get().refreshGiftList(InitialModel.get().getPublicChatHallUid())
                .subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tear-down: unregister from EventBus, destroy the list, reset @ state, dispose the
        // subscriptions, cancel any game and reset ImGameMode's timer.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }

        if (null != aitManager) {
            aitManager.reset();
        }

        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }

        if (messageListPanel != null) {
            messageListPanel.cancelGame();
        }

        ImGameMode.get().resetTime();

        // The queue is emptied before the dialog is dismissed, so the dismiss listener finds no
        // next event and does not start another animation.
        giftEventQueue.clear();
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        if (inputPanel != null) {
            // The keyboard is hidden while the view still exists; EventBus is unregistered here
            // and registered again in onActivityCreated.
            inputPanel.hideInputMethod();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * ************************* 消息收发 **********************************
     */
    // 是否允许发送消息
    @Override
    public boolean sendMessage(IMMessage msg) {

        // Without a bound phone, nothing is sent and false is returned; instead a dialog offers to
        // open BinderPhoneActivity.
        com.dratavan.xchat_android_core.user.bean.UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isBindPhone()) {
            DialogManager confirmDialog = new DialogManager(getActivity());
            String text = getString(R.string.tips_need_to_bind_phone);
            SpannableStringBuilder content = new SpannableStringBuilder(text);
            // Only the last 5 characters of the tip get the app color. Example: a 20-character
            // text colors positions 15 to 20.
            content.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)),
                    text.length() - 5,
                    text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            confirmDialog.showOkDialog(content,
                    getString(R.string.label_go_to_bind_phone),
                    new DialogManager.OnOkListener() {
                        @Override
                        public void onOk() {
                            startActivity(new Intent(getContext(), BinderPhoneActivity.class));
                        }
                    });
            return false;
        }

        // The Container was built for a ChatRoom session, so incoming messages are cast to
        // ChatRoomMessage.
        ChatRoomMessage imMessage = (ChatRoomMessage) msg;

        //选择并发送了@的联系人列表
        if (aitAccountNames.size() > 0) {
            //构造消息体
            AitFriendsAttachment attachment = new AitFriendsAttachment();
            // The two numbers are passed to the attachment as given, without interpretation here.
            attachment.setFirst(28);
            attachment.setSecond(282);
            //构造消息对象
            imMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
            //构造@信息
            AitFriendsInfo info = new AitFriendsInfo();
            info.setRoomId(roomId);
            info.setAtUids(aitAccounts);
            info.setAtNames(aitNames);
            info.setContent(msg.getContent());
            // The info records the new custom message's uuid, not the uuid of the original text
            // message.
            info.setMessageId(imMessage.getUuid());
            attachment.setAitFriendsInfo(info);
        }

        // 将成员类型写入消息的 remote_ext
        ChatRoomHelper.buildMemberTypeInRemoteExt(imMessage, roomId);

        disposables.add(PublicChatHallModel.get().sendChatRoomMessage(imMessage, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aVoid, throwable) -> {
                    if (throwable != null) {
                        String message = throwable.getMessage();
                        // "13004" in the error text triggers the mute toast, using the same
                        // integer minutes as sendGameMessage. Other errors show the raw message.
                        if (throwable.getMessage().contains("13004")) {

                            long muteTime = PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration();
                            ToastUtils.show("你已被禁言，剩余" + muteTime / 60 + "分钟。Zelo提醒您文明用语");
                        } else {
                            ToastUtils.showError(message);
                        }
                    } else {

                        // After a successful send, every account in aitAccounts gets a separate
                        // P2P custom message. Its atUid and atName are the sender's own, its
                        // content is fixed text and its router type is 15. The send result is
                        // ignored.
                        if (aitAccountNames.size() > 0) {
                            AitHelper.markAitSent();
                            for (String account : aitAccounts) {
                                AitMeAttachment ait = new AitMeAttachment();
                                AitMeInfo meInfo = new AitMeInfo();
                                com.dratavan.xchat_android_core.user.bean.UserInfo userInfo2 = UserModel.get().getCacheLoginUserInfo();
                                meInfo.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                                meInfo.setAtName(userInfo2 != null ? userInfo2.getNick() : "");
                                meInfo.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                                meInfo.setContent("我在交友大厅发现好玩的东西！@你了 快点过来看看~");
                                meInfo.setRouterType(15);
                                ait.setAitMeInfo(meInfo);
                                CustomMessageConfig c = new CustomMessageConfig();
                                IMMessage message1 = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", ait, c);
                                // The message id is the P2P message's own uuid, set after
                                // MessageBuilder creates it.
                                meInfo.setMessageId(message1.getUuid());
                                NIMClient.getService(MsgService.class)
                                        .sendMessage(message1, false)
                                        .setCallback(new EmptyRequestCallback());
                            }
                        }

                        // The @ state is cleared only on success, so after a failed send the
                        // picked contacts stay selected for a retry.
                        aitAccounts.clear();
                        aitNames.clear();
                        aitAccountNames.clear();
                    }
                }));
        // The message is listed locally right away, before the send result. aitManager is reset at
        // the same moment.
        messageListPanel.onMsgSend(imMessage);
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        // The single incoming message is wrapped in a list because the list panel takes a batch.
        List<IMMessage> messages = new ArrayList<>();
        IMMessage chatRoomMessage = event.getChatRoomMessage();
        messages.add(chatRoomMessage);
        messageListPanel.onIncomingMessage(messages);
        if (chatRoomMessage.getAttachment() instanceof GameRespondAttachment) {
            GameRespondAttachment respondAttachment = (GameRespondAttachment) chatRoomMessage.getAttachment();
            // Only a game response whose getSecond() is 371 and whose start uid is the current
            // user opens the game, using the response's URL and uuid.
            if (respondAttachment.getSecond() == 371
                    && respondAttachment.getImGameInfo().getStartUid() == AuthModel.get().getCurrentUid()) {
                PlayGameActivity.startPubImGame(getActivity(), respondAttachment.getImGameInfo().getGameUrl()
                        , AuthModel.get().getCurrentUid()
                        , respondAttachment.getImGameInfo().getUuId());
            }
        }
    }

    @Override
    public void onInputPanelExpand() {
        // The list scrolls to the bottom when the input panel expands, so the newest messages stay
        // in view.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager != null) {
            // The footer message's attachment is cast to RobotAttachment. The robot is looked up
            // by account and inserted at the cursor position.
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            UserInfo robot = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robot.getAccount(), robot.getName(), inputPanel.getEditSelectionStart());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // The input panel reloads user info whenever the logged-in user's info changes.
        inputPanel.refreshUserInfo();
    }

    @Override
    public void onPause() {
        // The chatting account is cleared here and set back to the hall id in onResume, so the
        // hall is the SDK's active session only while the fragment is resumed.
        super.onPause();
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
        // 不接收任何消息通知
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
        // 接收消息通知
        NIMSDK.getMsgService().setChattingAccount(PublicChatHallDataManager.get().getPublicChatHallId() + "", SessionTypeEnum.ChatRoom);
    }

    @Override
    public void shouldCollapseInputPanel() {
        // The ModuleProxy request collapses the input panel with false, while the back press and
        // game button paths pass true.
        inputPanel.collapse(false);
    }

}
