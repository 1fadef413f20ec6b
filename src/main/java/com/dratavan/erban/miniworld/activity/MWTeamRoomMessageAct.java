/*
 * Runs a mini world group chat screen around a TeamChatFragment. onCreate binds the views and
 * registers team, member and contact observers plus an RxBus TeamEvent stream, then asks for the
 * team (cache first, network second) and asks MiniWorldRoomController to load the chat. The
 * controller answers through the MiniWorldChatView callbacks: showChatInfo fills the shared
 * chatInfo, and showStatus drives the audio room steps that set roomId and ownerUid. The observers
 * and the avatar listener must be released before the activity goes away, so the back paths and
 * onDestroy all call releaseTeamListeners.
 */
package com.dratavan.erban.miniworld.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.RoomEditDialog;
import com.dratavan.erban.avroom.widget.UserCardMenuItem;
import com.dratavan.erban.gift.callback.BaseGiftSendCallback;
import com.dratavan.erban.mvp.MiniWorldChatView;
import com.dratavan.erban.miniworld.presenter.MiniWorldRoomController;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserCardDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.event.MWChatTopicEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小世界群聊界面
 */

public class MWTeamRoomMessageAct extends BaseMessageActivity implements MiniWorldChatView, AudioPartyDialog.AudioPartyDialogListener {

