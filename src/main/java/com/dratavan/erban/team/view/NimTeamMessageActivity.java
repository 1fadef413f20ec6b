/*
 * Builds a team chat screen whose layout is made in code: a tool bar with a hidden settings button
 * above a frame that holds a TeamChatFragment. The base class's onCreate sets the order:
 * setContentView, then initToolBar, then reading the team id, then fragment(). This class's
 * onCreate runs after all of that, so settingView and messageFragment already exist when it wires
 * the button and calls updateTeam. The team is shown from the UIKit cache first and again when the
 * fetch returns, and the family team info is stored in TeamModel's cache under the team id.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.erban.ui.im.chat.ChatViewHolders;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Chat of a family team (the team id comes as "account"): the team's name in the tool bar, its
 * settings behind the "设置" button, and the team chat, which sends only while the user is a member.
 */
public class NimTeamMessageActivity extends BaseMessageActivity {

    /**
     * Ids generated when the activity is constructed, so the tool bar and the fragment container
     * can be found by id although no layout resource exists.
     */
    private final int containerId = View.generateViewId();
    private final int toolbarId = View.generateViewId();
    private TeamChatFragment messageFragment;
    private TextView settingView;

    /**
     * The team id travels as the "account" extra, which the base class reads into sessionId; the
     * customization is the team one that SessionHelper.init sets up. With CLEAR_TOP and
     * SINGLE_TOP, an instance already in the task is brought forward and the activities above it
     * are closed, instead of a second instance being stacked.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.putExtra("account", teamId);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        // Zero goes to the overridden setContentView(int), which ignores it and builds the views
        // in code.
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Called by the base onCreate before initToolBar. The setContentView(root) call at the end
        // takes the View overload, so this method does not call itself.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(toolbarId);
        settingView = new TextView(this);
        settingView.setText("设置");
        settingView.setGravity(android.view.Gravity.CENTER);
        settingView.setVisibility(View.GONE);
        // 48 dp in pixels, giving a square touch target; at density 3.0 that is 144 px.
        int finger = (int) (48 * getResources().getDisplayMetrics().density);
        toolbar.addView(settingView, new Toolbar.LayoutParams(finger, finger, android.view.Gravity.END));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // Height 0 with weight 1 lets the fragment container fill whatever height the tool bar
        // leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    protected void initToolBar() {
        // This works only because setContentView already ran and the tool bar carries toolbarId;
        // the title is set later by updateTeam.
        setToolBar(toolbarId, new com.netease.nim.uikit.api.wrapper.NimToolBarOptions());
    }

    @Override
    protected MessageFragment fragment() {
        // The fragment gets the activity's extras, so it sees the "account" team id and the
        // customization, plus the Team session type; with no extras it gets only the type.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("type", SessionTypeEnum.Team);
        messageFragment = new TeamChatFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(containerId);
        return messageFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, where the fragment is created and added.
        ChatViewHolders.register();
        super.onCreate(savedInstanceState);
        // sessionId was set by the base onCreate, so it is filled in here.
        settingView.setOnClickListener(v -> NimTeamManagementActivity.start(this, sessionId));
        Team cached = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (cached != null) {
            updateTeam(cached);
        }
        // The cached team shows at once, and the fetch may refresh the name and the settings
        // button again. A failed fetch leaves the cached view as it was.
        NimUIKit.getTeamProvider().fetchTeamById(sessionId, (success, team, code) -> {
            if (success && team != null) {
                updateTeam(team);
            }
        });
        // the family team's own info (role, lucky money target) for the screens opened from here
        new LuckyMoneyModel().getTeamInfo(sessionId).compose(bindToLifecycle()).subscribe((teamInfo, throwable) -> {
            // A failed request arrives with a null teamInfo and leaves the cache untouched.
            if (teamInfo != null) {
                TeamModel.get().setTeamInfoCache(sessionId, teamInfo);
            }
        });
    }

    private void updateTeam(Team team) {
        // Needs messageFragment and the tool bar, both made during super.onCreate; the settings
        // button shows only while isMyTeam is true.
        messageFragment.setTeam(team);
        getToolBar().setTitle(team.getName());
        settingView.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
    }
}
