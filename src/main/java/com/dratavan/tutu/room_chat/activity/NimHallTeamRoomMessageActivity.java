/*
 * Shows a group chat session inside a room as a TeamChatFragment under a custom toolbar, opened
 * through start with the team id. onCreate prepares TeamEventCenter for the session, binds views,
 * registers three UIKit observers, and subscribes to TeamEvent on the app bus and to greenrobot
 * EventBus; onDestroy undoes the TeamEventCenter, observer and greenrobot steps. requestTeamInfo
 * reads the team from the provider cache or fetches it, and every team update funnels through
 * updateTeamInfo. That method stores the team, passes it to the fragment, and refreshes the title,
 * the invalid-team tip and the setting button. A separate detail request fills teamInfo, which the
 * @-mention handler needs before it can open the member list.
 */
package com.dratavan.tutu.room_chat.activity;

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
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.hall.team.TeamEventCenter;
import com.dratavan.erban.module_hall.team.activity.HTeamMemberListActivity;
import com.dratavan.erban.module_hall.team.activity.TeamInfoShowActivity;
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
import com.dratavan.xchat_android_library.bus.EventBus;

import events.room.chat.bus.close.EV_Close;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimHallTeamRoomMessageActivity extends BaseMessageActivity {

    /**
     * Last team seen by updateTeamInfo; it stays null until the first cached or fetched team
     * arrives, and the team data observer ignores updates while it is null.
     */
    private Team team;
    /**
     * Created in fragment() and then used by the observers, the TeamEvent handler and
     * updateTeamInfo without a null check, so all of them rely on fragment() having run first.
     */
    private TeamChatFragment messageFragment;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    /**
     * Detail info from HTeamModel, filled asynchronously by requestTeamInfo; it stays null until
     * that request succeeds, and a failure only logs.
     */
    private HTeamInfo teamInfo;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.root_view)
    View rootView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hall_room_message;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void initToolBar() {
    }

    /**
     * 监听器
     */
    TeamDataChangedObserver teamObserver = new TeamDataChangedObserver() {

        // Finds the entry whose id matches the current team in a batch update and applies only the
        // first match.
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

        // The parameter shadows the field, so the field is reached through the outer-class
        // reference; a removed team with the current id goes to updateTeamInfo, and its own
        // membership state then drives the tip and the setting button.
        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimHallTeamRoomMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(NimHallTeamRoomMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Any member update redraws the whole message list, while member removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            messageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Friend and blacklist changes for any account all trigger a full message list refresh, with
     * no filtering by account.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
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
     * The team id travels under the "account" extra together with the common team customization;
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a second chat.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("account", teamId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimHallTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The back button only finishes, while a tap on the root view also posts EV_Close so that
     * other subscribers can close too.
     */
    protected void findViews() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.root_view).setOnClickListener(v -> {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EV_Close());
            finish();
        });
    }

    /**
     * Reuses the launch extras as the fragment arguments; when there are no extras, the type is
     * not set and the fragment gets null arguments. The current level and the private chat limit
     * level are each passed only when the matching cache is present.
     */
    @Override
    protected MessageFragment fragment() {
        // 聊天界面
        Bundle arguments = getIntent().getExtras();
        if (null != arguments) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment = new TeamChatFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);

        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
            if (userLevelVo != null)
                messageFragment.setCurrentLevel(userLevelVo.experLevelSeq);
        }
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null)
            messageFragment.setLimitLevel(cacheInitInfo.getPrivateChatLevelNo());
        return messageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Prepared here for this session and reset in onDestroy, so the two calls stay paired.
        TeamEventCenter.getInstance().prepareLiveData(sessionId);
        findViews();
        // Registered with true here and with false in onDestroy, using the same observer instances
        // both times.
        registerTeamUpdateObserver(true);

        // 事件总线监听事件
        EventBus.get()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<TeamEvent>) event -> {
                    // Events are subscribed on the computation scheduler but delivered on the main
                    // thread, and the subscription ends on DESTROY. Operations 1 and 2 reload the
                    // team info; operation 3 redraws the single row that holds the message with
                    // the event's uuid.
                    switch (event.getOperation()) {
                        case 1:
                        case 2: {
                            // 更新一下群信息
                            requestTeamInfo();
                            break;
                        }
                        case 3: {
                            MessageListPanelEx messageListPanel = messageFragment.getMessageListPanel();
                            messageListPanel.refreshViewHolderByIndex(messageListPanel.getItemIndex(event.getMsgUuid()));
                            break;
                        }
                    }
                });
        // Needed so that openAitTeamMemberPage receives AitContactActionEvent; it is unregistered
        // in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Initial load of both the basic and the detailed team info.
        requestTeamInfo();
    }

    /**
     * 请求群基本信息
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        // Uses the provider's cached team when one is present; otherwise it fetches the team
        // asynchronously and toasts on failure or a null result. The detail request below runs in
        // either case and is tied to the activity lifecycle.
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
        // 请求群详细信息
        HTeamModel.get().getDetailHTeamInfo(sessionId)
                .compose(bindToLifecycle())
                .subscribe(teamInfo -> this.teamInfo = teamInfo,
                        throwable -> Log.e("NimTeamMessageActivity", "getDetailHTeamInfo failed", throwable));
    }

    private void onRequestTeamInfoFailed() {
        toast("获取群组信息失败!");
    }

    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: it resets the event center, unregisters the three observers
        // and removes the greenrobot subscription.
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
    public void openAitTeamMemberPage(AitContactActionEvent aitContactActionEvent) {
        String content = aitContactActionEvent.getContent();
        if (content != null && !Objects.equals(content, "") && content.endsWith("@")) {
            if (teamInfo == null) return;
            HTeamMemberListActivity.launch(this, teamInfo, 3, 16);
        }
    }

    /**
     * Single path for applying team data from the cache, the fetch, the observers and the
     * TeamEvent reloads. For a team named Fans with 12 members, the title becomes "Fans(12人)". The
     * invalid-team tip shows when isMyTeam is false, and its text depends on whether the type is
     * Normal.
     */
    private void updateTeamInfo(Team t) {
        if (t == null) {
            return;
        }

        this.team = t;
        messageFragment.setTeam(team);
        setTitle(this.team == null ? sessionId : this.team.getName() + "(" + this.team.getMemberCount() + "人)");
        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);

        // 更新设置按钮状态
        updateSettingButton(team);
    }

    /**
     * Writes to the toolbar TextView instead of the window title; any call made before ButterKnife
     * binding is dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    /**
     * Uses the same membership test as the invalid-team tip: members see the button, which opens
     * TeamInfoShowActivity on click, and everyone else has it hidden.
     */
    private void updateSettingButton(Team t) {
        if (t.isMyTeam()) {
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(v -> TeamInfoShowActivity.start(context, sessionId));
        } else {
            ivSetting.setVisibility(View.GONE);
        }
    }
}
