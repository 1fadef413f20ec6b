/*
 * Lists a family team's members and, depending on mode, offers one action per row. Rows come from
 * page 1 of the member list requested by teamId. tid keys TeamModel's cached TeamInfo, whose
 * counts are patched after each success so the settings screen matches without a reload. A row's
 * button opens a confirm dialog whose listener carries the member, the chosen on/off flag and the
 * row position. applyMemberAction and removeMember send the request, update the row and the cache,
 * and toast the error message on failure.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dratavan.erban.BR;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.databinding.TeamMemberListBinding;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.xinyue.bandianplanet.R;

import io.reactivex.Single;

/**
 * The members of a family team. mode 0 only lists them; 1 lets a manager remove members, 2 makes
 * members managers (or not), 3 mutes them (or not). Each action asks first.
 */
@ContentLayout(R.layout.activity_team_member_list)
public class TeamMemberListActivity extends BaseBindingActivity<TeamMemberListBinding> {

    /**
     * Key of the cached TeamInfo in TeamModel; teamId below is what the requests send.
     */
    private String tid;
    private String teamId;
    /**
     * Defaults to 0 when the extra is missing, which hides every row button.
     */
    private int mode;
    /**
     * Serves every team request of this screen: load, manager, mute and remove.
     */
    private final LuckyMoneyModel teamModel = new LuckyMoneyModel();
    private BaseAdapter<TeamMemberInfo> adapter;

