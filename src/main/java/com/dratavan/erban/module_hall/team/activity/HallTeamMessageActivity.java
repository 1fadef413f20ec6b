/*
 * Runs a hall team's group chat screen. It hosts a TeamChatFragment built from the launching
 * intent and keeps the toolbar title, invalid-team tip, member-list icon and settings button in
 * step with the team's NIM data. onCreate wires the views, registers the team, member and contact
 * observers plus an RxBus TeamEvent stream, then calls requestTeamInfo. That call loads the NIM
 * Team from cache or server, and separately fetches the hall-side HTeamInfo that the @-mention
 * member picker needs. Every team change passes through updateTeamInfo, and onDestroy unregisters
 * the observers through the same flag-driven method that registered them.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.hall.team.TeamEventCenter;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.team.view.NimTeamManagementActivity;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 聊天界面。</p>
 */
public class HallTeamMessageActivity extends BaseMessageActivity {
    /**
     * Last team handed to updateTeamInfo; null until the first load succeeds, and both team
     * observers ignore changes while it is null.
     */
    private Team team;
    private TextView invalidTeamText;
    private ImageView memberListIcon;
    private View invalidTeamTip;

    /**
     * Created in fragment() and dereferenced without a null check by updateTeamInfo, the observers
     * and the TeamEvent handler, so fragment() must have run before any of them fire.
     */
    private TeamChatFragment messageFragment;

    /**
     * Bound by ButterKnife.bind in onCreate; updateTeamSettings shows it only for teams the user
     * belongs to.
     */
    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    /**
     * ***************************************** 生命周期 *****************************************
     */

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hall_team_message;
    }

    /**
     * Must run before updateTeamInfo or initTeamManagement touch these views, which is why
     * onCreate calls it right after binding.
     */
    protected void findViews() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        memberListIcon = (ImageView) findViewById(R.id.iv_team_member_list);
    }

    @Override
    protected MessageFragment fragment() {
        // The launching extras, such as the account and customization put by start, are reused as
        // the fragment's arguments with the session type added; with no extras the fragment gets
        // null arguments and no type.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null){
            arguments.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment = new TeamChatFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);

        // 当前用户等级
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // If no user or no level record is cached, setCurrentLevel is skipped and the fragment
        // keeps its own default.
        if (userInfo != null) {
            UserLevelVo tempUser = userInfo.getUserLevelVo();
            if (tempUser != null){
                messageFragment.setCurrentLevel(tempUser.experLevelSeq);
            }
        }

        // 私聊等级限制
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        // Skipped while the init config has not been cached yet.
        if (initInfo != null) {
            messageFragment.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }

        return messageFragment;
    }

    @Override
    protected void initToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        // Placeholder title; setTitle replaces it with name and member count once updateTeamInfo
        // runs.
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Prepared for this session id and cleared again by reset in onDestroy.
        TeamEventCenter.getInstance().prepareLiveData(sessionId);

        findViews();
        new LuckyMoneyModel();
        initTeamManagement();
        registerTeamUpdateObserver(true);
        // Operations 1 and 2 reload team info, and 3 redraws only the message row whose uuid the
        // event carries; any other value is ignored. Events are delivered on the main thread and
        // the subscription ends at DESTROY.
        RxBus.get().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<TeamEvent>) teamEvent -> {
                    int type = teamEvent.getOperation();
                    if (type == 1 || type == 2){
                        requestTeamInfo();
                    } else if (type == 3){
                        MessageListPanelEx panelEx = messageFragment.getMessageListPanel();
                        panelEx.refreshViewHolderByIndex(panelEx.getItemIndex(teamEvent.getMsgUuid()));
                    }
                });
        // Needed for openAitTeamMemberPage to receive AitContactActionEvent; paired with
        // unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Initial load; TeamEvent operations 1 and 2 repeat it later.
        requestTeamInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the event center is reset, and the observers and EventBus subscription
        // are released.
        TeamEventCenter.getInstance().reset();
        registerTeamUpdateObserver(false);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String text = event.getContent();
        if (text == null || Objects.equals(text, "") || !text.endsWith("@")) {
            return;
        }
        if (teamInfo == null) return;
        HTeamMemberListActivity.launch(this, teamInfo, 3, 16);
    }

    /**
     * Filled asynchronously by requestTeamInfo; it stays null if that request fails, and then
     * typing "@" opens nothing.
     */
    private HTeamInfo teamInfo;
    /**
     * ************************* 群资料更新 **************************
     */

    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // A cached team is applied at once; otherwise it is fetched from the server, and a failure
        // or a null team only shows a toast.
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, (success, team, code) -> {
                if (success && team != null) {
                    updateTeamInfo(team);
                } else {
                    onRequestTeamInfoFailed();
                }
            });
        }

        // Runs whether the NIM team came from cache or server, independently of it; errors are
        // only printed, leaving teamInfo unchanged.
        HTeamModel.get().getDetailHTeamInfo(sessionId)
                .compose(bindToLifecycle())
                .subscribe(hTeamInfo -> {
            this.teamInfo = hTeamInfo;
        }, Throwable::printStackTrace);
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    private void updateTeamInfo(final Team team) {
        // The title shows name and count, so a team "Fans" with 12 members reads "Fans(12人)".
        if (team == null) return;
        this.team = team;
        messageFragment.setTeam(team);
        setTitle(this.team == null ? sessionId : this.team.getName()+"("+this.team.getMemberCount()+"人)");

        // Normal teams and other team types get different invalid-tip text; the tip appears only
        // when isMyTeam is false, and the member-list icon only when it is true.
        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ?
                R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);
        memberListIcon.setVisibility(this.team.isMyTeam() ? View.VISIBLE : View.GONE);
        updateTeamSettings(this.team);
    }

    /**
     * ********************** 同步群信息 ******************************
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        // Only the removal of the team on screen is applied; its data is re-rendered, and isMyTeam
        // then drives the tip and icons.
        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || HallTeamMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(HallTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }

        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (HallTeamMessageActivity.this.team == null) {

                return;
            }

            // Only the first entry whose id matches the team on screen is applied.
            for (Team t : teams) {
                if (t.getId().equals(HallTeamMessageActivity.this.team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }
    };

    /**
     * One flag both registers and unregisters all three observers, so onCreate passes true and
     * onDestroy passes false.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            // Member removals are only logged; the message list is not refreshed for them.
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Member updates, like every contact and blacklist change below, redraw the whole
            // message list.
            messageFragment.refreshMessageList();
        }
    };
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment.refreshMessageList();
        }
    };

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task instead of stacking
     * a second chat screen.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, HallTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void initTeamManagement() {
        // The listener reads team at click time, so it opens management for whichever team last
        // reached updateTeamInfo.
        memberListIcon.setOnClickListener(v-> {
            NimTeamManagementActivity.start(this, team.getId());
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Mirrors the title into the toolbar, so the name and count set by updateTeamInfo become
        // visible there.
        super.setTitle(title);
        getToolBar().setTitle(title);
    }

    private void updateTeamSettings(Team team) {
        // The title bar gets the bare name without the count; the settings button opens
        // TeamInfoShowActivity for this session id.
        initTitleBar(team.getName());
        if (team.isMyTeam()) {
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(v-> TeamInfoShowActivity.start(context,sessionId));
        } else{
            ivSetting.setVisibility(View.GONE);
        }
    }
}
