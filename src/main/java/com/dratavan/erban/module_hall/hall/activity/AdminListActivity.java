/*
 * Lists the hall's executives and links to the screens for adding and editing them. The presenter
 * loads the admins on every onResume and on pull-to-refresh. It answers through showMembers or
 * showFailure, both of which stop the refresh spinner and hide the status view. The title bar
 * action opens AdminAddActivity, and tapping an item's child view opens AuthSettingActivity for
 * that member. Returning from either screen triggers onResume and so reloads the list.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.hall.view.HallMemberView;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AdminListPresenter;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(AdminListPresenter.class)
public class AdminListActivity extends BaseMvpActivity<HallMemberView, AdminListPresenter>
        implements HallMemberView {

    @BindView(R.id.srl_group)
    SwipeRefreshLayout srlGroup;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    private GroupMemberListAdapter adapter;
    private List<MemberInfo> mData = new ArrayList<>();

    private void addTitleAction() {
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_admin_add) {
            @Override
            public void performAction(View view) {
                AdminAddActivity.start(AdminListActivity.this);
            }
        });
    }


    @Override
    public void showMembers(List<MemberInfo> data) {
        srlGroup.setRefreshing(false);
        hideStatus();
        // Replaces the whole list with the loaded admins, not appending to it.
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFailure(String errorMsg) {
        srlGroup.setRefreshing(false);
        hideStatus();
        // A failure shows the no-data status after hideStatus has cleared the previous one.
        showNoData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_list);
        ButterKnife.bind(this);

        initTitleBar("高管设置");
        addTitleAction();

        srlGroup.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until showMembers or showFailure stops it.
                getMvpPresenter().loadAdmins();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(2);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberInfo> memberInfos = AdminListActivity.this.adapter.getData();
                // Guards against an empty list before reading the tapped position.
                if (memberInfos.size() > 0) {
                    MemberInfo info = memberInfos.get(position);
                    AuthSettingActivity.start(AdminListActivity.this, info);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate covers the first display and every return from a
        // child screen.
        getMvpPresenter().loadAdmins();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AdminListActivity.class);
        context.startActivity(intent);
    }

}
