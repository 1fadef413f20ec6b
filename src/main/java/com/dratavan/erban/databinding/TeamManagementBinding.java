/*
 * Binds a team settings screen to a TeamInfo and one shared click listener. Three dirty bits drive
 * it: setTeamInfo sets 0x1, setListener sets 0x2 and invalidateAll sets 0x4, and executeBindings
 * takes and clears them under the object lock. Mask 0x5 recomputes and writes every text, the
 * avatar and both switches from the team info plus the family returned by FamilyModel. Mask 0x6
 * only reattaches the listener, so changing one input never redoes the other's work.
 */
package com.dratavan.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class TeamManagementBinding extends TeamSettingsBinding {

    /**
     * No included layouts. The id table covers slots 21 to 42; slots 0 to 20 are views located by
     * their binding tags, and the constructor clears each of those tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 21);
        sViewsWithIds.put(R.id.iv_more, 22);
        sViewsWithIds.put(R.id.rl_team_office_position, 23);
        sViewsWithIds.put(R.id.rl_team_authentication, 24);
        sViewsWithIds.put(R.id.ll_team_manage_label, 25);
        sViewsWithIds.put(R.id.ll_team_manage_container, 26);
        sViewsWithIds.put(R.id.tv_team_icon, 27);
        sViewsWithIds.put(R.id.iv_team_icon_more, 28);
        sViewsWithIds.put(R.id.v_div_1, 29);
        sViewsWithIds.put(R.id.tv_team_name, 30);
        sViewsWithIds.put(R.id.iv_team_name_more, 31);
        sViewsWithIds.put(R.id.v_div_2, 32);
        sViewsWithIds.put(R.id.tv_set_team_managers, 33);
        sViewsWithIds.put(R.id.iv_set_team_managers_more, 34);
        sViewsWithIds.put(R.id.v_div_3, 35);
        sViewsWithIds.put(R.id.tv_team_mute_member, 36);
        sViewsWithIds.put(R.id.iv_team_mute_member_more, 37);
        sViewsWithIds.put(R.id.v_div_4, 38);
        sViewsWithIds.put(R.id.tv_team_join_auth, 39);
        sViewsWithIds.put(R.id.v_div_5, 40);
        sViewsWithIds.put(R.id.tv_team_group_statistics, 41);
        sViewsWithIds.put(R.id.iv_team_group_statistics_more, 42);
    }

    private long mDirtyFlags = -1L;
    private final TextView teamNameView;
    private final TextView managerCountView;
    private final TextView muteCountView;
    private final TextView moneyView;
    private final TextView roleView;
    private final LinearLayout containerLayout;

    public TeamManagementBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 43 slots, running from 0 up to the highest id slot, 42.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 43, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable 28 is the team info and 5 is the listener; a value of the wrong type fails the
        // cast, and unknown ids return false.
        if (28 == variableId) {
            setTeamInfo((TeamInfo) variable);
        }
        else if (5 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this){
            if(mDirtyFlags != 0L)return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x4, which both masks in executeBindings include, so a full rebind
            // redoes data and listeners together even before either variable is set.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
    private TeamManagementBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, which is why the slot
        // indices are not sequential.
        super(bindingComponent, root, 0
                , (Button) bindings[20]
                , (ImageView) bindings[22]
                , (ImageView) bindings[34]
                , (ImageView) bindings[42]
                , (RoundedImageView) bindings[9]
                , (ImageView) bindings[28]
                , (ImageView) bindings[37]
                , (ImageView) bindings[31]
                , (LinearLayout) bindings[26]
                , (TextView) bindings[25]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[24]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[23]
                , (IOSSwitchView) bindings[17]
                , (IOSSwitchView) bindings[5]
                , (TitleBar) bindings[21]
                , (TextView) bindings[33]
                , (TextView) bindings[6]
                , (TextView) bindings[41]
                , (TextView) bindings[27]
                , (TextView) bindings[39]
                , (TextView) bindings[2]
                , (TextView) bindings[36]
                , (TextView) bindings[30]
                , (View) bindings[29]
                , (View) bindings[32]
                , (View) bindings[35]
                , (View) bindings[38]
                , (View) bindings[40]
        );
        // Tags are cleared only after super has assigned the inherited fields, since
        // dissolveButton and the others are read back from them.
        this.dissolveButton.setTag(null);
        this.teamAvatar.setTag(null);
        // Slot 0 is the root layout; it and the text views below are private, so only this class
        // can reach them.
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.teamNameView = (TextView) bindings[11];
        this.teamNameView.setTag(null);
        this.managerCountView = (TextView) bindings[13];
        this.managerCountView.setTag(null);
        this.muteCountView = (TextView) bindings[15];
        this.muteCountView.setTag(null);
        this.moneyView = (TextView) bindings[19];
        this.moneyView.setTag(null);
        this.roleView = (TextView) bindings[3];
        this.roleView.setTag(null);
        this.nameRow.setTag(null);
        this.introRow.setTag(null);
        this.announceRow.setTag(null);
        this.muteRow.setTag(null);
        this.inviteRow.setTag(null);
        this.reportRow.setTag(null);
        this.exitRow.setTag(null);
        this.transferRow.setTag(null);
        this.pinRow.setTag(null);
        this.muteSwitch.setTag(null);
        this.pinSwitch.setTag(null);
        this.countText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTeamInfo(TeamInfo teamInfo) {
        // mTeamInfo is inherited and is written before the dirty bit, so executeBindings, which
        // reads it after taking the bits, sees the new object.
        this.mTeamInfo = teamInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.mClickListener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // field declare
        double teamAmount = 0.0;
        boolean promt = false;
        FamilyInfo family = null;
        String teamAvatarUrl = null;
        String teamName = null;
        String teamAmountStr = null;
        String moneyName = null;
        String countStr = null;
        String joinAuthStr = null;
        String countTeamMember = null;
        String roleName = null;
        boolean checked = false;
        String countStrMute = null;
        int role = 0;
        // Both inputs are read after the flags are cleared, so a setter call landing during this
        // pass re-marks its bit and causes another rebind.
        TeamInfo teamInfo = this.mTeamInfo;
        int mute = 0;
        int teamMember = 0;
        int disabledCount = 0;
        View.OnClickListener listener = this.mClickListener;

        // data procedure
        if ((dirtyFlags & 0x5L) != 0) {
            // The family is not a binding variable: it is fetched from FamilyModel on each data
            // pass, so a change to it shows only on the next team-info change or invalidateAll.
            family = FamilyModel.Instance().getMyFamily();
            // With a null TeamInfo, every value keeps its default of 0, 0.0, false or null, so the
            // screen gets zero counts, the role name for 0 and false for both switches.
            if (teamInfo != null) {
                teamAvatarUrl = teamInfo.getIcon();
                teamAmount = teamInfo.getTotalAmount();
                teamName = teamInfo.getName();
                promt = teamInfo.isPromt();
                // mute holds the manager count and feeds the manager-count string; the
                // muted-member count comes from disabledCount.
                mute = teamInfo.getManagerCount();
                role = teamInfo.getRole();
                disabledCount = teamInfo.getDisabledCount();
                teamMember = teamInfo.getMemberCount();
                checked = teamInfo.isVerify();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= checked ? 0x10L : 0x8L;
            }
            if (family != null) {
                moneyName = family.getMoneyName();
            }
            teamAmountStr = DiamondFormatter.format(teamAmount);
            // Each count string is a format resource taking one int, reached through the target
            // views' resources.
            countStr = this.managerCountView.getResources().getString(R.string.text_team_manager_count, mute);
            roleName = TeamMemberInfo.getTeamMemberRoleName(role);
            countStrMute = this.muteCountView.getResources().getString(R.string.text_team_mute_member_count, disabledCount);
            countTeamMember = this.dateText.getResources().getString(R.string.text_team_member_count, teamMember);
            // checked, from isVerify, picks between the on and off join-auth strings and also
            // drives muteSwitch below.
            joinAuthStr = this.countText.getResources().getString(checked ? R.string.text_team_join_auth_on : R.string.text_team_join_auth_off);
            // Example: with moneyName present, the text is the formatted amount directly followed
            // by it; with no family or a null name, nothing is appended, so no "null" appears.
            teamAmountStr = teamAmountStr + (moneyName != null ? moneyName : "");
        }

        // One listener serves the dissolve button, nine rows and both switches, so it must tell
        // them apart by the View it receives; setting only a listener (flags 0x2) skips all the
        // data work above.
        if ((dirtyFlags & 0x6L) != 0) {
            this.dissolveButton.setOnClickListener(listener);
            this.nameRow.setOnClickListener(listener);
            this.introRow.setOnClickListener(listener);
            this.announceRow.setOnClickListener(listener);
            this.muteRow.setOnClickListener(listener);
            this.inviteRow.setOnClickListener(listener);
            this.reportRow.setOnClickListener(listener);
            this.exitRow.setOnClickListener(listener);
            this.transferRow.setOnClickListener(listener);
            this.pinRow.setOnClickListener(listener);
            this.muteSwitch.setOnClickListener(listener);
            this.pinSwitch.setOnClickListener(listener);
        }

        // Runs for a team-info change or a full invalidate; for example, after the constructor the
        // flags are 0x4, so the first pass writes these views and, via 0x6, the listener, even
        // while it is still null.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewAdapter.setAvatarUrl(this.teamAvatar, teamAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamNameView, teamName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managerCountView, countStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.muteCountView, countStrMute);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyView, teamAmountStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleView, roleName);
            ViewAdapter.setIsOn(this.muteSwitch, checked);
            ViewAdapter.setIsOn(this.pinSwitch, promt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, joinAuthStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, countTeamMember);
        }
    }

    /**
     * No observable fields are registered (local field count 0), so changes inside a TeamInfo
     * object show only after setTeamInfo or invalidateAll.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