    /**
     * These views are filled by the generated MWTeamRoomMessageAct_ViewBinding when
     * ButterKnife.bind runs in onCreate. unbind in onDestroy sets them to null again, which is why
     * setTitle and updateTeamInfo check them before use.
     */
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.invalid_team_tip)
    View invalidTeamTipView;
    @BindView(R.id.invalid_team_text)
    TextView invalidTeamTipText;
    @BindView(R.id.tv_mini_world_group_theme_edit)
    TextView tvThemeEdit;
    @BindView(R.id.vs_start_mw_team_tips)
    ViewStub vsStartTips;
    @BindView(R.id.tv_mini_world_group_theme)
    TextView tvTheme;

    /**
     * Created in onCreate with this activity as both context and view. It loads and renames the
     * group chat, opens world mode and leaves rooms, and reports back through the
     * MiniWorldChatView methods.
     */
    private MiniWorldRoomController presenter;

    private Unbinder unbinder;

    private Context context;
    /**
     * Stays null until showChatInfo runs. The gift, report, topic, settings and theme paths check
     * it before they read world or chat ids.
     */
    private MWChatInfo chatInfo;
    /**
     * roomId and ownerUid are set in updateRoomAndEnter and read by showError when it builds the
     * open-audio-party message. They are zero until a room status has arrived.
     */
    private long roomId;
    private long ownerUid;
    private String account;
    /**
     * Holds the last value passed to setTitle and seeds the rename dialog. It is null until a team
     * has loaded.
     */
    private CharSequence title;

    /**
     * Created in fragment(). It is used by updateTeamInfo, refreshMessageList, TeamEvent case 3
     * and sendOpenAudioPartyMessage.
     */
    private TeamChatFragment messageFragment;
    /**
     * Registered for this sessionId in onCreate and cleared in releaseTeamListeners. A tap on an
     * avatar opens a user card whose friend menu can send a gift into this team.
     */
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String account) {
            // An empty account returns early, because Long.valueOf below would throw
            // NumberFormatException on it.
            if (TextUtils.isEmpty(account)) {
                return;
            }
            List<UserCardMenuItem> items = ProfileMenus.buildFriendMenu(context, Long.valueOf(account), false, new BaseGiftSendCallback() {
                @Override
                @SuppressLint("CheckResult")
                public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> selectedMemberList, int giftCount, String comboId, boolean useGiftPurse, boolean useGiftGiven, GiftDialog.GiftSendCallback giftSendCallback) {
                    if (giftInfo == null) {
                        return;
                    }
                    //处理上报
                    if (chatInfo != null) {
                        // The report with code 2 is sent before the noble check, so it happens
                        // whether or not the gift is actually sent.
                        MiniWorldHelper.report(chatInfo.getWorldId(), 2);
                    }
                    boolean canUseGift = GiftModel.get().canUseNobleGiftOrNot(giftInfo);
                    if (canUseGift) {
                        // The server gift call comes first, then flatMap posts a team IM message
                        // built from the returned data. Only the first selected member receives
                        // the gift. On failure, doOnError notifies the callback before the
                        // subscribe error consumer logs the throwable. On success, the message is
                        // added to the list panel and the callback is told.
                        GiftModel.get()
                                .sendTeamGift(giftInfo.getGiftId(), selectedMemberList.get(0).getUid(),
                                        giftCount, comboId, useGiftPurse, sessionId)
                                .doOnError(throwable -> {
                                    if (giftSendCallback != null) {
                                        giftSendCallback.onFailure();
                                    }
                                })
                                .flatMap(result -> GiftToolbox.sendGiftTeamMessage(sessionId, result.getData()))
                                .subscribe(message -> {
                                    MessageListPanelHelper.getInstance().notifyAddMessage(message);
                                    if (giftSendCallback != null) {
                                        giftSendCallback.onSuccess();
                                    }
                                }, throwable -> Log.e("MiniWorldTeamMessage", "sendTeamGift failed", throwable));
                    } else {
                        // The level stays 0 when there is no cached user or no noble info.
                        // NobleLevelDialog is then shown with the user's level against the gift's
                        // required level.
                        int level = 0;
                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                        if (userInfo != null && userInfo.getNobleInfo() != null) {
                            level = userInfo.getNobleInfo().getLevel();
                        }
                        NobleLevelDialog dialog = new NobleLevelDialog(context, level, giftInfo.getLevel(), "送该礼物");
                        dialog.show();
                        giftSendCallback.onFailure();
                    }
                }
            });
            // rechargeStatTag is a static field, so this value stays in place until another screen
            // assigns its own.
            GiftDialog.rechargeStatTag = "小世界群聊";
            UserCardDialog dialog = new UserCardDialog(context, Long.valueOf(account), items, false);
            dialog.show();
        }
    };

    /**
     * Each ActiveEvent, delivered on the main thread, reports code 1 for the current world. Events
     * that arrive before the chat info loads are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent event) {
        if (chatInfo != null) {
            MiniWorldHelper.report(chatInfo.getWorldId(), 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent event) {
        // Topic events for other worlds are ignored. Prefixing an empty string turns the topic
        // into a String for setText.
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId()) {
            if (tvTheme != null) {
                tvTheme.setText("" + event.getTopic());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_mw_room_group_message;
    }

    /**
     * Left empty: the toolbar title and buttons are driven through the bound views and setTitle.
     */
    @Override
    protected void initToolBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. sessionId, which is inherited from BaseMessageActivity, is
        // read right after it for the avatar listener and the team lookups.
        super.onCreate(savedInstanceState);
        // This registration feeds activeReport and onChatTopic and is paired with unregister in
        // onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        context = this;
        presenter = new MiniWorldRoomController(this, this);
        account = getIntent().getStringExtra("account");
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
        // The Unbinder returned here is kept so that onDestroy can clear the bindings.
        unbinder = ButterKnife.bind(this);
        registerTeamUpdateObserver(true);
        // bindUntilEvent(DESTROY) disposes the subscription with the activity. Operations 1 and 2
        // reload team info. Operation 3 redraws the row whose index matches the event's message
        // uuid. Any other value is ignored.
        RxBus.get().toObservable(TeamEvent.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((v) -> {
                    switch (v.getOperation()) {
                        case 1:
                        case 2:
                            requestTeamInfo();
                            break;
                        case 3:
                            MessageListPanelEx messageListPanelEx = messageFragment.getMessageListPanel();
                            messageListPanelEx.refreshViewHolderByIndex(messageListPanelEx.getItemIndex(v.getMsgUuid()));
                            break;
                    }
                });
        // Team info and chat info load independently. loadGroupChat later answers through
        // showChatInfo or showEmpty.
        requestTeamInfo();
        presenter.loadGroupChat(account);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is stored even when the view is not bound yet, so the rename dialog still has
        // it.
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

    }

    @Override
    protected MessageFragment fragment() {

        // The launching Intent's extras are reused as fragment arguments, with the session type
        // forced to Team and the text/audio switch hidden. Without extras, the fragment receives
        // null arguments.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("isTextAudioSwitchShow", false);
        }
        messageFragment = new TeamChatFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        messageFragment.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);
        // The user's experience level and the configured group chat level limit are passed on for
        // the fragment to compare. Each one is skipped when its cache is empty.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.getUserLevelVo() != null) {
            messageFragment.setCurrentLevel(userInfo.getUserLevelVo().experLevelSeq);
        }
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null) {
            messageFragment.setLimitLevel(cacheInitInfo.getWorldGroupChatLevelNo());
        }
        return messageFragment;
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views. Team observers and the avatar listener are also released
        // here.
        super.onDestroy();
        // EventBus and the team listeners are released after super.onDestroy, and the view
        // bindings are cleared last.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        releaseTeamListeners();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // Team listeners are released on back press and on the back button, before the
        // activity finishes, and again in onDestroy.
        super.onBackPressed();
        releaseTeamListeners();
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.tv_mini_world_group_theme_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Listeners are released before finish(), so no team callback reaches a closing
                // screen.
                releaseTeamListeners();
                finish();
                break;
            case R.id.iv_setting:
                // Renaming needs loaded chat info and a usable context. The dialog opens with the
                // current title, and the entered name is sent to the presenter with the chat id.
                if (chatInfo == null) {
                    return;
                }
                if (!ActivityUtil.isValidContext(context)) {
                    return;
                }
                // Any exception thrown while creating or showing the dialog, including one from a
                // null title, is caught and printed, and the click is then ignored.
                try {
                    RoomEditDialog roomEditDialog = new RoomEditDialog(context, 3, title.toString());
                    roomEditDialog.show();
                    roomEditDialog.setInputListener(new RoomEditDialog.InputListener() {
                        @Override
                        public void onGroupNameInput(String groupName) {
                            presenter.updateGroupChat(chatInfo.getChatId(), groupName);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_mini_world_group_theme_edit:
                // Theme editing opens only after both the team and the chat info have loaded.
                if (team == null) {
                    return;
                }
                if (chatInfo == null) {
                    return;
                }
                MiniWorldGroupThemeActivity.start(this, chatInfo.getChatId());
                break;
        }
    }

    /**
     * Clears the avatar listener for this session and unregisters the three observers. It can run
     * more than once, for example from the back button and again from onDestroy.
     */
    private void releaseTeamListeners() {
        NimUIKitImpl.setAvatarClickListener(sessionId, null);
        registerTeamUpdateObserver(false);
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    /**
     * 注册观察者
     */
    private void registerTeamUpdateObserver(boolean register) {
        // 群信息变更
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        //监听群成员变化
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        //监听好友信息变化
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }


    /**
     * A cached team is applied synchronously. Otherwise the provider fetches it, and a failure or
     * an empty result only shows a toast.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, (success, result, code) -> {
                if (success && result != null) {
                    updateTeamInfo(result);
                } else {
                    onRequestTeamInfoFailed();
                }
            });
        }
    }

    /**
     * Updates are ignored until a team has loaded. Otherwise the first team in the list whose id
     * matches the current one is applied.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }

            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null) {
                return;
            }

            // A removal is applied only when the removed team is the current one. updateTeamInfo
            // then stores it and shows or hides the invalid-team tip from its isMyTeam flag.
            if (MWTeamRoomMessageAct.this.team != null && team.getId().equals(MWTeamRoomMessageAct.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Holds the last team passed to updateTeamInfo and stays null until the first load. Theme
     * editing and the observers depend on it.
     */
    private Team team;

    /**
     * Decides whether the invalid-team tip is shown: the tip is visible while this is false.
     */
    private boolean isMyTeam = false;

    /**
     * 更新群信息
     */
    private void updateTeamInfo(final Team teamInfo) {
        if (teamInfo == null) {
            return;
        }
        // Async fetches and observers can call in after the activity starts finishing, so those
        // late calls change nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        this.team = teamInfo;
        // On every update, the fragment receives the new team and the audio party entry is hidden.
        messageFragment.setTeam(this.team);
        isMyTeam = this.team != null && this.team.isMyTeam();
        messageFragment.setmAudioPartyOpenVisible(false);
        setTitle(this.team == null ? this.sessionId : this.team.getName());

        if (invalidTeamTipText != null) {
            // A Normal team gets one tip string, and every other type gets the other.
            invalidTeamTipText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }

        if (invalidTeamTipView != null) {
            invalidTeamTipView.setVisibility(isMyTeam ? View.GONE : View.VISIBLE);
        }
    }

    //关注联系人信息变更
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        // Every contact change, whether add, update, delete or blacklist, triggers the same full
        // list refresh. The account lists themselves are not used.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            refreshMessageList();
        }
    };

    /**
     * Member updates refresh the message list. Removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            //群成员数据更新
            refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("MiniWorldTeamMessage", "onRemoveTeamMember() called with: member = [" + member + "]");
            //群成员被踢出群聊
        }
    };

    /**
     * 通知消息内容更新
     * 群成员变更后都需要刷新消息列表里面的群通知信息
     */
    private void refreshMessageList() {
        // The refresh is skipped once the activity is finishing or destroyed, because observers
        // may still fire during teardown.
        if (!isFinishing() && !isDestroyed()) {
            messageFragment.refreshMessageList();
        }
    }

    /**
     * After toasting a non-empty message, this still sends the open-audio-party message. It uses
     * roomId and ownerUid from the last updateRoomAndEnter, and marks the sender as owner when the
     * chat creator's uid equals ownerUid.
     */
    @Override
    public void showError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg))
            toast("" + errorMsg);
        sendOpenAudioPartyMessage(roomId, ownerUid, (chatInfo.getUid() == ownerUid ? true : false), chatInfo.getWorldId());
    }

    /**
     * Dismisses the progress dialog, tells the presenter to open world mode for this world and
     * room owner, and then opens AVRoomActivity for that uid.
     */
    private void enterAudioRoom(long uid) {
        getDialogManager().dismissDialog();
        presenter.openWorldMode(chatInfo.getWorldId(), uid);
        AVRoomActivity.start(MWTeamRoomMessageAct.this, uid);
    }

    /**
     * When the presenter holds a non-empty title that differs from the room's, the room is first
     * updated with that title and its other existing settings. For example, a presenter title of
     * "A" and a room title of "B" updates the room, then enters using the returned room's uid.
     * Equal or empty titles enter at once, and an update error only dismisses the dialog.
     */
    private void updateRoomAndEnter(RoomInfo info) {
        roomId = info.getRoomId();
        ownerUid = info.getUid();
        if (!TextUtils.isEmpty(presenter.getRoomTitle()) && !presenter.getRoomTitle().equals(info.getTitle())) {
            RoomSettingModel model = new RoomSettingModel();
            model.updateRoomInfo(presenter.getRoomTitle(),
                    info.getRoomDesc(), info.getIntroduction(), info.roomPwd,
                    info.getRoomTypeLable(), info.tagId,
                    AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                    info.isHasAnimationEffect(), info.getAudioQuality(),
                    info.getLimitType(), info.isPureMode())
                    .compose(this.bindToLifecycle())
                    .subscribe(new BeanObserver<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo roomInfo) {
                            enterAudioRoom(roomInfo.getUid());
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            getDialogManager().dismissDialog();
                        }
                    });
        } else {
            enterAudioRoom(info.getUid());
        }
    }

    /**
     * Any pending dialog is dismissed first. objects[0] must match the status: a RoomInfo for 1, 2
     * and 4, and a String for 3. Statuses 1 and 4 take the same path, while 2 shows a progress
     * dialog while the presenter leaves the room.
     */
    @Override
    public void showStatus(int status, Object... objects) {
        getDialogManager().dismissDialog();
        if (presenter == null) return;
        if (status == 1) {
            updateRoomAndEnter((RoomInfo) objects[0]);
        } else if (status == 2) {
            RoomInfo roomInfo = (RoomInfo) objects[0];
            getDialogManager().showProgressDialog(this, "请稍后...");
            presenter.leaveRoom(roomInfo.getType());
        } else if (status == 3) {
            toast((String) objects[0]);
        } else if (status == 4) {
            updateRoomAndEnter((RoomInfo) objects[0]);
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * The custom message is addressed to the chat's tid as a Team session and sent through the
     * fragment's input panel, so it goes through the normal send path.
     */
    private void sendOpenAudioPartyMessage(long roomId, long uid, boolean isOwner, long worldId) {
        OpenAudioPartyAttachment openAudioPartyAttachment = new OpenAudioPartyAttachment();
        openAudioPartyAttachment.setRoomUid(uid);
        openAudioPartyAttachment.setOwnerFlag(isOwner);
        openAudioPartyAttachment.setWorldId(worldId);
        IMMessage msg = MessageBuilder.createCustomMessage(
                chatInfo.getTid(), SessionTypeEnum.Team,
                openAudioPartyAttachment);
        messageFragment.getInputPanel().sendCustomMessage(msg);
    }

    @Override
    public void openAudioParty() {
    }


    @Override
    public void onSelectRoomType(int roomType) {

    }

    @Override
    public void showToast(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void showNotice(String tip) {

    }

    /**
     * The topic, theme-edit and settings controls are shown only when the chat creator's uid
     * equals the logged-in uid. getReportMap is called with the world id and its result is not
     * used.
     */
    @Override
    public void showChatInfo(MWChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        tvTheme.setText("" + this.chatInfo.getTopic());
        boolean isOwner = this.chatInfo.getUid() == AuthModel.get().getCurrentUid() ? true : false;
        tvThemeEdit.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        ivSetting.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        MiniWorldHelper.getReportMap(chatInfo.getWorldId());
    }


    @Override
    public void showEmpty() {
        // Clears the topic and hides both owner-only controls.
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
    }

    /**
     * Puts the account and the common team session customization into the extras. CLEAR_TOP with
     * SINGLE_TOP makes Android reuse an existing instance of this screen instead of stacking a new
     * one.
     */
    public static void start(Context context, String account) {
        Intent extras = new Intent();
        extras.putExtra("account", account);
        extras.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        extras.setClass(context, MWTeamRoomMessageAct.class);
        extras.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(extras);
    }
}
