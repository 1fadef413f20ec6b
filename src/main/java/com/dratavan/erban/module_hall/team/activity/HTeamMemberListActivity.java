/*
 * Shows a paged member list for one hall team. Depending on the list type read from the launch
 * intent, the user can view profiles, mute or unmute members, grant or revoke the manager role,
 * remove members, or pick one member and return it as a result. The RefreshRecyclerView drives
 * loading through the IRecyclerListener callbacks: createAdapter builds the row adapter, getSingle
 * fetches each page from HTeamModel and copies the server counts into fields, and refreshInfoText
 * writes the count that matches the list type into the header. Row actions call HTeamModel and
 * then patch the row and the local counts instead of reloading. An EventBus member-count event
 * forces a full reload.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.LineColorDecoration;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.hall.team.adapter.HTeamMemberAdapter;
import com.dratavan.erban.team.bean.NimTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamMember;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListHTeamMember;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamMemberNumChangeEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HTeamMemberListActivity extends BaseActivity
        implements IRecyclerListener<HTeamMember, BaseViewHolder> {

    @BindView(R.id.tv_list_info)
    TextView tvListInfo;
    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView<ActivityEvent, HTeamMember, BaseViewHolder> refreshRecyclerView;

    /**
     * Counts shown in the header; each page response overwrites them, and successful mute, manager
     * and kick actions adjust them locally until the next load.
     */
    private int muteCount;
    private HTeamInfo teamInfo;
    private HTeamMemberAdapter adapter;
    // 列表类型：0 查看成员，1 设置禁言，2 选择管理员，3 选择成员并返回
    private int listType;
    /**
     * Caller's role taken from the team info; 1 or 2 enables the add and remove title actions in
     * list type 0, and the value is also handed to the adapter.
     */
    private int role;
    private int memberCount;
    private int managerCount;

    /**
     * Picks the header text by list type: 1 shows muteCount, 2 shows managerCount, and every other
     * type, including 3, shows memberCount. It is called in onCreate before any page loads, so the
     * header shows zero until the first response arrives.
     */
    private void refreshInfoText() {
        if (listType == 1) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_has_mute_num, muteCount));
        } else if (listType == 2) {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_manager_num, managerCount));
        } else {
            tvListInfo.setText(getResources().getString(R.string.lu_hteam_num, memberCount));
        }
    }

    @Override
    public CommonAdapter<HTeamMember, BaseViewHolder> createAdapter(Context context) {
        // listType and role must already be set, since the adapter receives them here; the adapter
        // field stays null until this runs, which is why onBackPressed checks it.
        adapter = new HTeamMemberAdapter(R.layout.item_hteam_member_common, listType, role);
        adapter.setOnItemClickListener((holder, model, position) -> {
            if (model == null) return;
            // Pick mode packs the tapped member into a NimTeamMember under the key data, with type
            // 2, and finishes with RESULT_OK; a missing extra_tid becomes an empty string rather
            // than null.
            if (listType == 3) {
                Intent intent = new Intent();
                NimTeamMember teamMember = new NimTeamMember();
                String tid = getIntent().getStringExtra("extra_tid");
                teamMember.setTid(tid == null ? "" : tid);
                teamMember.setAccount(String.valueOf(model.getUid()));
                teamMember.setTeamNick(model.getNick());
                intent.putExtra("data", teamMember);
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (listType == 0 &&
                    !adapter.isSelectable()) {
                // A profile opens only in list type 0 while removal selection is off; in selection
                // mode, and in list types 1 and 2, a row tap does nothing.
                Navigator.openUserInfo(context, model.getUid());
            }
        }).addChildClickIds(R.id.iv_operation)
                .setOnItemChildClickListener((holder, view, model, position) -> {
                    // Only taps on the iv_operation view reach here, and handleChildClick chooses
                    // the action from listType.
                    handleChildClick(holder, model);
                });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public io.reactivex.Single<List<HTeamMember>> getSingle(int page, int pageSize) {
        // Every page request also refreshes the three counts from the response, so the header
        // follows the server after each load or refresh. A null member list is replaced with an
        // empty one so the list widget receives an empty page rather than null.
        return HTeamModel.get().getAllMembers(teamInfo.getChatId(),
                page, pageSize).flatMap((Function<ListHTeamMember, SingleSource<? extends List<HTeamMember>>>) allMembers -> {
            List<HTeamMember> members = allMembers.getMembers();
            if (members == null) {
                members = new ArrayList<>();
            }
            memberCount = allMembers.getCount();
            muteCount = allMembers.getMuteCount();
            managerCount = allMembers.getManagerCount();
            refreshInfoText();
            return io.reactivex.Single.just(members);
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves removal selection mode and redraws the rows through the wrapper
        // adapter; only the next press closes the screen.
        if (adapter != null && adapter.isSelectable()) {
            adapter.setSelectable(false);
            refreshRecyclerView.getWrapper().notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hteam_member_list);
        ButterKnife.bind(this);
        // Registered before the null check; the early finish still reaches onDestroy, which
        // unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        this.listType = getIntent().getIntExtra("extra_hteam_list_type", 0);

        // Without team info, every later step would dereference null, so the screen closes before
        // the title bar or list is set up.
        if (teamInfo == null) {
            toast("群信息为空");
            finish();
            return;
        }
        String ts = "查看群成员";
        if (listType == 2) {
            ts = "选择群管理";
        } else if (listType == 1) {
            ts = "设置禁言";
        }

        initTitleBar(ts);
        role = teamInfo.getRole();
        // Only role 1 or 2 gets the add and remove actions, and only in list type 0.
        boolean manager = role == 1 ||
                role == 2;
        if (listType == 0 && manager) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add_hteam_member) {
                @Override
                public void performAction(View view) {
                    // Opens the member picker in mode 1 for this team's chat id; this screen
                    // itself reloads only when a HteamMemberNumChangeEvent arrives.
                    SelectTeamMemberActivity.start(HTeamMemberListActivity.this.context, 1,
                            teamInfo.getChatId());
                }
            });
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_remove_hteam_member) {
                @Override
                public void performAction(View view) {
                    // 触发移出群成员
                    adapter.setSelectable(true);
                    // Turning selection on stops profile opening on row taps and makes Back leave
                    // selection first; the removal itself runs from a row's operation button
                    // through kickMember.
                    refreshRecyclerView.getWrapper().notifyDataSetChanged();
                }
            });
        }
        refreshInfoText();
        refreshRecyclerView.addItemDecoration(new LineColorDecoration(this, R.color.line_color,
                15, 15));
        refreshRecyclerView.setPageSize(50);
        // Called after teamInfo, listType and role are set, since createAdapter and getSingle read
        // them; pages are requested 50 members at a time.
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamMemberNumChange(HteamMemberNumChangeEvent event) {
        // Reloads the list, which also re-reads the counts in getSingle.
        refreshRecyclerView.onRefreshList();

        if (teamInfo != null) {
            // Also requests fresh team detail; both callbacks are empty, so a failure is dropped
            // here.
            HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid())
                    .subscribe(info -> { }, throwable -> { });
        }
    }

    public static void launch(Activity activity, HTeamInfo teamInfo, int listType) {
        // Passes request code 0, which launch treats as a plain start with no result expected.
        launch(activity, teamInfo, listType, 0);
    }

    /**
     * Asks for confirmation, then removes the manager role if the member is an admin or grants it
     * otherwise.
     */
    private void toggleManager(HTeamMember teamMember) {
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
        if (teamMember.isAdmin()) {
            builder.append("确认取消 ");
            builder.appendSpan(teamMember.getNick(),
                    new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append(" 的管理员身份吗？");
        } else {
            builder.append("确认设 ");
            builder.appendSpan(teamMember.getNick(),
                    new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append(" 为管理员吗？");
        }
        getDialogManager().showOkCancelDialog(builder.build(),
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // isAdmin is read again when OK is pressed, so the request matches the
                        // member's role at that moment.
                        Single<String> single = teamMember.isAdmin() ?
                                HTeamModel.get().removeHteamManager(teamMember.getChatId(), teamMember.getUid()) :
                                HTeamModel.get().setHteamManager(teamMember.getChatId(), teamMember.getUid());

                        single.compose(bindToLifecycle())
                                .subscribe(new BeanObserver<String>() {
                                    @Override
                                    public void onErrorMsg(String s) {
                                        toast(s);
                                    }

                                    @Override
                                    public void onSuccess(String object) {
                                        toast(object);
                                        // The role type is still the old one here, so an admin
                                        // loses the role (type 3, managerCount down by one) and
                                        // anyone else gains it (type 2, up by one). Example: with
                                        // 4 managers, promoting a member shows 5 without
                                        // reloading.
                                        if (teamMember.isAdmin()) {
                                            managerCount--;
                                            teamMember.setRoleType(3);
                                        } else {
                                            managerCount++;
                                            teamMember.setRoleType(2);
                                        }
                                        refreshInfoText();
                                        refreshRecyclerView.getWrapper().notifyDataSetChanged();

                                        // Requests updated team detail; this screen does not use
                                        // the result.
                                        HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid())
                                                .subscribe();

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public String getEmptyTips() {
        // Both empty-state methods keep the interface defaults unchanged.
        return IRecyclerListener.super.getEmptyTips();
    }

    @Override
    public int getEmptyResId() {
        return IRecyclerListener.super.getEmptyResId();
    }

    /**
     * Confirms, then removes the member from the team; cancelling also leaves selection mode.
     */
    private void kickMember(HTeamMember member) {
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
        builder.append("确认把 ");
        builder.appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
        builder.append(" 移出群吗？");
        getDialogManager().showOkCancelDialog(builder.build(), new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {
                adapter.setSelectable(false);
                refreshRecyclerView.getWrapper().notifyDataSetChanged();
            }

            @Override
            public void onOk() {
                HTeamModel.get().kickHteamMember(member.getChatId(), String.valueOf(member.getUid()))
                        .compose(bindToLifecycle()).doOnSuccess(s -> {
                            // Runs before the observer and asks for updated team detail, with
                            // failures ignored.
                            HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid())
                                    .subscribe(info -> { }, throwable -> { });
                })
                        .subscribe(new BeanObserver<String>() {
                            @Override
                            public void onErrorMsg(String s) {
                                toast(s);
                            }

                            @Override
                            public void onSuccess(String object) {
                                // The row is dropped locally by equality rather than by reloading.
                                // If the member is no longer in the list, only selection mode and
                                // the count change. memberCount drops by one either way, for
                                // example from 20 to 19.
                                adapter.setSelectable(false);
                                boolean contains = adapter.getData().contains(member);
                                if (contains) {
                                    int index = adapter.getData().indexOf(member);
                                    adapter.getData().remove(index);
                                }
                                refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                memberCount--;
                                refreshInfoText();
                            }
                        });
            }
        });
    }

    /**
     * 启动这个Activity
     */
    public static void launch(Activity activity,
                              HTeamInfo teamInfo,
                              int listType,
                              int requestCode) {
        Intent intent = new Intent(activity, HTeamMemberListActivity.class);
        intent.putExtra("extra_data_bean", teamInfo);
        intent.putExtra("extra_hteam_list_type", listType);
        // A request code above 0 starts for a result, so list type 3's setResult reaches the
        // caller; 0 or less starts normally.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Routes the row's operation button by list type; list type 3 has no operation action.
     */
    private void handleChildClick(BaseViewHolder viewHolder, HTeamMember teamMember) {
        if (listType == 2) {
            toggleManager(teamMember);
        } else if (listType == 1) {
            toggleBan(teamMember);
        } else if (listType == 0) {
            kickMember(teamMember);
        }
    }

    private void toggleBan(HTeamMember member) {
        // Unmuting runs immediately without a dialog; muting first explains its effect and asks
        // for confirmation.
        if (member.isBannedStatus()) {
            HTeamModel.get().banHteamMember(member.getChatId(), member.getUid(), false)
                    .compose(bindToLifecycle())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onErrorMsg(String s) {
                            toast(s);
                        }

                        @Override
                        public void onSuccess(String object) {
                            // Local state is patched to match the server: the flag is cleared,
                            // muteCount drops by one, and the rows are redrawn.
                            member.setBannedStatus(false);

                            muteCount--;
                            refreshInfoText();
                            refreshRecyclerView.getWrapper().notifyDataSetChanged();
                        }
                    });
        } else {
            MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(null);
            builder.append("禁言后不能在群里发消息，确定禁言 ");
            builder.appendSpan(member.getNick(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            builder.append(" 吗？");
            getDialogManager().showOkCancelDialog(builder.build(), new DialogManager.ConfirmListener() {
                @Override
                public void onOk() {
                    HTeamModel.get().banHteamMember(member.getChatId(), member.getUid(), true)
                            .compose(bindToLifecycle())
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onErrorMsg(String s) {
                                    toast(s);
                                }

                                @Override
                                public void onSuccess(String object) {
                                    // Mirrors the unmute path: the flag is set and muteCount rises
                                    // by one, for example from 2 muted to 3.
                                    member.setBannedStatus(true);

                                    muteCount++;
                                    refreshInfoText();
                                    refreshRecyclerView.getWrapper().notifyDataSetChanged();
                                }
                            });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
