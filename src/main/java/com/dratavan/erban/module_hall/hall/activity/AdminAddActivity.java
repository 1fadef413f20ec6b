/*
 * Lets the user toggle the executive role of hall members. It loads the hall's members into a
 * list, asks for confirmation when a member's action is tapped, and hands the add or remove to
 * AdminAddPresenter. The uid being changed is kept in currentUid between the dialog and the
 * presenter's reply. showError and showWarning then flip that member's roleType between 2 and 3,
 * recount the role-2 members into tvCount, and post UpdateMemberListEvent. Cancelling the dialog
 * clears currentUid, so no toggle is applied.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.hall.view.HallNameView;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AdminAddPresenter;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.income.event.UpdateMemberListEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@CreatePresenter(AdminAddPresenter.class)
public class AdminAddActivity extends BaseMvpActivity<HallNameView, AdminAddPresenter> implements HallNameView {

    @BindView(R.id.srl_group)
    SwipeRefreshLayout srlGroup;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_count)
    TextView tvCount;

    private GroupMemberListAdapter adapter;
    /**
     * Uid picked in the confirm dialog; -1 means no role change is pending.
     */
    private long currentUid = -1;

    private void loadMembers() {
        final long hallId = HallManager.getInstance().getHallId();
        // Requests the current hall with the constant arguments 1 and 50, composed with
        // RxHelper.bindActivity. Both success and error end by recounting tvCount. An empty list
        // or an error leaves the adapter's old rows in place, because showEmpty does nothing.
        HallModel.get().getAllMembers(hallId, 1, 50)
                .compose(RxHelper.bindActivity(AdminAddActivity.this))
                .subscribe(new BeanObserver<ListMemberInfo>() {
                    @Override
                    public void onSuccess(ListMemberInfo data) {
                        if (!CollectionUtils.isEmpty(data.getMembers())) {
                            showMembers(data.getMembers());
                        } else {
                            showEmpty("no data");
                        }
                        updateCountText();
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        showEmpty("no data");
                        updateCountText();
                    }
                });
    }

    private void updateRoleLocally() {
        // With no pending uid the list is left alone, but the count is still refreshed and
        // currentUid is reset.
        if (currentUid != -1) {
            List<MemberInfo> members = adapter.getData();
            for (MemberInfo info : members) {
                if (info.getUid() == currentUid) {
                    // 切换高管身份：2 与 3 互换
                    if (info.getRoleType() == 2) {
                        info.setRoleType(3);
                    } else if (info.getRoleType() == 3) {
                        info.setRoleType(2);
                    }
                    // Stops at the first match, so a later entry with the same uid is not toggled.
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

        updateCountText();

        // Reset so that a later presenter reply without a new dialog changes nothing in the list.
        currentUid = -1;
    }

    private void finishRoleChange() {
        updateRoleLocally();

        // Posted after the local toggle, whether or not a pending uid was found.
        EventBus.getDefault().post(new UpdateMemberListEvent());
    }

    private void updateCountText() {
        // Counts only roleType 2, so roles [2, 3, 2] show 2. Before the adapter exists the count
        // is 0.
        int roleTwoCount = 0;
        if (adapter != null) {
            List<MemberInfo> list = adapter.getData();
            for (MemberInfo info : list) {
                if (info.getRoleType() == 2) {
                    roleTwoCount++;
                }
            }
        }
        tvCount.setText("已选择人数:" + roleTwoCount + "人");
    }

    public void showMembers(List<MemberInfo> infos) {
        adapter.setNewData(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSuccess(String success) {
    }

    @Override
    public void showNotice(String msg) {
        toast(msg);
    }

    @Override
    public void showError(String error) {
        // The error and warning callbacks end the role change in the same way: they apply the
        // local toggle and post the event.
        finishRoleChange();

    }

    @Override
    public void showWarning(String warning) {
        finishRoleChange();

    }

    public void showEmpty(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);

        initTitleBar("增减高管");
        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, because loadMembers shows no refresh progress of
                // its own.
                srlGroup.setRefreshing(false);
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> memberInfos = AdminAddActivity.this.adapter.getData();
                // Guards against an empty list. A current roleType of 2 marks the action as a
                // removal, and any other role as an add.
                if (memberInfos.size() > 0) {
                    MemberInfo info = memberInfos.get(position);
                    showAdminConfirmDialog(info.getUid(), info.getNick(), info.getRoleType() == 2);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadMembers();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, AdminAddActivity.class);
        context.startActivity(intent);
    }


    public void showAdminConfirmDialog(long uid, String name, boolean isRemover) {

        // Stored before the dialog opens, so the presenter's reply can find the member; onCancel
        // resets it.
        currentUid = uid;

        String title = "";
        if (!isRemover) {
            title = "确认设" + name + "为高管吗?";
        } else {
            title = "确认删除" + name + "的高管身份吗？";
        }

        SpannableString ss = new SpannableString(title);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.appColor));

        // The colored run starts after the prefix, which is 3 characters for 确认设 or 4 for 确认删除.
        // For the name Ann when adding, end becomes 6. Characters 0 to 3 are dark, 3 to 6 use
        // appColor, and 6 to 11, the end of 确认设Ann为高管吗?, are dark again.
        int start = 0, end = 0;
        if (!isRemover)
            end = start + 3;
        else
            end = start + 4;
        end = end + name.length();

        int length = ss.length();
        ss.setSpan(blackSpan, start, end - name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(yellowSpan, end - name.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_333333)), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getDialogManager().showOkCancelDialog(
                "提示",
                ss,
                "确定",
                "取消",
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                        currentUid = -1;
                    }

                    @Override
                    public void onOk() {
                        // isRemover, set when the dialog opened, picks removeAdmin or addAdmin for
                        // the captured uid.
                        if (isRemover) {
                            getMvpPresenter().removeAdmin(uid);
                        } else {
                            getMvpPresenter().addAdmin(uid);
                        }

                    }
                });
    }

}
