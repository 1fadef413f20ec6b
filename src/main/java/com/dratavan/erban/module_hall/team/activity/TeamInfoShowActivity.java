/*
 * Shows one group's details and lets the user edit them, leave the group or dissolve it. start
 * puts the server group id into the intent. onCreate binds the views, registers with EventBus and
 * runs init, which reads that id and asks the presenter to load the group. renderTeamInfo stores
 * the group info in mTeamInfo and sets the labels, the avatar grids and which rows can be edited
 * for the user's role. The update-event handler calls it again for the same id. Click handlers,
 * the notify switch and the icon upload all read mTeamInfo and do nothing until it has been set.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpTakePhotoActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.hall.team.view.TeamSettingsView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.module_hall.team.presenter.TeamInfoShowPresenter;
import com.dratavan.erban.module_hall.team.view.widget.GridMemberView;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(TeamInfoShowPresenter.class)
public class TeamInfoShowActivity extends BaseMvpTakePhotoActivity<TeamSettingsView, TeamInfoShowPresenter> implements TeamSettingsView, BaseMvpTakePhotoActivity.OnUploadListener {

    @BindView(R.id.btn_operation)
    SuperTextView btnOperation;

    @BindView(R.id.gmv_admin_members)
    GridMemberView gmvAdminMembers;

    @BindView(R.id.gmv_all_members)
    GridMemberView gmvAllMembers;

    @BindView(R.id.iv_manager_arrow)
    ImageView ivManagerArrow;

    @BindView(R.id.iv_notice_arrow)
    ImageView ivNoticeArrow;

    @BindView(R.id.iv_team_icon)
    CircleImageView ivTeamIcon;

    @BindView(R.id.iv_team_icon_more)
    ImageView ivTeamIconMore;

    @BindView(R.id.iv_team_name_arrow)
    ImageView ivTeamNameArrow;

    @BindView(R.id.ll_check_all_member)
    LinearLayout llCheckAllMember;

    @BindView(R.id.ll_set_hteam_notice)
    LinearLayout llSetHteamNotice;

    @BindView(R.id.ll_team_mute_member)
    LinearLayout llTeamMuteMember;
    /**
     * Server group id taken from the intent. It is compared with the tid of update events and used
     * as the key when clearing local chat history.
     */
    private String mTeamId;
    /**
     * Null until the first renderTeamInfo call; every user action checks it first. Each event for
     * this group replaces it.
     */
    private HTeamInfo mTeamInfo;

    @BindView(R.id.rl_clear_chat_history)
    RelativeLayout rlClearChatHistory;

    @BindView(R.id.rl_set_team_managers)
    LinearLayout rlSetTeamManagers;

    @BindView(R.id.rl_team_icon)
    LinearLayout rlTeamIcon;

    @BindView(R.id.rl_team_name)
    LinearLayout rlTeamName;

    @BindView(R.id.switch_message_notify_type)
    TutuSwitchView switchMessageNotifyType;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_team_icon)
    TextView tvTeamIcon;

    @BindView(R.id.tv_team_name)
    TextView tvTeamName;

    @BindView(R.id.tv_team_notice)
    TextView tvTeamNotice;

    @BindView(R.id.tv_team_type)
    TextView tvTeamType;

    @BindView(R.id.view_mute_line)
    View viewMuteLine;

    public static void start(Context context, String teamId) {
        // The extra key must match the one init reads, or mTeamId stays null.
        Intent intent = new Intent(context, TeamInfoShowActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    /**
     * Called again on each matching update event, so each role branch must set every view it
     * touches, not only change some of them.
     */
    public void renderTeamInfo(final HTeamInfo hTeamInfo) {
        this.mTeamInfo = hTeamInfo;
        // Type 1 gets the public-group label; any other value, including 0, gets the
        // internal-group label.
        this.tvTeamType.setText(hTeamInfo.getType() == 1 ? "公开群" : "内部群");
        ImageLoader.loadImage(hTeamInfo.getIcon(), this.ivTeamIcon);
        this.tvTeamName.setText(hTeamInfo.getName());
        List<String> memberAvatars = hTeamInfo.getMemberAvatars();
        // A null avatar list becomes an empty one so the trimming loop and the grid always get a
        // list.
        if (memberAvatars == null) {
            memberAvatars = new ArrayList<>();
        }
        // TextUtils.isEmpty covers both null and "", and both show the not-set placeholder.
        if (TextUtils.isEmpty(hTeamInfo.getNotice())) {
            this.tvTeamNotice.setText("未设置");
        } else {
            this.tvTeamNotice.setText(hTeamInfo.getNotice());
        }
        // show at most 10 member avatars
        while (memberAvatars.size() > 10) {
            // Removing index 10 again and again drops entries after the tenth. For example, 13
            // avatars take three passes and leave the first 10. The list returned by
            // getMemberAvatars is trimmed in place.
            memberAvatars.remove(10);
        }
        this.gmvAllMembers.setData(memberAvatars);
        // Manager avatars are passed through with no cap and no null replacement.
        this.gmvAdminMembers.setData(hTeamInfo.getManagerAvatars());
        this.switchMessageNotifyType.setOn(hTeamInfo.isPromptStatus());
        // Role 1 unlocks name, icon, managers and notice, shows the mute row and labels the button
        // with the dissolve text. Role 2 keeps name, icon and managers locked but may edit the
        // notice and sees the mute row. Any other role gets everything locked, the mute row hidden
        // and the quit text.
        int role = hTeamInfo.getRole();
        if (role == 1) {
            this.ivTeamNameArrow.setVisibility(View.VISIBLE);
            this.rlTeamName.setClickable(true);
            this.btnOperation.setText("解散群");
            this.rlTeamIcon.setClickable(true);
            this.ivTeamIconMore.setVisibility(View.VISIBLE);
            this.rlTeamName.setClickable(true);
            this.ivTeamNameArrow.setVisibility(View.VISIBLE);
            this.rlSetTeamManagers.setClickable(true);
            this.ivManagerArrow.setVisibility(View.VISIBLE);
            this.llSetHteamNotice.setClickable(true);
            this.ivNoticeArrow.setVisibility(View.VISIBLE);
            this.llTeamMuteMember.setVisibility(View.VISIBLE);
            this.viewMuteLine.setVisibility(View.VISIBLE);
        } else if (role != 2) {
            this.ivTeamNameArrow.setVisibility(View.INVISIBLE);
            this.rlTeamName.setClickable(false);
            this.btnOperation.setText("退出群");
            this.rlTeamIcon.setClickable(false);
            this.ivTeamIconMore.setVisibility(View.INVISIBLE);
            this.rlTeamName.setClickable(false);
            this.ivTeamNameArrow.setVisibility(View.INVISIBLE);
            this.rlSetTeamManagers.setClickable(false);
            this.ivManagerArrow.setVisibility(View.INVISIBLE);
            this.llSetHteamNotice.setClickable(false);
            this.ivNoticeArrow.setVisibility(View.INVISIBLE);
            this.llTeamMuteMember.setVisibility(View.GONE);
            this.viewMuteLine.setVisibility(View.GONE);
        } else {
            this.ivTeamNameArrow.setVisibility(View.INVISIBLE);
            this.rlTeamName.setClickable(false);
            this.btnOperation.setText("退出群");
            this.rlTeamIcon.setClickable(false);
            this.ivTeamIconMore.setVisibility(View.INVISIBLE);
            this.rlTeamName.setClickable(false);
            this.ivTeamNameArrow.setVisibility(View.INVISIBLE);
            this.rlSetTeamManagers.setClickable(false);
            this.ivManagerArrow.setVisibility(View.INVISIBLE);
            this.llSetHteamNotice.setClickable(true);
            this.ivNoticeArrow.setVisibility(View.VISIBLE);
            this.llTeamMuteMember.setVisibility(View.VISIBLE);
            this.viewMuteLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
        this.switchMessageNotifyType.setEnabled(true);
    }

    @Override
    public void setLoading(boolean result) {
        this.switchMessageNotifyType.setEnabled(true);
    }

    /**
     * Runs from onCreate after binding, because it sets the title and the switch listener on bound
     * views.
     */
    protected void init() {
        initTitleBar(getString(R.string.lu_team_info));
        setOnUploadListener(this);
        // Without an intent mTeamId stays null, and the presenter is still asked to load with
        // null.
        if (getIntent() != null) {
            this.mTeamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }
        Logger.i("服务器群id=" + this.mTeamId);
        getMvpPresenter().loadTeamInfo(this.mTeamId);
        this.switchMessageNotifyType.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
            // Toggles made before the group info arrives are ignored, because chatId is not known
            // yet.
            if (TeamInfoShowActivity.this.mTeamInfo == null) {
                return;
            }
            // Kept disabled until showError or setLoading turns it back on, so no second toggle
            // can be sent while one request is pending.
            TeamInfoShowActivity.this.switchMessageNotifyType.setEnabled(false);
            // Sends the chat id from the loaded info, not the server id mTeamId.
            getMvpPresenter().setPromptEnabled(TeamInfoShowActivity.this.mTeamInfo.getChatId(), isOn);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_team_info_edit);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy, so update events reach the activity only while it
        // exists.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes renderTeamInfo run on the UI thread, as its view updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamInfoUpdateInfoEvent(HteamInfoUpdateInfoEvent hteamInfoUpdateInfoEvent) {
        // Objects.equals tolerates a null mTeamId. Events for any other group are ignored.
        if (!Objects.equals(this.mTeamId, hteamInfoUpdateInfoEvent.getData().getTid())) {
            return;
        }
        renderTeamInfo(hteamInfoUpdateInfoEvent.getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onUploadSuccess(final String url) {
        if (this.mTeamInfo == null) {
            return;
        }
        HTeamModel.get().updateTeamInfo(this.mTeamInfo.getChatId(), url, null, null).compose(bindToLifecycle()).subscribe(new BeanObserver<String>() {
            @Override
            public void onErrorMsg(String error) {
                TeamInfoShowActivity.this.toast(error);
            }

            @Override
            public void onSuccess(String data) {
                // The icon view changes only after the server accepts the new URL, so a failure
                // leaves the old icon and shows a toast.
                ImageLoader.loadImage(url, TeamInfoShowActivity.this.ivTeamIcon);
            }
        });
    }

    @OnClick({R.id.btn_operation, R.id.ll_check_all_member, R.id.ll_set_hteam_notice, R.id.ll_team_mute_member, R.id.rl_clear_chat_history, R.id.rl_set_team_managers, R.id.rl_team_icon, R.id.rl_team_name})
    public void onViewClicked(View view) {
        // Until the group info has loaded, every click is ignored.
        if (this.mTeamInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_operation:
                // Role 1 gets the dissolve warning; every other role gets the quit warning.
                String message = this.mTeamInfo.getRole() == 1 ? "解散群将会清除所有群聊信息，确认解散吗？" : "退出群将会清除群聊信息，确认退出吗？";
                getDialogManager().showOkCancelDialog((CharSequence) message, (DialogManager.ConfirmListener) new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // The role is read again when the user confirms, because an update event
                        // may have replaced mTeamInfo while the dialog was open.
                        if (TeamInfoShowActivity.this.mTeamInfo.getRole() == 1) {
                            // Both dissolve and quit close this screen on success and only toast
                            // on error. Lifecycle binding drops the result if the activity is
                            // already gone.
                            HTeamModel.get().deleteHteam(TeamInfoShowActivity.this.mTeamInfo.getChatId()).compose(TeamInfoShowActivity.this.bindToLifecycle()).subscribe(new BeanObserver<String>() {
                                @Override
                                public void onErrorMsg(String error) {
                                    TeamInfoShowActivity.this.toast(error);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    TeamInfoShowActivity.this.finish();
                                }
                            });
                        } else {
                            HTeamModel.get().quitHteam(TeamInfoShowActivity.this.mTeamInfo.getChatId()).compose(TeamInfoShowActivity.this.bindToLifecycle()).subscribe(new BeanObserver<String>() {
                                @Override
                                public void onErrorMsg(String error) {
                                    TeamInfoShowActivity.this.toast(error);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    TeamInfoShowActivity.this.finish();
                                }
                            });
                        }
                    }
                });
                return;
            case R.id.ll_check_all_member:
                // The member list opens in mode 0 here, mode 1 from the mute row and mode 2 from
                // the managers row.
                HTeamMemberListActivity.launch(this, this.mTeamInfo, 0);
                return;
            case R.id.ll_set_hteam_notice:
                // The edit screen gets 1 for the notice and 0 for the name.
                TeamEditActivity.start(context, 1, this.mTeamInfo);
                return;
            case R.id.ll_team_mute_member:
                HTeamMemberListActivity.launch(this, this.mTeamInfo, 1);
                return;
            case R.id.rl_clear_chat_history:
                showClearChatDialog();
                return;
            case R.id.rl_set_team_managers:
                HTeamMemberListActivity.launch(this, this.mTeamInfo, 2);
                return;
            case R.id.rl_team_icon:
                showTakePhotoOperationDialog();
                return;
            case R.id.rl_team_name:
                TeamEditActivity.start(context, 0, this.mTeamInfo);
                return;
            default:
                return;
        }
    }

    /**
     * Builds a one-button popup whose action clears local history for mTeamId, tells the message
     * list panel to clear its messages for the same id, and then toasts.
     */
    private void showClearChatDialog() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PopupButton(getString(R.string.text_clear_chat_history), () -> {
            // String.valueOf turns a null mTeamId into the text "null" instead of passing null.
            HTeamModel.get().clearChattingHistory(String.valueOf(this.mTeamId));
            MessageListPanelHelper.getInstance().notifyClearMessages(String.valueOf(this.mTeamId));
            toast("清空成功");
        }));
        DialogManager dialogManager = getDialogManager();
        // The popup is skipped if the base class has no dialog manager.
        if (dialogManager != null) {
            dialogManager.showCommonPopupDialog(arrayList, getString(com.alibaba.security.rp.R.string.cancel));
        }
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
        finish();
    }
}
