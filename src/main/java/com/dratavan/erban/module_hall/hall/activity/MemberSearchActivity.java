/*
 * Lets the user type a search term and lists matching hall members, opening a member's profile
 * when an item child is tapped. The search button sends the trimmed text to MemberSearchPresenter,
 * which answers through the HallManagerView callbacks. showManagers puts the results in the list,
 * and showManagerError replaces the list with the no-data state. members keeps the latest result
 * so that a tapped position can be mapped back to its MemberInfo.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.hall.view.HallManagerView;
import com.dratavan.erban.module_hall.hall.adapter.GroupMemberListAdapter;
import com.dratavan.erban.module_hall.hall.presenter.MemberSearchPresenter;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(MemberSearchPresenter.class)
public class MemberSearchActivity extends BaseMvpActivity<HallManagerView,MemberSearchPresenter> implements HallManagerView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    private GroupMemberListAdapter adapter;
    /**
     * Starts empty so the click handler's guard has a list to check before any search returns.
     */
    private List<MemberInfo> members=new ArrayList<>();
    public static void start(Context context) {
        Intent intent = new Intent(context, MemberSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showManagerError(String error) {
        // The error text is not shown; the user sees the failure icon and the generic no-results
        // message instead.
        hideStatus();
        showNoData(R.drawable.icon_common_failure,getString(R.string.dearch_no_data));
    }

    @Override
    public void showManagers(List<MemberInfo> managers) {
        hideStatus();
        // members points at the same list given to the adapter, so click positions index the data
        // on screen.
        members = managers;
        adapter.setNewData(members);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        initTitleBar("");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data and is filled only by showManagers.
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(4);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps while no results are held. position indexes members directly, which
                // relies on the adapter showing that same list.
                if (null != members && members.size() > 0) {
                    MemberInfo memberInfo = members.get(position);
                    Navigator.openUserInfo(MemberSearchActivity.this, memberInfo.getUid());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_search){
            // Trimming makes whitespace-only input count as empty, so no search request is sent
            // for it.
            String textSearch = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(textSearch)){
                getMvpPresenter().searchMembers(textSearch);
            }
        }
    }
}
