/*
 * Runs a mini-world group chat screen: it hosts a TeamChatFragment, keeps the chat's Team in sync
 * through NIM team and contact observers, and loads the world's group-chat record through
 * MiniWorldRoomController, which answers through the MiniWorldChatView callbacks such as
 * showChatInfo and showStatus. Starting an audio party follows one chain: showAudioPartyDialog,
 * AudioPartyDialog, openAudioParty, a certification check, startPartyRoom, createPartyRoom,
 * enterRoomOfType, then joinRoom or the presenter, and finally enterAudioPartyRoom, which opens
 * AVRoomActivity. The fields chatInfo, team, isInTeam, roomUid, tipsVisible and audioPartyPending
 * carry state between these steps and the EventBus and RxBus handlers. Most actions do nothing
 * until showChatInfo has stored chatInfo. Per-session NIM listeners are set in onCreate and
 * onResume, and are cleared on back navigation and on destroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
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
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.RoomEditDialog;
import com.dratavan.erban.avroom.widget.UserCardMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.erban.gift.callback.BaseGiftSendCallback;
import com.dratavan.erban.mvp.MiniWorldChatView;
import com.dratavan.erban.miniworld.presenter.MiniWorldRoomController;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.erban.ui.patriarch.confirm.ConfirmDialogHelper;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.UserCardDialog;
import com.dratavan.erban.ui.widget.giftdialog.NobleLevelDialog;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.erban.widgetutil.ProfileMenus;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.event.AudioPartyOpenEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWChatTopicEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWGroupChatMemberEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldTeamExitEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//小世界群聊
public class MiniWorldTeamMessageActivity extends BaseMessageActivity implements MiniWorldChatView, AudioPartyDialog.AudioPartyDialogListener {

    /**
     * Last Team accepted by updateTeamInfo. It stays null until the cached lookup or the fetch
     * succeeds, and the observers match incoming teams against its id.
     */
    private Team team;
    /**
     * Starts as the "isInTeam" intent extra and is then recomputed from Team.isMyTeam in
     * updateTeamInfo. It decides whether the settings icon shows and whether the audio party
     * dialog may open.
     */
    private boolean isInTeam = false;
    /**
     * Created in fragment() and used afterwards by refreshMessages, updateTeamInfo, the RxBus
     * handler and sendPartyAttachment, so those run only after the fragment exists.
     */
    private TeamChatFragment messageFragment;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.invalid_team_tip_view)
    View invalidTeamTipView;
    @BindView(R.id.invalid_team_tip_text)
    TextView invalidTeamTipText;
    @BindView(R.id.root_layout)
    View rootView;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_mini_world_group_theme_edit)
    TextView tvThemeEdit;
    @BindView(R.id.tv_mini_world_group_theme)
    TextView tvTheme;
    /**
     * The "account" intent extra, passed to presenter.loadGroupChat to load the group chat record.
     */
    private String account;

    @BindView(R.id.tv_party_tips)
    TextView tvCountParty;
    @BindView(R.id.rl_tips_party)
    RelativeLayout rlTipsParty;
    /**
     * Set only by showChatInfo. While it is null, owner checks fail and the party dialog, theme
     * edit and event filters are skipped.
     */
    private MWChatInfo chatInfo;
    /**
     * Kept by setTitle so modifyPartyName can prefill the rename dialog with the current title.
     */
    private CharSequence title;
    private MiniWorldRoomController presenter;
    /**
     * Set to 3 by startPartyRoom, then read when the create-room dialog's input calls
     * enterRoomOfType.
     */
    private int roomType;
    /**
     * Time of the last accepted party-dialog open, used for the 500 ms debounce in
     * showAudioPartyDialog.
     */
    private long lastClickTime;
    private Unbinder unbinder;
    private Context activityContext;
    /**
     * Set when enterRoomOfType reuses the user's current room without going through the presenter.
     * enterAudioPartyRoom then posts AudioPartyOpenEvent itself, and audioPartyOpen clears the
     * flag.
     */
    private boolean audioPartyPending;
    @BindView(R.id.vs_start_party)
    ViewStub vsStartTips;
    /**
     * Uid of the room being entered, set by joinRoom. audioPartyOpen and showError read it, and
     * unregisterListeners resets it to 0.
     */
    private long roomUid;
    /**
     * Registered with NimUIKitImpl under this sessionId, so the message UI can open the party
     * dialog through showAudioPartyDialog.
     */
    private AudioPartyOpenListener audioPartyOpenListener = new AudioPartyOpenListener() {
        @Override
        public void openAudioParty() {
            showAudioPartyDialog();
        }
    };

    /**
     * Builds a friend profile menu with a gift-sending callback and shows it in a UserCardDialog.
     * The argument is parsed with Long.valueOf as a user id, so a non-numeric string throws
     * NumberFormatException. An empty id does nothing.
     */
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String teamId) {
            if (!TextUtils.isEmpty(teamId)) {
                Long uid = Long.valueOf(teamId);
                List<UserCardMenuItem> mItems = ProfileMenus.buildFriendMenu(activityContext, uid, false, new BaseGiftSendCallback() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> selectedMics, int sendGiftNum, String customGiftCount, boolean isAllMicroClick, boolean selectedSameGift, GiftDialog.GiftSendCallback callback) {
                        // A null gift returns at once without calling the callback.
                        if (giftInfo == null) return;
                        if (chatInfo != null) {
                            MiniWorldHelper.report(chatInfo.getWorldId(), 2);
                        }
                        // If the gift may be used, it goes to the uid of the first selected mic,
                        // so selectedMics needs at least one entry. The server call's result is
                        // turned into a team message for sessionId, and that message is added to
                        // the message list panel before success is reported.
                        boolean flag = GiftModel.get().canUseNobleGiftOrNot(giftInfo);
                        if (flag) {
                            GiftModel.get()
                                    .sendTeamGift(giftInfo.getGiftId(), selectedMics.get(0).getUid(),
                                            sendGiftNum, customGiftCount, isAllMicroClick, sessionId)
                                    .doOnError(throwable -> {
                                        if (callback != null) {
                                            callback.onFailure();
                                        }
                                    })
                                    .flatMap(response -> {
                                        return GiftToolbox.sendGiftTeamMessage(sessionId, response.getData());
                                    })
                                    .subscribe(message -> {
                                        MessageListPanelHelper.getInstance().notifyAddMessage(message);
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    });
                        } else {
                            // Otherwise a NobleLevelDialog compares the user's noble level with
                            // the gift's level, and the send is reported as failed. The user's
                            // level counts as 0 when no noble info is cached.
                            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                            int level = 0;
                            if (userInfo != null && userInfo.getNobleInfo() != null) {
                                level = userInfo.getNobleInfo().getLevel();
                            }
                            new NobleLevelDialog(activityContext, level, giftInfo.getLevel(), "送该礼物").show();
                            callback.onFailure();
                        }
                    }
                });
                // Static tag, set before the card is shown, so any recharge started from this
                // dialog is labelled with this screen.
                GiftDialog.rechargeStatTag = "小世界群聊";
                UserCardDialog userCardDialog = new UserCardDialog(activityContext, uid, mItems, false);
                userCardDialog.show();
            }
        }
    };
    /**
     * Armed by enterAudioPartyRoom. audioPartyOpen calls presenter.openWorldMode only while this
     * is true and then clears it, so one room entry leads to at most one call.
     */
    boolean tipsVisible = false;
    /**
     * Relays team updates to updateTeamInfo, but only for the team this screen shows.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until a team has been loaded, since there is no id to match.
            if (team == null) {
                return;
            }
            // Only the first team whose id matches is applied. The loop then stops.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        // The parameter hides the field, which is why the field is reached through the qualified
        // this. The removed team goes to updateTeamInfo, which recomputes isInTeam from isMyTeam
        // and so updates the settings icon and the invalid-team tip.
        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || MiniWorldTeamMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(MiniWorldTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Any member update reloads the message list. Removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            refreshMessages();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("MiniWorldTeamMessage", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Each friend or blacklist change reloads the message list through refreshMessages.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages();
        }
    };
    /**
     * Cleared when the user closes the party tips bar, and nothing here sets it back to true.
     * After that, onChatMemberCount and updateTipsVisibility keep the bar hidden.
     */
    private boolean tipsVisibleFlag = true;
    /**
     * Latest number of people in a party. It comes from showChatInfo or MWGroupChatMemberEvent,
     * and the bar shows only when it is above 0.
     */
    private int partyCount = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.act_mini_world_group_message;
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * The extras "account" and "isInTeam" are read back in onCreate, and fragment() reuses all
     * extras as the fragment's arguments. CLEAR_TOP together with SINGLE_TOP reuses an existing
     * instance of this activity at the top of the stack instead of stacking a second one.
     */
    public static void start(Context context, String account, boolean isInTeam) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.putExtra("isInTeam", isInTeam);
        intent.setClass(context, MiniWorldTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Skipped while the activity is finishing or destroyed, because observers can fire during
     * teardown.
     */
    private void refreshMessages() {
        if (!isFinishing() && !isDestroyed()) {
            messageFragment.refreshMessageList();
        }
    }

    /**
     * Reuses the intent extras as fragment arguments and adds the Team session type and a switch
     * flag. With no extras, the fragment gets an empty bundle without those keys. It also passes
     * the cached user's experience level and the init config's group-chat level, skipping either
     * one when its cached data is missing.
     */
    @Override
    protected MessageFragment fragment() {
        // 添加Fragment
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("isTextAudioSwitchShow", false);
        } else {
            arguments = new Bundle();
        }
        messageFragment = new TeamChatFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);


        messageFragment.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            UserLevelVo levelVo = userInfo.getUserLevelVo();
            if (levelVo != null) {
                messageFragment.setCurrentLevel(levelVo.experLevelSeq);
            }
        }

        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment.setLimitLevel(initInfo.getWorldGroupChatLevelNo());
        }

        return messageFragment;
    }


    /**
     * UI 按钮点击事件
     */
    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.iv_tips_close, R.id.rl_tips_party, R.id.tv_mini_world_group_theme_edit})
    public void onViewClicked(View view) {
        // Each case handles one of the bound views named in @OnClick.
        switch (view.getId()) {
            // The back icon skips onBackPressed, so it clears the listeners itself before
            // finishing.
            case R.id.iv_back:
                unregisterListeners();
                finish();
                break;
            case R.id.iv_setting:
                // Owners get rename and others get exit, with the mute toggle first when a team is
                // loaded. Ownership comes from chatInfo, so until chatInfo loads every user sees
                // the non-owner menu.
                if (this.isGroupOwner()) {
                    PopupButton mutePopBtn = buildMuteMenuItem();
                    PopupButton modifyPopBtn = new PopupButton("修改群名", () -> modifyPartyName());
                    List<PopupButton> list = new ArrayList<>();
                    if (mutePopBtn != null) {
                        list.add(mutePopBtn);
                    }
                    list.add(modifyPopBtn);
                    this.getDialogManager().showCommonPopupDialog("", list, "取消", false);
                } else {
                    PopupButton mutePuopBtn = buildMuteMenuItem();
                    PopupButton exitGroupPopBtn = new PopupButton("退出群聊", () -> confirmExitGroup());
                    List<PopupButton> list = new ArrayList<>();
                    if (mutePuopBtn != null) {
                        list.add(mutePuopBtn);
                    }
                    list.add(exitGroupPopBtn);
                    this.getDialogManager().showCommonPopupDialog("", list, "取消", false);
                }
                break;
            case R.id.iv_tips_close:
                // Closing the tips bar lasts for the rest of this activity's life, because
                // tipsVisibleFlag is never set again.
                tipsVisibleFlag = false;
                rlTipsParty.setVisibility(View.GONE);
                break;
            case R.id.rl_tips_party:
                showAudioPartyDialog();
                break;
            // Needs both the team and chatInfo. The theme screen is opened with the chat id.
            case R.id.tv_mini_world_group_theme_edit:
                if (team != null && chatInfo != null) {
                    MiniWorldGroupThemeActivity.start(this, chatInfo.getChatId());
                }
                break;
        }
    }

    /**
     * Returns null until a team is loaded, and callers leave a null item out of the menu. The
     * label and the flag passed to setNoDisturbing are chosen from the team's current notify type:
     * Mute passes true, and any other type passes false.
     */
    private PopupButton buildMuteMenuItem() {
        PopupButton item = null;
        if (team != null) {
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                item = new PopupButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing_close), () -> setNoDisturbing(true));
            } else {
                item = new PopupButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing), () -> setNoDisturbing(false));
            }
        }
        return item;
    }

    /**
     * Resets tipsVisible and roomUid, so a later AudioPartyOpenEvent will not call openWorldMode.
     * It also removes both per-session NIM listeners and the three observers. onResume registers
     * the two listeners again, but not the observers.
     */
    private void unregisterListeners() {
        tipsVisible = false;
        roomUid = 0;
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, null);
        NimUIKitImpl.setAvatarClickListener(sessionId, null);
        registerTeamUpdateObserver(false);

    }

    /**
     * The same method turns all three observers on or off together. onCreate passes true, and
     * unregisterListeners and onDestroy pass false.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * The cached team is used when present. Otherwise it is fetched asynchronously, and a failed
     * or empty fetch ends in a toast.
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
     * Returns early for a null team and for a finishing or destroyed activity. Otherwise it stores
     * the team, pushes it to the fragment, recomputes membership and refreshes the title and the
     * views that depend on membership.
     */
    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        this.team = team;
        messageFragment.setTeam(team);
        isInTeam = (this.team != null && team.isMyTeam());
        messageFragment.setmAudioPartyOpenVisible(isInTeam);
        // The title falls back to sessionId only when no team is present.
        setTitle(this.team == null ? sessionId : this.team.getName());

        if (invalidTeamTipText != null) {
            // A Normal team gets its own invalid-team text, and every other type gets the generic
            // one. Bound views are checked for null because they may not be bound yet.
            invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }

        if (invalidTeamTipView != null) invalidTeamTipView.setVisibility(isInTeam ? View.GONE : View.VISIBLE);

        if (ivSetting != null) {
            ivSetting.setVisibility(isInTeam ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the title even when tvTitle is not bound yet, so the rename dialog can still use it.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    /**
     * System back finishes through super first and then clears the per-session listeners and
     * observers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterListeners();
    }

    /**
     * Dismisses the progress dialog, records the statistic, arms tipsVisible and opens the room.
     * When the room was reused directly (audioPartyPending), no presenter call will post
     * AudioPartyOpenEvent, so this method posts it, which then calls openWorldMode with roomUid.
     */
    private void enterAudioPartyRoom(long roomUid) {
        getDialogManager().dismissDialog();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_CREATE_PARTY, "世界客态页-群聊-创建语音派对");
        tipsVisible = true;
        AVRoomActivity.start(this, roomUid);

        if (audioPartyPending) {
            EventBus.getDefault().post(new AudioPartyOpenEvent());
        }
    }

    /**
     * Reverses onCreate: leaves EventBus, turns off the observers and releases the ButterKnife
     * bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        registerTeamUpdateObserver(false);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Clears the theme text and hides the edit button, so an empty chat shows no topic and offers
     * no edit.
     */
    @Override
    public void showEmpty() {
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String noticeStr) {
        toast(noticeStr);
    }

    /**
     * Shows the message when it is not empty, then sends a party attachment for roomUid. The owner
     * flag is true when the chat owner's uid equals roomUid. chatInfo is dereferenced here, so it
     * must already be loaded.
     */
    @Override
    public void showError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            toast(errorMessage + "");
        }
        sendPartyAttachment(roomUid, (chatInfo.getUid() == roomUid), chatInfo.getWorldId());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNotice(String msg) {
        toast(msg);
    }

    /**
     * Does nothing until chatInfo is loaded. The exit request is bound to this activity's
     * lifecycle. On success it posts MiniWorldTeamExitEvent with the world id, and on error it
     * does nothing.
     */
    @SuppressLint("CheckResult")
    private void exitGroupChat() {
        if (chatInfo != null) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LEAVE_GROUP_CHAT, "退出群聊:世界id:" + chatInfo.getWorldId());
            MiniWorldModel.getInstance().worldGroupChatExit(chatInfo.getChatId(), AuthModel.get().getCurrentUid())
                    .compose(bindToLifecycle())
                    .subscribe(new BiConsumer<ServiceResult, Throwable>() {
                        @Override
                        public void accept(ServiceResult serviceResult, Throwable throwable) throws Exception {
                            if (throwable == null) {
                                MiniWorldTeamExitEvent event = new MiniWorldTeamExitEvent();
                                event.setWorldId(chatInfo.getWorldId());
                                EventBus.getDefault().post(event);
                            }
                        }
                    });
        }
    }

    /**
     * Each ActiveEvent reports activity for the current world with code 1, once chatInfo is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent event) {
        if (chatInfo != null) {
            MiniWorldHelper.report(chatInfo.getWorldId(), 1);
        }
    }

    /**
     * Only events for this chat's world apply. Concatenating with "" turns a null topic into the
     * text "null".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent event) {
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId()) {
            if (tvTheme != null) {
                tvTheme.setText(event.getTopic() + "");
            }
        }
    }

    /**
     * Ignored once the user has closed the tips bar. For example, a count of 3 shows the bar with
     * "3人正在派对", and a count of 0 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMemberCount(MWGroupChatMemberEvent event) {
        if (!tipsVisibleFlag) return;
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId()) {
            if (tvCountParty != null) {
                partyCount = event.getCount();
                rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
                Log.i("mCount", "" + partyCount);
                tvCountParty.setText(partyCount + "人正在派对");
            }
        }
    }

    /**
     * Calls openWorldMode only when enterAudioPartyRoom has armed tipsVisible, which happens after
     * chatInfo is loaded. Both flags are always reset, so a repeated event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioPartyOpen(AudioPartyOpenEvent event) {
        if (tipsVisible) {
            presenter.openWorldMode(chatInfo.getWorldId(), roomUid);
        }
        tipsVisible = false;
        audioPartyPending = false;
    }

    /**
     * Registers with EventBus before anything can post, then reads the extras and sets the
     * per-session listeners. ButterKnife binds the views before requestTeamInfo, so updateTeamInfo
     * can fill them. loadGroupChat's result comes back later through showChatInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        activityContext = this;
        presenter = new MiniWorldRoomController(this, this);
        account = getIntent().getStringExtra("account");
        isInTeam = getIntent().getBooleanExtra("isInTeam", false);
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
        unbinder = ButterKnife.bind(this);
        registerTeamUpdateObserver(true);
        // Disposed on DESTROY. Operations 1 and 2 reload team info, operation 3 redraws the single
        // message row with the event's uuid, and any other value is ignored.
        RxBus.get().toObservable(TeamEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.getOperation()) {
                        case 1:
                        case 2:
                            requestTeamInfo();
                            break;
                        case 3:
                            MessageListPanelEx messageListPanel = messageFragment.getMessageListPanel();
                            messageListPanel.refreshViewHolderByIndex(messageListPanel.getItemIndex(event.getMsgUuid()));
                            break;
                    }
                });
        requestTeamInfo();
        presenter.loadGroupChat(account);
    }

    /**
     * Compares the chat owner's uid with the logged-in uid. It is false while chatInfo is null.
     */
    private boolean isGroupOwner() {
        return chatInfo != null && chatInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * Handles three cases. If the current room is the user's own and already of the target type,
     * it is reused through joinRoom with audioPartyPending set. Any other current room is left
     * through the presenter, after recording that room's type. With no current room, the presenter
     * enters one. Presenter results come back through showStatus.
     */
    @SuppressLint("CheckResult")
    private void enterRoomOfType(int roomType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.getUid() == AuthModel.get().getCurrentUid() && roomInfo.getType() == roomType) {
                audioPartyPending = true;
                joinRoom(roomInfo);
            } else {
                getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
                presenter.setRoomType(roomInfo.getType());
                presenter.leaveRoom(roomType);
            }
        } else {
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            presenter.enterRoom(roomType);
        }
    }

    /**
     * Stores the room uid first so later handlers can use it. If the presenter holds a non-empty
     * title that differs from the room's title, the room is updated with that title and all other
     * settings kept, and the room is entered with the uid the server returns. Otherwise the room
     * is entered directly.
     */
    private void joinRoom(RoomInfo mRoomInfo) {
        roomUid = mRoomInfo.getUid();
        if (!TextUtils.isEmpty(presenter.getRoomTitle()) && !presenter.getRoomTitle().equals(mRoomInfo.getTitle())) {
            new RoomSettingModel().updateRoomInfo(presenter.getRoomTitle(), mRoomInfo.getRoomDesc(), mRoomInfo.getIntroduction(), mRoomInfo.roomPwd, mRoomInfo.getRoomTypeLable(), mRoomInfo.tagId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), mRoomInfo.isHasAnimationEffect(), mRoomInfo.getAudioQuality(), mRoomInfo.getLimitType(), mRoomInfo.isPureMode()).compose(bindToLifecycle()).subscribe(new BeanObserver<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo data) {
                    enterAudioPartyRoom(data.getUid());
                }

                @Override
                public void onErrorMsg(String msg) {
                    getDialogManager().dismissDialog();
                    toast(msg);
                }
            });
        } else {
            enterAudioPartyRoom(mRoomInfo.getUid());
        }
    }

    /**
     * Opens the edit dialog in mode 3, prefilled with the current title, and sends the entered
     * name to the presenter with the chat id. A null title throws inside the try and is only
     * printed.
     */
    private void modifyPartyName() {
        if (chatInfo != null) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_MODIFY_PARTY_NAME, "世界客态页-群聊-修改派对名称");
            if (!ActivityUtil.isValidContext(activityContext)) {
                return;
            }
            try {
                RoomEditDialog dialog = new RoomEditDialog(activityContext, 3, title.toString());
                dialog.show();
                dialog.setInputListener(new RoomEditDialog.InputListener() {
                    @Override
                    public void onGroupNameInput(String title) {
                        // 更新party名字
                        presenter.updateGroupChat(chatInfo.getChatId(), title);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debounces taps within 500 ms of the last accepted one. For example, with lastClickTime 1000,
     * a tap at 1400 is dropped (400 ms) and a tap at 1600 passes. The time is stored only when
     * chatInfo is loaded. Non-members get a toast instead of the dialog.
     */
    private void showAudioPartyDialog() {
        if (isFinishing() || isDestroyed()) return;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= 500) {
            return;
        }
        if (chatInfo != null) {
            lastClickTime = currentClickTime;
            if (isInTeam) {
                AudioPartyDialog audioDialog = AudioPartyDialog.newInstance(chatInfo.getUid(), chatInfo.getWorldId());
                audioDialog.setListener(this);
                audioDialog.showDialog(getSupportFragmentManager(), "dialog_audio_party");
            } else {
                toast("已退群，无法开启语音派对");
            }
        }
    }

    /**
     * State 0 always hides the bar. Any other state shows it only if the user has not closed it
     * and partyCount is above 0.
     */
    @Override
    public void updateTipsVisibility(int state) {
        if (state != 0 && tipsVisibleFlag) {
            rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            rlTipsParty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the edit dialog in mode 4, prefilled with the given title. The confirmed name is
     * stored in the presenter, which joinRoom later compares with the room's title, and then
     * enterRoomOfType runs with roomType. Cancelling does nothing.
     */
    private void createPartyRoom(String title) {
        if (chatInfo != null) {
            if (!ActivityUtil.isValidContext(activityContext)) {
                return;
            }
            try {
                RoomEditDialog dialog = new RoomEditDialog(activityContext, 4, title);
                dialog.show();
                dialog.setInputListener(new RoomEditDialog.InputListener() {
                    @Override
                    public void onAliasInput(String title) {
                        presenter.setRoomTitle(title);
                        enterRoomOfType(roomType);
                    }
                });
                dialog.setCancelListener(new RoomEditDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is dismissed for every status before dispatching. Each status expects args[0] to
     * hold a specific type: RoomInfo for 1, 2 and 4, and String for 3 and 5. A mismatched type
     * throws ClassCastException.
     */
    @Override
    public void showStatus(int status, Object... args) {
        getDialogManager().dismissDialog();
        // Dismissing comes first, so a null presenter still clears the progress dialog.
        if (presenter == null) {
            return;
        }
        if (status == 1) {
            joinRoom((RoomInfo) args[0]);
        } else if (status == 2) {
            RoomInfo roomInfo = (RoomInfo) args[0];
            getDialogManager().showProgressDialog(this, "请稍后...");
            presenter.leaveRoom(roomInfo.getType());
        } else if (status == 3) {
            toast((String) args[0]);
        } else if (status == 4) {
            joinRoom((RoomInfo) args[0]);
        } else if (status == 5) {
            String title = (String) args[0];
            new ConfirmDialogHelper().showConfirm(context, title, false, null);
        }
    }

    /**
     * Presenter callback for loadGroupChat. It stores chatInfo, which enables owner checks, the
     * dialogs and the event filters. The entry statistic is recorded only when the user is a
     * member at that moment. The tips bar is set from the count without checking tipsVisibleFlag,
     * and only the owner sees the theme edit button.
     */
    @Override
    public void showChatInfo(MWChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (isInTeam) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_GROUP_CHAT_B,
                    "进入群聊-区分世界:世界id:" + this.chatInfo.getWorldId());
        }
        tvTheme.setText("" + this.chatInfo.getTopic());
        partyCount = this.chatInfo.getCount();
        rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
        tvCountParty.setText(partyCount + "人正在派对");
        boolean isOwnerFlag = isGroupOwner();
        tvThemeEdit.setVisibility(isOwnerFlag ? View.VISIBLE : View.GONE);
        MiniWorldHelper.getReportMap(chatInfo.getWorldId());
    }

    /**
     * OK runs exitGroupChat. The exit itself happens only after this confirmation.
     */
    private void confirmExitGroup() {
        getDialogManager().showOkCancelWithTitleDialog("提示", "退出群聊就能不和朋友们谈天说地了，确认退出吗？", "确定", "取消",
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        exitGroupChat();
                    }

                    @Override
                    public void onCancel() {
                        DialogActionG.apply(this);
                    }
                }
        );
    }

    /**
     * Sends the mute flag for this chat and user, and toasts success when no error string comes
     * back. chatInfo is dereferenced, so it must be loaded. The request is dropped on DESTROY.
     */
    private void setNoDisturbing(boolean disturb) {
        MiniWorldModel.getInstance().muteGroupChat(chatInfo.getChatId(), AuthModel.get().getCurrentUid(), disturb)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (error == null) {
                            com.dratavan.xchat_android_library.utils.ToastUtils.show("设置成功");
                        } else {
                            com.dratavan.xchat_android_library.utils.ToastUtils.show("设置失败");
                        }
                    }
                });
    }

    /**
     * Called by AudioPartyDialog's listener. It starts the certification check that leads to room
     * creation.
     */
    @Override
    public void openAudioParty() {
        requestAudioParty();
    }

    /**
     * Registers the two listeners again after unregisterListeners may have cleared them, keyed by
     * the same sessionId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NimUIKitImpl.setAudioPartyOpenListener(sessionId, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(sessionId, avatarClickListener);
    }

    /**
     * startPartyRoom runs only when the checker calls onChecked.
     */
    private void requestAudioParty() {
        CertificationChecker certificationChecker = new CertificationChecker(this, new CertificationChecker.CertificationCallback() {
            @Override
            public void onChecked() {
                startPartyRoom();
            }

        });
        certificationChecker.checkCertification(false);
    }

    /**
     * Fetches the user's own room. If a valid room of a different nonzero type exists, the user
     * must confirm first, because creating the party closes it. For example, a valid type-5 room
     * asks, while a type-0 or type-3 room goes straight to createPartyRoom with its title. If the
     * fetch fails, the default title is the cached nickname plus "的房间".
     */
    private void startPartyRoom() {
        roomType = 3;
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new com.dratavan.xchat_android_library.net.request.callback.RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                if (isFinishing() || isDestroyed()) return;
                if (data.getType() != 0 && data.getType() != roomType && data.isValid()) {
                    String content = roomType == 5 ? "创建陪伴房，将关闭当前房间并解散房间内的用户" : "创建语音派对，将关闭当前房间并解散房间内的用户";
                    getDialogManager().showOkCancelDialog(content,
                            "确认", "取消", new DialogManager.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    createPartyRoom(data.getTitle());
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    createPartyRoom(data.getTitle());
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (isFinishing() || isDestroyed()) return;
                createPartyRoom(UserModel.get().getCacheLoginUserInfo().getNick() + "的房间");
            }
        });
    }

    /**
     * Reports code 3 for the world when chatInfo is known, then builds an attachment carrying the
     * room uid, the owner flag and the world id. It is sent as a team custom message to chatInfo's
     * tid through the fragment's input panel, so chatInfo must be non-null.
     */
    private void sendPartyAttachment(long uid, boolean own, long worldId) {
        if (chatInfo != null) {
            MiniWorldHelper.report(chatInfo.getWorldId(), 3);
        }
        OpenAudioPartyAttachment attachment = new OpenAudioPartyAttachment();
        attachment.setRoomUid(uid);
        attachment.setOwnerFlag(own);
        attachment.setWorldId(worldId);
        IMMessage message = MessageBuilder.createCustomMessage(chatInfo.getTid(), SessionTypeEnum.Team, attachment);
        messageFragment.getInputPanel().sendCustomMessage(message);
    }
}
