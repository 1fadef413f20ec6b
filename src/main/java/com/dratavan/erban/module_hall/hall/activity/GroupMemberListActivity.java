/*
 * Shows the current hall's members, whose hall id comes from HallManager. The screen has a total
 * count, pull-to-refresh, and a load-more that triggers when scrolling stops near the end.
 * loadMembers fetches pages of 50 through HallModel. A sequence number drops replies from
 * superseded requests, and pageIndex goes back to 1 on refresh or reload and moves forward after
 * each non-empty page. The title bar opens member search and a menu built from the user's own
 * permissions, which the presenter loads. One menu entry switches the adapter to mode 1, where a
 * remove icon asks for confirmation, and the presenter callbacks then update the list and the
 * count. An EventBus subscription, registered in onCreate and unregistered in onDestroy, reloads
 * from page one.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallAuthListView;
import com.dratavan.erban.hall.view.dialog.HallMenuDialog;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.GroupMemberPresenter;
import com.dratavan.erban.module_hall.secretcode.SecretCodeManager;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.income.event.UpdateMemberListEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 群成员列表 </p>
 */
@CreatePresenter(GroupMemberPresenter.class)
public class GroupMemberListActivity extends BaseMvpActivity<HallAuthListView, GroupMemberPresenter>
        implements HallAuthListView {

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.srl_group)
    SwipeRefreshLayout srlGroup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GroupMemberListAdapter adapter;
    /**
     * True while a request is in flight; refresh and scroll loading do nothing while it is set.
     */
    private boolean loading;
    /**
     * Raised by every request; only the reply carrying the latest value is applied.
     */
    private int loadSeq;
    /**
     * Set after an empty page, it stops scroll-triggered loads until a non-empty page arrives.
     */
    private boolean noMoreData;

    /**
     * Null until showAuthList delivers the user's own permissions, which feed the more menu.
     */
    private List<AuthInfo> authInfos;
    /**
     * Mirrors the number shown in tvCount, so a removal can decrement it locally.
     */
    private int memberCount;

    /**
     * The 1-based page the next request will fetch.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * -1L means no removal is waiting for a presenter reply.
     */
    private long pendingRemoveUid = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        initTitleBar("成员列表");
        setupTitleActions();
        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is ignored; the running request's reply still turns the
                // spinner off.
                if (loading) return;
                pageIndex = 1;
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> members = GroupMemberListActivity.this.adapter.getData();
                // Guards against an empty list before indexing by position.
                if (members.size() > 0) {
                    MemberInfo memberInfo = members.get(position);
                    // In mode 1 only the remove icon acts. In any other mode, a click on any child
                    // opens the member's profile.
                    if (GroupMemberListActivity.this.adapter.getMode() == 1) {
                        int i = view.getId();
                        if (i == R.id.iv_remove) {
                            showRemoveDialog(memberInfo.getUid(), memberInfo.getRoleType(), memberInfo.getNick());
                        }
                    } else {
                        Navigator.openUserInfo((Context) GroupMemberListActivity.this, memberInfo.getUid());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loading) return;
                    if (noMoreData) return;
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads the next page when the last visible row is within the final two. For
                    // example, with 50 items, a last visible index of 48 satisfies 48 >= 48 and
                    // triggers a load.
                    if (lastVisibleItemPosition >= (adapter.getItemCount() - 2)) {
                        loadMembers();
                    }
                }
            }
        });
        // Shows 0 until the first page reports the real count.
        showMemberCount(0);
        loadMembers();
        getMvpPresenter().loadOwnAuths();
        EventBus.getDefault().register(this);
    }

    private void setupTitleActions() {
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_hall_member_search) {
            @Override
            public void performAction(View view) {
                MemberSearchActivity.start(GroupMemberListActivity.this);
            }
        });
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_hall_member_more) {
            @Override
            public void performAction(View view) {
                showMoreMenu(view, authInfos);
            }
        });
    }

    @Override
    public void showAuthList(List<AuthInfo> authInfos) {
        this.authInfos = authInfos;
    }

    private void showMoreMenu(View v, List<AuthInfo> authInfos) {
        // Without loaded permissions the menu is not built and a toast is shown instead.
        if (authInfos == null || authInfos.size() <= 0) {
            toast("未分配权限");
            return;
        }
        HallMenuDialog menu = new HallMenuDialog(GroupMemberListActivity.this, v, authInfos, true);
        menu.setOnMenuClickListener(new HallMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(String authCode) {
                handleRoleAction(authCode);
            }
        });
        menu.show();
    }

    private void handleRoleAction(String authCode) {
        // The codes come from the menu; any code not listed here is only logged as a warning.
        switch (authCode) {
            case "hall_exit":
                showConfirmDialog();
                break;
            case "member_join_manager":
                // 添加成员
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_CLICK,"添加成员-成员列表");
                SecretCodeManager.showShareDialog(context);
                break;
            case "member_exit_manager":
                // 踢出成员
                adapter.setMode(1);
                // Rebinds every row so it renders in the mode just set.
                adapter.notifyDataSetChanged();
                break;
            case "hall_manager_set":
                // 管理员设置
                AdminListActivity.start(this);
                break;
            default:
                FixedTagLog.logWarning("本版本不能识别的权限");
                break;
        }
    }

    private void showConfirmDialog() {
        CharSequence message = getMvpPresenter().buildQuitMessage(this);
        getDialogManager().showOkCancelDialog(message, new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                getMvpPresenter().quitHall();
            }
        });
    }

    private void loadMembers() {
        loading = true;
        // The value captured here is compared when the reply arrives. For example, if a reload
        // starts as request 4 while request 3 is pending, the reply to 3 is dropped.
        final int seq = ++loadSeq;
        HallModel.get().getAllMembers(HallManager.getInstance().getHallId(), pageIndex, pageSize)
                .compose(RxHelper.bindActivity(this))
                .subscribe((pageInfo, throwable) -> {
                    if (seq != loadSeq) return;
                    srlGroup.setRefreshing(false);
                    loading = false;
                    if (throwable != null) {
                        FixedTagLog.logError("模厅成员加载失败...");
                        // A failed first page replaces the content with the network error state; a
                        // failed later page keeps the rows already shown.
                        if (pageIndex == 1) {
                            showNetworkErr();
                        }
                    } else {
                        showMemberCount(pageInfo.getCount());
                        List<MemberInfo> datas = pageInfo.getMembers();
                        if (datas == null) datas = new ArrayList<>();
                        // An empty page ends scroll loading. On page 1 the empty state is shown,
                        // and the adapter's old rows are not cleared here.
                        if (datas.size() == 0) {
                            noMoreData = true;
                            if (pageIndex == 1) showNoData();
                        } else {
                            noMoreData = false;
                            hideStatus();
                            // Page 1 replaces the adapter data; later pages are appended.
                            if (pageIndex == 1) {
                                adapter.setNewData(datas);
                            } else {
                                adapter.addData(datas);
                            }
                            // The page number only advances when rows arrived, so an empty or
                            // failed page is asked for again next time.
                            pageIndex++;
                        }
                    }
                });
    }

    private void showMemberCount(int count) {
        memberCount = count;
        tvCount.setText("总人数:" + memberCount + "人");
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showWarningMessage(String message) {
        // A warning reply ends any pending removal without changing the list.
        pendingRemoveUid = -1L;
        toast(message);
    }

    @Override
    public void showSuccessMessage(String message) {
        toast(message);
    }

    private void showRemoveDialog(long removeUid, int roleType, String nickName) {
        // The uid is stored before the dialog opens so a later presenter reply can find the row.
        pendingRemoveUid = removeUid;
        SpannableString message = getMvpPresenter().buildRemoveMessage(this, roleType, nickName);
        getDialogManager().showTitledOkCancelDialog("提示", message, "确定", "取消", new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {
                // Cancelling also leaves remove mode.
                pendingRemoveUid = -1L;
                resetAdapterState();
            }

            @Override
            public void onOk() {
                getMvpPresenter().removeMember(removeUid);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In remove mode, back only returns the list to normal mode and stays on the screen.
        if (adapter.getMode() == 1) {
            resetAdapterState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showInfo(String info) {
        toast(info);
    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // 没有移除操作
        if (pendingRemoveUid == -1L) return;
        List<MemberInfo> members = adapter.getData();
        if (members.size() > 0) {
            for (MemberInfo memberInfo : members) {
                if (memberInfo.getUid() == pendingRemoveUid) {
                    // The loop breaks right after the removal, so iteration never continues over
                    // the changed list.
                    members.remove(memberInfo);
                    // The count is never lowered below zero.
                    if (memberCount > 0) {
                        memberCount--;
                        showMemberCount(memberCount);
                    }
                    break;
                }
            }
        }
        resetAdapterState();
        pendingRemoveUid = -1L;
    }


    private void resetAdapterState() {
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any UpdateMemberListEvent reloads the list from page one on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(UpdateMemberListEvent event) {
        onReloadDate();
    }

    @Override
    public void onReloadDate() {
        // This is not gated by loading; the sequence check drops whatever reply was already
        // pending.
        pageIndex = 1;
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