    public static void start(Context context, String tid, String teamId, int mode) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("teamId", teamId);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        tid = getIntent().getStringExtra("tid");
        teamId = getIntent().getStringExtra("teamId");
        mode = getIntent().getIntExtra("mode", 0);
        // Modes 0 and 1 share the plain member-list title.
        mBinding.titleBar.setTitle(mode == 2 ? "设置管理员" : mode == 3 ? "禁言管理" : "群成员");
        adapter = new BaseAdapter<TeamMemberInfo>(R.layout.item_team_member_list, BR.memberInfo) {
            @Override
            protected void convert(BindingViewHolder helper, TeamMemberInfo item) {
                super.convert(helper, item);
                // TeamMemberItemBinding binds nothing itself
                helper.setText(R.id.tv_name, item.getNick()).setText(R.id.tv_erban_id, "ID:" + item.getErbanNo());
                ImageLoader.loadAvatarDefault(TeamMemberListActivity.this, item.getAvatar(), helper.getView(R.id.iv_avatar));
                // the binding (TeamMemberItemBinding) makes this an ImageButton: an icon per mode, the action as its description
                ImageButton operation = helper.getView(R.id.btn_member_operation);
                // No button in mode 0, on the user's own row, or on a role 1 row.
                boolean actionable = mode != 0 && item.getUid() != AuthModel.get().getCurrentUid() && item.getRole() != 1;
                operation.setVisibility(actionable ? android.view.View.VISIBLE : android.view.View.GONE);
                if (mode == 1) {
                    operation.setContentDescription("移除");
                    operation.setImageResource(R.drawable.ic_remove);
                } else if (mode == 2) {
                    // Role 2 counts as manager here, so the action offered is to revoke it.
                    operation.setContentDescription(item.getRole() == 2 ? "取消管理员" : "设为管理员");
                    operation.setImageResource(item.getRole() == 2 ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);
                } else if (mode == 3) {
                    operation.setContentDescription(item.isDisabled() ? "解除禁言" : "禁言");
                    operation.setImageResource(item.isDisabled() ? R.drawable.ic_hteam_lock_mic_ture : R.drawable.ic_hteam_lock_mic_false);
                }
                // This is the position at bind time; removeMember checks it is still in range
                // before removing.
                int position = helper.getAdapterPosition();
                operation.setOnClickListener(v -> {
                    if (mode == 1) {
                        getDialogManager().showOkCancelDialog("确定将" + item.getNick() + "移出群聊？",
                                new MemberRemoveListener(TeamMemberListActivity.this, item, position));
                    } else {
                        // enable is the state to switch to: mode 2 grants manager when the member
                        // is not role 2, and mode 3 mutes when the member is not muted. The dialog
                        // text reuses the content description, for example 确定禁言？.
                        boolean enable = mode == 2 ? item.getRole() != 2 : !item.isDisabled();
                        getDialogManager().showOkCancelDialog("确定" + operation.getContentDescription() + "？",
                                new MemberActionListener(TeamMemberListActivity.this, item, enable, position));
                    }
                });
            }
        };
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshListener(this::load);
        load();
    }

    private void load() {
        // Only page 1 is requested. The spinner stops on both success and failure, and on failure
        // the list keeps its old rows.
        teamModel.loadTeamMembers(teamId, 1).compose(bindToLifecycle()).subscribe((members, throwable) -> {
            mBinding.refreshLayout.setRefreshing(false);
            if (throwable != null) {
                toast(throwable.getMessage());
                return;
            }
            // The header count is the size of the loaded page.
            mBinding.tvText.setText("群成员(" + members.size() + ")");
            adapter.setNewData(members);
        });
    }

    /** Mode 2: manager on or off; mode 3: muted or not. */
    public void applyMemberAction(TeamMemberInfo memberInfo, boolean isEnabled, int position) {
        // Any mode other than 2 sends the mute request.
        Single<String> request = mode == 2
                ? teamModel.setManager(teamId, memberInfo.getUid(), isEnabled)
                : teamModel.setMemberMute(teamId, memberInfo.getUid(), isEnabled);
        request.compose(bindToLifecycle()).subscribe((s, throwable) -> {
            if (throwable != null) {
                toast(throwable.getMessage());
                return;
            }
            // the settings screen's cached counts (TeamModel, read on its resume) follow the row
            TeamInfo cached = TeamModel.get().getTeamInfoCache(tid);
            if (mode == 2) {
                // Revoking sets role 3, so the button flips back to 设为管理员 when the row is rebound.
                memberInfo.setRole(isEnabled ? 2 : 3);
                if (cached != null) {
                    // Example: a managerCount of 3 becomes 4 after a grant, or 2 after a revoke.
                    cached.setManagerCount(cached.getManagerCount() + (isEnabled ? 1 : -1));
                }
            } else {
                memberInfo.setDisabled(isEnabled);
                if (cached != null) {
                    cached.setDisabledCount(cached.getDisabledCount() + (isEnabled ? 1 : -1));
                }
            }
            // Rebinding the row refreshes its icon and content description from the updated
            // member.
            adapter.notifyItemChanged(position);
        });
    }

    public void removeMember(TeamMemberInfo memberInfo, int position) {
        teamModel.removeMember(teamId, memberInfo.getUid()).compose(bindToLifecycle()).subscribe((s, throwable) -> {
            if (throwable != null) {
                toast(throwable.getMessage());
                return;
            }
            // A stale position outside the data skips the removal, but the header and cache below
            // are still updated.
            if (position >= 0 && position < adapter.getData().size()) {
                adapter.remove(position);
            }
            // the header and the settings screen's cached counts (TeamModel, read on its resume) lose the member too
            mBinding.tvText.setText("群成员(" + adapter.getData().size() + ")");
            // Example: removing a muted manager turns counts of 10, 3 and 2 into 9, 2 and 1. Role
            // and mute state are read from the member object, which applyMemberAction keeps
            // current.
            TeamInfo cached = TeamModel.get().getTeamInfoCache(tid);
            if (cached != null) {
                cached.setMemberCount(cached.getMemberCount() - 1);
                cached.setManagerCount(cached.getManagerCount() - (memberInfo.getRole() == 2 ? 1 : 0));
                cached.setDisabledCount(cached.getDisabledCount() - (memberInfo.isDisabled() ? 1 : 0));
            }
            toast("已移出群聊");
        });
    }
}
