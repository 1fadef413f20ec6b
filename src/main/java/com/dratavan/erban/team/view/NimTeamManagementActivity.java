/*
 * Shows the settings screen for one team, whose id arrives in the "EXTRA_TEAM_ID" extra. On every
 * resume onResume takes the team from the TeamModel cache, or fetches it through LuckyMoneyModel
 * when it is not cached. It then binds the team to the layout and hides or relabels rows by role.
 * Clicks and the two switches call the model, update the local teamInfo and the cache on success,
 * and on a switch failure restore the previous switch state. The title-bar share action opens a
 * ShareDialog that either shares to an external platform through ShareModel or opens the friend
 * picker, whose result onActivityResult sends as a team message.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingTakePhotoActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.databinding.TeamSettingsBinding;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.bus.RxBus;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamSettingsBinding>
        implements ShareDialog.ShareListener, BaseBindingTakePhotoActivity.OnUploadListener {
    /**
     * Read from the launch intent in init and used as the cache and fetch key in onResume.
     */
    private String teamId;
    /**
     * Filled by onResume from the cache or the network and null until then, so most click and
     * switch handlers return early while it is null.
     */
    private TeamInfo teamInfo;
    /**
     * Created in init; the clear, dismiss, quit, prompt, verify, fetch and icon-update calls on
     * this screen all go through it.
     */
    private LuckyMoneyModel teamActionModel;
    /**
     * A new dialog is built on each tap of the share action; the reference is kept so onErbanShare
     * can dismiss it.
     */
    private ShareDialog shareDialog;

    /**
     * init reads the id back under the same "EXTRA_TEAM_ID" key.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", id);
        context.startActivity(intent);
    }


    @Override
    public void onErbanShare() {
        // Closes the share dialog before the picker opens; onActivityResult handles request code
        // 102 by sending the team card to the picked target.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startPickForOp102(this);
    }

    /**
     * Shows a popup with one item plus cancel; choosing it clears history through the model, then
     * notifies MessageListPanelHelper for the same teamId.
     */
    private void showClearHistoryMenu() {
        List<PopupButton> numbs = new ArrayList<>();
        numbs.add(new PopupButton(getString(R.string.text_clear_chat_history), () -> {
            teamActionModel.clearChatHistory(teamId);
            MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
            toast("清空成功");
        }));

        // When there is no dialog manager the popup is not shown.
        if (getDialogManager() != null) {
            getDialogManager().showCommonPopupDialog(numbs, getString(R.string.cancel));
        }
    }

    private void showDeleteTeamDialog() {
        // The team is dismissed only after the user confirms.
        getDialogManager().showConfirmDialog(getString(R.string.tips_delete_team), () -> deleteTeam());
    }

    /**
     * Dismisses the team on the server using its id and owner uid; on success it posts a TeamEvent
     * and closes the screen, on error it prints the trace and shows the message. bindToLifecycle
     * ties the subscription to the activity lifecycle.
     */
    public void deleteTeam() {
        teamActionModel.dismissTeam(teamInfo.getId(), teamInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe((Void, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        toast("删除失败" + error.getMessage());
                    } else {
                        toast("删除成功");
                        // Operation 1 is posted after a dismissal and operation 2 after a quit, so
                        // RxBus listeners can tell the two apart.
                        RxBus.get().post(new TeamEvent().setOperation(1));
                        finish();
                    }
                });
    }

    /**
     * Passes the confirm text in three parts, with the team name between the fixed prefix and
     * suffix.
     */
    private void showQuitTeamDialog() {
        final String tip1 = "退出后将收不到群消息，确认退出";
        final String tip2 = teamInfo.getName();
        final String tip3 = "总群吗？";
        final String[] mytips = {tip1, tip2, tip3};
        getDialogManager().showTipsConfirmDialog(mytips, () -> quitTeam());
    }

    /**
     * Same flow as deleteTeam, but it needs only the team id and posts operation 2.
     */
    public void quitTeam() {
        teamActionModel.quitTeam(teamInfo.getId())
                .compose(bindToLifecycle())
                .subscribe((Void, error) -> {
                    if (error != null) {
                        error.printStackTrace();
                        toast("退出失败" + error.getMessage());
                    } else {
                        toast("退出成功");
                        RxBus.get().post(new TeamEvent().setOperation(2));
                        finish();
                    }
                });
    }

    @Override
    protected void init() {
        // Runs once: binds this activity as the layout's listener so its clicks reach onClick,
        // registers for upload callbacks, and wires the share action and both switches; team data
        // itself is loaded in onResume.
        initTitleBar(getString(R.string.text_team_info_title));
        mBinding.setListener(this);
        setOnUploadListener(this);
        teamActionModel = new LuckyMoneyModel();

        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }

        // Share action with an icon and no text; each tap builds a fresh ShareDialog that reports
        // back to this activity.
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                shareDialog = new ShareDialog(NimTeamManagementActivity.this);
                shareDialog.setShareListener(NimTeamManagementActivity.this);
                shareDialog.show();
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_share;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        mBinding.pinSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean b) {
                if (teamInfo == null) return;
                // The switch stays disabled until the request returns, so a second toggle cannot
                // start an overlapping call.
                mBinding.pinSwitch.setEnabled(false);
                // Saved before the call so that a failure can put the switch back with setOn.
                final boolean preIsOpen = teamInfo.isPromt();
                // Sends the current user's uid as text along with the new state; on success only
                // the local teamInfo and the cache entry under its tid change, so the next
                // onResume shows the new state.
                teamActionModel.setTeamPromt(teamInfo.getId(),
                        String.valueOf(AuthModel.get().getCurrentUid()),
                        b)
                        .compose(bindToLifecycle())
                        .subscribe((aVoid, throwable) -> {
                            mBinding.pinSwitch.setEnabled(true);
                            if (throwable != null) {
                                throwable.printStackTrace();
                                toast("操作失败");
                                mBinding.pinSwitch.setOn(preIsOpen, true, false);
                            } else {
                                //设置本地的state
                                teamInfo.setPromt(b);
                                TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                                return;
                            }
                        });
            }
        });

        mBinding.muteSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean b) {
                if (teamInfo == null) return;
                mBinding.muteSwitch.setEnabled(false);
                // The state to roll back to on failure comes from TeamModel's current team.
                final boolean preIsOpen = TeamModel.get().getCurrentTeamInfo().isVerify();
                // On success the server's returned team, not the requested value b, drives
                // teamInfo's verify flag and the label, and the returned object replaces the cache
                // entry under its tid.
                teamActionModel.setTeamVerify(teamInfo.getId(), b)
                        .compose(bindToLifecycle())
                        .subscribe((aVoid, throwable) -> {
                            mBinding.muteSwitch.setEnabled(true);
                            if (throwable != null) {
                                throwable.printStackTrace();
                                toast("更新加入方式失败");
                                mBinding.muteSwitch.setOn(preIsOpen, true, false);
                            } else {
                                teamInfo.setVerify(aVoid.isVerify());
                                TeamModel.get().setTeamInfoCache(aVoid.getTid(), aVoid);
                                mBinding.countText.setText(aVoid.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 102 with RESULT_OK, sending the team bound to the layout to the
        // picked target; the session type defaults to 1 when the extra is missing.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            String tid = data.getStringExtra("EXTRA_TARGET_UID");
            String targetname = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingTeamMessage(sessionType, tid, mBinding.getTeamInfo());
        }
    }

    @Override
    public void onClick(View view) {
        // Rows that act on the team return when teamInfo is null, which happens until onResume's
        // load has finished.
        switch (view.getId()) {
            case R.id.rl_clear_chat_history:
                showClearHistoryMenu();
                break;
            case R.id.btn_operation: {
                if (teamInfo == null) {
                    return;
                }
                // Role 1 is offered dismissal, roles 2 and 3 are offered quitting, and any other
                // role gets nothing.
                switch (teamInfo.getRole()) {
                    case 1:
                        showDeleteTeamDialog();
                        break;
                    case 2:
                    case 3:
                        showQuitTeamDialog();
                        break;
                    default:
                        break;
                }

            }
            break;
            case R.id.rl_team_member_count: {
                if (teamInfo == null) return;
                // Reads the role from the cached team rather than the field; roles 1 and 2 open
                // the member list with last argument 1, every other role with 0.
                if (TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 1 || TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 2) {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 1);
                } else {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 0);
                }
            }
            break;
            case R.id.rl_team_mute_member:
                // Role 3 gets no action here; other roles open the member list with last argument
                // 3. The managers, icon and name rows below follow the same role 3 rule.
                if (teamInfo == null) return;
                //群管理员和群创建者才有权限
                if (teamInfo.getRole() == 3) {
                    return;
                } else {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 3);
                }
                break;
            case R.id.rl_set_team_managers:
                if (teamInfo == null) return;
                //群管理员和群创建者才有权限
                if (teamInfo.getRole() == 3) {
                    return;
                } else {
                    // Same list screen with last argument 2.
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 2);
                }
                break;
            case R.id.rl_team_icon:
                if (teamInfo == null) return;
                //群管理员和群创建者才有权限
                if (teamInfo.getRole() == 3) {
                    return;
                } else {
                    // The upload result comes back through onUploadSuccess, registered in init.
                    showTakePhotoOperationDialog();
                }
                break;
            case R.id.rl_team_name:
                if (teamInfo == null) return;
                //群管理员和群创建者才有权限
                if (teamInfo.getRole() == 3) {
                    return;
                } else {
                    UpdateTeamNameActivity.start(this, teamInfo.getTid());
                }
                break;
            case R.id.rl_group_statistics:
                if (teamInfo == null) return;
                // Open to every role once the team is loaded.
                TeamWeeklyBillActivity.start(this, teamInfo.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens are picked up when returning;
        // the cache is tried first and the network only on a miss.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        if (teamInfo == null) {
            //获取本地缓存，没有的话请求网络
            teamActionModel.getTeamInfo(teamId).compose(bindToLifecycle()).subscribe((teamInfos, throwable) -> {
                // Without team info the screen cannot work, so an error closes it after showing
                // the message; a null result with no error leaves the screen unbound and teamInfo
                // null.
                if (throwable != null) {
                    toast(throwable.getMessage());
                    finish();
                    return;
                }

                if (teamInfos != null) {
                    // Caches under teamId, the same key the lookup above used, so the next resume
                    // skips the network.
                    TeamModel.get().setTeamInfoCache(teamId, teamInfos);
                    mBinding.setTeamInfo(teamInfos);
                    teamInfo = teamInfos;
                    mBinding.countText.setText(teamInfos.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
                    applyRoleLayout(teamInfos.getRole());
                }
            });
        } else {
            mBinding.setTeamInfo(teamInfo);
            mBinding.countText.setText(teamInfo.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
            applyRoleLayout(teamInfo.getRole());
        }
    }

    @Override
    public void onUploadSuccess(String filePath) {
        // The lambda's teamInfo is the server's updated team and shadows the field; on success the
        // avatar is reloaded from filePath and the returned team is cached under its tid.
        teamActionModel.updateTeamIcon(teamInfo.getId(), filePath)
                .compose(bindToLifecycle())
                .subscribe((teamInfo, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        toast("更新群头像失败");
                    } else {
                        GlideApp.with(this)
                                .load(filePath)
                                .dontAnimate()
                                .into(mBinding.teamAvatar);
                        TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    }
                });
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Does nothing until the team is loaded; shares the family id, icon and name, and shows
        // the string ShareModel returns, or the error message.
        if (teamInfo != null) {
            ShareModel.get().shareFamilyTeam(platform, teamInfo.getFamilyId(),
                    teamInfo.getIcon(), teamInfo.getName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onError(Throwable error) {
                            toast(error.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String string) {
                            toast(string);
                        }
                    });
        }
    }

    //判断家族金币的显隐
    private void updateFamilyMoneyVisibility() {
        // Runs only when the user has a family: loads its summary and shows introRow when money is
        // open, hiding it otherwise; on error the row is left unchanged.
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<FamilyInfo>() {
                        @Override
                        public void onError(Throwable error) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(FamilyInfo info) {
                            if (info.isOpenMoney()) {
                                mBinding.introRow.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.introRow.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Role 1 shows the report row and checks the family money row; role 2 hides the transfer,
     * mute, report and intro rows with their dividers; role 3 hides the report row, name and items
     * container; any other value changes nothing. Apart from those two rows for role 1, views are
     * only ever hidden here.
     */
    private void applyRoleLayout(int role) {
        switch (role) {
            case 1:
                // 群主
                mBinding.dissolveButton.setText(R.string.btn_text_delete_team);
                mBinding.reportRow.setVisibility(View.VISIBLE);
                updateFamilyMoneyVisibility();
                break;
            case 2:
                // 管理
                mBinding.dissolveButton.setText(R.string.btn_text_quit_team);

                mBinding.transferRow.setVisibility(View.GONE);
                mBinding.divider2.setVisibility(View.GONE);
                mBinding.muteRow.setVisibility(View.GONE);
                mBinding.divider3.setVisibility(View.GONE);
                mBinding.reportRow.setVisibility(View.GONE);
                mBinding.divider4.setVisibility(View.GONE);
                mBinding.introRow.setVisibility(View.GONE);
                mBinding.divider5.setVisibility(View.GONE);
                break;
            case 3:
                // 成员
                mBinding.dissolveButton.setText(R.string.btn_text_quit_team);
                mBinding.reportRow.setVisibility(View.GONE);
                mBinding.nameText.setVisibility(View.GONE);
                mBinding.itemsContainer.setVisibility(View.GONE);
                break;

        }
    }
}
