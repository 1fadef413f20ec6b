/*
 * Connects TeamInfoShowActivity's bound fields to the views of its layout and routes clicks on
 * eight rows to its onViewClicked method. The constructor looks up each view, casts it to its
 * field type and attaches a click listener where a method is bound. Each clickable view is also
 * kept in a field of this class, so unbind can detach those listeners after clearing the
 * activity's fields. A binding is used once: after unbind it cannot be reused.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.module_hall.team.view.widget.GridMemberView;

public class TeamInfoShowActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null by unbind and checked there to catch
     * a second call.
     */
    private TeamInfoShowActivity target;
    /**
     * These eight fields hold the same views that have listeners. The activity's own fields are
     * nulled first, so unbind needs these references to remove the listeners.
     */
    private View teamIconClickView;
    private View teamNameClickView;
    private View checkAllMemberClickView;
    private View setManagersClickView;
    private View muteMemberClickView;
    private View clearChatHistoryClickView;
    private View operationClickView;
    private View setNoticeClickView;

    /**
     * Every required lookup throws if its id is absent from the given root view. The cast throws
     * if the view is not of the field's type, so the layout must match all of these ids.
     */
    public TeamInfoShowActivity_ViewBinding(final TeamInfoShowActivity teamEditActivity, View view) {
        this.target = teamEditActivity;
        teamEditActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        teamEditActivity.tvTeamType = Utils.findRequiredViewAsType(view, R.id.tv_team_type, "field 'tvTeamType'", TextView.class);
        teamEditActivity.tvTeamIcon = Utils.findRequiredViewAsType(view, R.id.tv_team_icon, "field 'tvTeamIcon'", TextView.class);
        teamEditActivity.ivTeamIcon = Utils.findRequiredViewAsType(view, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
        teamEditActivity.ivTeamIconMore = Utils.findRequiredViewAsType(view, R.id.iv_team_icon_more, "field 'ivTeamIconMore'", ImageView.class);
        // The description names both the field and the method, so a missing view reports both uses
        // in the exception.
        View teamIconView = Utils.findRequiredView(view, R.id.rl_team_icon, "field 'rlTeamIcon' and method 'onViewClicked'");
        teamEditActivity.rlTeamIcon = Utils.castView(teamIconView, R.id.rl_team_icon, "field 'rlTeamIcon'", LinearLayout.class);
        this.teamIconClickView = teamIconView;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick, so a double tap
        // does not start two screens or two dialogs.
        teamIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself, whose id onViewClicked switches on.
                teamEditActivity.onViewClicked(v);
            }
        });
        teamEditActivity.tvTeamName = Utils.findRequiredViewAsType(view, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
        // The team name row gets the same pattern: find the view, cast it to the field type, keep
        // it for unbind and attach a debounced listener.
        View teamNameView = Utils.findRequiredView(view, R.id.rl_team_name, "field 'rlTeamName' and method 'onViewClicked'");
        teamEditActivity.rlTeamName = Utils.castView(teamNameView, R.id.rl_team_name, "field 'rlTeamName'", LinearLayout.class);
        this.teamNameClickView = teamNameView;
        // Clicks arrive even when the activity has set the row to not clickable, because setting a
        // listener does not change clickability here. The activity controls which rows respond
        // through setClickable.
        teamNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        // The all-members row is bound only as a click target; the activity reads no state from
        // it.
        View checkAllMemberView = Utils.findRequiredView(view, R.id.ll_check_all_member, "field 'llCheckAllMember' and method 'onViewClicked'");
        teamEditActivity.llCheckAllMember = Utils.castView(checkAllMemberView, R.id.ll_check_all_member, "field 'llCheckAllMember'", LinearLayout.class);
        this.checkAllMemberClickView = checkAllMemberView;
        checkAllMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        // The managers row is declared as a LinearLayout even though its field name starts with
        // rl; the cast uses the declared type.
        View setManagersView = Utils.findRequiredView(view, R.id.rl_set_team_managers, "field 'rlSetTeamManagers' and method 'onViewClicked'");
        teamEditActivity.rlSetTeamManagers = Utils.castView(setManagersView, R.id.rl_set_team_managers, "field 'rlSetTeamManagers'", LinearLayout.class);
        this.setManagersClickView = setManagersView;
        setManagersView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        teamEditActivity.tvTeamNotice = Utils.findRequiredViewAsType(view, R.id.tv_team_notice, "field 'tvTeamNotice'", TextView.class);
        // The mute row is bound even when the activity hides it with GONE. A hidden view receives
        // no clicks, but the reference stays valid.
        View muteMemberView = Utils.findRequiredView(view, R.id.ll_team_mute_member, "field 'llTeamMuteMember' and method 'onViewClicked'");
        teamEditActivity.llTeamMuteMember = Utils.castView(muteMemberView, R.id.ll_team_mute_member, "field 'llTeamMuteMember'", LinearLayout.class);
        this.muteMemberClickView = muteMemberView;
        muteMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        // The clear-history row is the only click target cast to RelativeLayout.
        View clearChatHistoryView = Utils.findRequiredView(view, R.id.rl_clear_chat_history, "field 'rlClearChatHistory' and method 'onViewClicked'");
        teamEditActivity.rlClearChatHistory = Utils.castView(clearChatHistoryView, R.id.rl_clear_chat_history, "field 'rlClearChatHistory'", RelativeLayout.class);
        this.clearChatHistoryClickView = clearChatHistoryView;
        clearChatHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        // The operation button is cast to SuperTextView, because the activity sets its label text
        // by role.
        View operationView = Utils.findRequiredView(view, R.id.btn_operation, "field 'btnOperation' and method 'onViewClicked'");
        teamEditActivity.btnOperation = Utils.castView(operationView, R.id.btn_operation, "field 'btnOperation'", SuperTextView.class);
        this.operationClickView = operationView;
        operationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        // These lookups have no listeners and need no extra field here, because unbind only has to
        // null them on the activity.
        teamEditActivity.ivTeamNameArrow = Utils.findRequiredViewAsType(view, R.id.iv_team_name_arrow, "field 'ivTeamNameArrow'", ImageView.class);
        teamEditActivity.gmvAllMembers = Utils.findRequiredViewAsType(view, R.id.gmv_all_members, "field 'gmvAllMembers'", GridMemberView.class);
        teamEditActivity.gmvAdminMembers = Utils.findRequiredViewAsType(view, R.id.gmv_admin_members, "field 'gmvAdminMembers'", GridMemberView.class);
        teamEditActivity.ivManagerArrow = Utils.findRequiredViewAsType(view, R.id.iv_manager_arrow, "field 'ivManagerArrow'", ImageView.class);
        // The notice row is bound after its neighbours but follows the same find, cast, keep and
        // listen steps.
        View setNoticeView = Utils.findRequiredView(view, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice' and method 'onViewClicked'");
        teamEditActivity.llSetHteamNotice = Utils.castView(setNoticeView, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice'", LinearLayout.class);
        this.setNoticeClickView = setNoticeView;
        setNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                teamEditActivity.onViewClicked(v);
            }
        });
        teamEditActivity.ivNoticeArrow = Utils.findRequiredViewAsType(view, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
        // The divider's field is a plain View, so it is looked up without a type cast.
        teamEditActivity.viewMuteLine = Utils.findRequiredView(view, R.id.view_mute_line, "field 'viewMuteLine'");
        // The notify switch is bound without a click listener; the activity attaches its own
        // state-change listener in init.
        teamEditActivity.switchMessageNotifyType = Utils.findRequiredViewAsType(view, R.id.switch_message_notify_type, "field 'switchMessageNotifyType'", TutuSwitchView.class);
    }

    @Override
    public void unbind() {
        TeamInfoShowActivity teamEditActivity = this.target;
        // Calling unbind twice throws here, because the first call already nulled target.
        if (teamEditActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;
        // After this point any use of a bound view from the activity meets null, so callbacks that
        // arrive later must not touch views.
        teamEditActivity.titleBar = null;
        teamEditActivity.tvTeamType = null;
        teamEditActivity.tvTeamIcon = null;
        teamEditActivity.ivTeamIcon = null;
        teamEditActivity.ivTeamIconMore = null;
        teamEditActivity.rlTeamIcon = null;
        teamEditActivity.tvTeamName = null;
        teamEditActivity.rlTeamName = null;
        teamEditActivity.llCheckAllMember = null;
        teamEditActivity.rlSetTeamManagers = null;
        teamEditActivity.tvTeamNotice = null;
        teamEditActivity.llTeamMuteMember = null;
        teamEditActivity.rlClearChatHistory = null;
        teamEditActivity.btnOperation = null;
        teamEditActivity.ivTeamNameArrow = null;
        teamEditActivity.gmvAllMembers = null;
        teamEditActivity.gmvAdminMembers = null;
        teamEditActivity.ivManagerArrow = null;
        teamEditActivity.llSetHteamNotice = null;
        teamEditActivity.ivNoticeArrow = null;
        teamEditActivity.viewMuteLine = null;
        teamEditActivity.switchMessageNotifyType = null;
        // Removing each listener breaks the link from the view back to the activity through its
        // anonymous listener, and then the held view is released.
        this.teamIconClickView.setOnClickListener(null);
        this.teamIconClickView = null;
        this.teamNameClickView.setOnClickListener(null);
        this.teamNameClickView = null;
        this.checkAllMemberClickView.setOnClickListener(null);
        this.checkAllMemberClickView = null;
        this.setManagersClickView.setOnClickListener(null);
        this.setManagersClickView = null;
        this.muteMemberClickView.setOnClickListener(null);
        this.muteMemberClickView = null;
        this.clearChatHistoryClickView.setOnClickListener(null);
        this.clearChatHistoryClickView = null;
        // The operation button loses its listener here, so a dialog already shown keeps working,
        // but no new one can open from this button.
        this.operationClickView.setOnClickListener(null);
        this.operationClickView = null;
        // The last pair; each view that received a listener in the constructor is cleared the same
        // way.
        this.setNoticeClickView.setOnClickListener(null);
        this.setNoticeClickView = null;
    }
}
