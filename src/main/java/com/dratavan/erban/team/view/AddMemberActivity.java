/*
 * Lets the user pick family members to add to a group chat. It pages the family member list from
 * FamilyMemberModel into an AddTeamMemberAdapter and keeps the picks in selectedMembers, matched
 * by uid. Every onResume reloads page one, and loadData flags rows whose uid is already picked, so
 * the list shows the state of selectedMembers. Row taps arrive through selectMember and
 * unselectMember. The search screen is opened with request code 100, and its returned rows go
 * through the same two methods in onActivityResult, which runs before the reload in onResume.
 * Confirm returns selectedMembers under EXTRA_SELECTED_MEMBER with RESULT_OK.
 */
package com.dratavan.erban.team.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.databinding.RecyclerRefreshBinding;
import com.dratavan.erban.team.adapter.AddTeamMemberAdapter;
import com.dratavan.erban.team.model.FamilyMemberModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentLayout(R.layout.activity_add_team_member)
public class AddMemberActivity extends BaseBindingActivity<RecyclerRefreshBinding> implements AddTeamMemberAdapter.OnMemberSelectListener {

    /**
     * Read only from EXTRA_TEAM_ID, which start sets and startWithSelected does not; it is passed
     * to every member query and to the search screen.
     */
    private String teamId;
    private FamilyMemberModel memberModel;
    private AddTeamMemberAdapter memberAdapter;
    /**
     * Next page to request, starting at 1. loadData advances it after each successful response,
     * including an empty one, and reloadFirstPage resets it to 1.
     */
    private int pageIndex = 1;
    // 已选中的群成员列表
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<>();

    /**
     * Stops whichever indicator matches the page being loaded. On page 1 it finishes the refresh
     * and shows the no-data view; on later pages it only finishes load-more and leaves the rows
     * already shown. It also runs when a request fails.
     */
    private void showEmptyState() {
        if (pageIndex == 1) {
            // 加载第一页时没有数据，展示无数据界面
            showNoData("家族内所有成员都已经在群里了哦");
            mBinding.refreshLayout.finishRefresh();
        } else {
            // 加载更多时没有数据，只结束加载
            mBinding.refreshLayout.finishLoadMore();
        }
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        loadData();
    }

    /**
     * Requests page pageIndex with no search text, bound to the activity lifecycle. On success the
     * header gets the total count from the response, the current user's row is dropped and rows
     * already in selectedMembers are flagged; page 1 replaces the adapter data and later pages
     * append to it. On failure pageIndex is not advanced, so the next load-more asks for the same
     * page again.
     */
    private void loadData() {
        memberModel.loadMemberList(teamId, null, pageIndex)
                .compose(bindToLifecycle())
                .subscribe((familymember, e) -> {
                    if (e != null) {
                        e.printStackTrace();
                        showEmptyState();
                    } else {
                        mBinding.emptyText.setText(getString(
                                R.string.family_member_label2, String.valueOf(familymember.getCount())));

                        List<FamilyMemberInfo> data = familymember.getMembers();
                        if (!CollectionUtils.isEmpty(data)) {
                            Iterator<FamilyMemberInfo> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                FamilyMemberInfo next = iterator.next();
                                // Compared by uid; going through the iterator is what allows the
                                // row to be removed during the walk without a
                                // ConcurrentModificationException.
                                if (next.getUid() == AuthModel.get().getCurrentUid()) {
                                    // 过滤掉自己
                                    iterator.remove();
                                }
                                if (isMemberSelected(next)) {
                                    next.setSelect(true);
                                }
                            }

                            hideStatus();
                            if (pageIndex == 1) {
                                memberAdapter.setNewData(data);
                                mBinding.refreshLayout.finishRefresh();
                            } else {
                                memberAdapter.addData(data);
                                mBinding.refreshLayout.finishLoadMore();
                            }
                        } else {
                            showEmptyState();
                        }

                        // Example: page 1 loads and pageIndex becomes 2; a load-more fetches page
                        // 2 and sets 3; if page 3 comes back empty, load-more just finishes and
                        // pageIndex still moves to 4.
                        pageIndex += 1;
                    }
                });
    }

    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.family_member_list));
        // A selection handed in by the caller replaces the empty default list, so members picked
        // earlier show as selected on the first load.
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
            ArrayList<FamilyMemberInfo> temp =
                    (ArrayList<FamilyMemberInfo>) getIntent().getSerializableExtra("EXTRA_SELECTED_MEMBER");
            if (temp != null) {
                // 已选的群成员列表
                selectedMembers = temp;
            }
        }

        memberModel = new FamilyMemberModel();
        memberAdapter = new AddTeamMemberAdapter(this);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mBinding.recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnMemberSelectListener(this);
        mBinding.setClickListener(this);
        // The loading view stays until loadData calls hideStatus or showEmptyState shows the
        // no-data view; the first request comes from onResume, not from init.
        showLoading();
        mBinding.refreshLayout.setEnableLoadMore(true);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                } else if (CollectionUtils.isEmpty(memberAdapter.getData())) {
                    mBinding.refreshLayout.finishLoadMore();
                    return;
                }
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                if (!NetworkUtil.isNetAvailable(AddMemberActivity.this)) {
                    mBinding.refreshLayout.finishRefresh();
                    return;
                }
                // Pull-to-refresh always restarts from page 1 and replaces the list.
                reloadFirstPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results that come back under request code 100, the code used to start
        // search. Each returned row carries its final select flag, so selected rows are added and
        // unselected ones removed. The onResume that follows reloads page 1 and flags rows again
        // from the updated list.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            ArrayList<FamilyMemberInfo> searchSelectMembers = (ArrayList<FamilyMemberInfo>)
                    data.getSerializableExtra("EXTRA_SEARCH_MEMBER");
            for (FamilyMemberInfo familyMemberInfo : searchSelectMembers) {
                if (familyMemberInfo.isSelect()) {
                    // 从搜索结果页面传回来的数据是被选中的成员
                    selectMember(familyMemberInfo);
                } else {
                    // 从搜索结果页面传回来的数据是取消选中的成员
                    unselectMember(familyMemberInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The current picks go along so the search results can show them as already
                // selected.
                AddMemberSearchActivity.startForSearch(this, teamId, selectedMembers);
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.putExtra("EXTRA_SELECTED_MEMBER", selectedMembers);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start and after returning from search, and each time it resets
        // paging to page 1.
        reloadFirstPage();
    }

    /**
     * Sets only EXTRA_SELECTED_MEMBER, so init reads no team id here and teamId is null. The
     * caller receives the picks under EXTRA_SELECTED_MEMBER with request code 100.
     */
    public static void startWithSelected(Activity activity, ArrayList<FamilyMemberInfo> memberInfos) {
        Intent intent = new Intent(activity, AddMemberActivity.class);
        intent.putExtra("EXTRA_SELECTED_MEMBER", memberInfos);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Linear search by uid rather than by object, so a member copy received through an Intent
     * still matches.
     */
    private boolean isMemberSelected(FamilyMemberInfo memberInfo) {
        if (selectedMembers != null) {
            for (FamilyMemberInfo info : selectedMembers) {
                if (info.getUid() == memberInfo.getUid()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void unselectMember(FamilyMemberInfo memberInfo) {
        boolean contains = false;
        if (selectedMembers != null) {
            for (int i = 0; i < selectedMembers.size(); i++) {
                if (selectedMembers.get(i).getUid() == memberInfo.getUid()) {
                    contains = true;
                    selectedMembers.remove(i);
                    break;
                }
            }
        }

        if (contains) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                if (memberAdapter.getData().get(i).getUid() == memberInfo.getUid()) {
                    memberAdapter.getData().get(i).setSelect(false);
                    memberAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void selectMember(FamilyMemberInfo memberInfo) {
        // Nothing is added when the uid is already present, which keeps selectedMembers free of
        // duplicates. The matching adapter row, if it is on a loaded page, is flagged and the list
        // redrawn.
        if (!isMemberSelected(memberInfo) && selectedMembers != null) {
            selectedMembers.add(memberInfo);
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                if (memberAdapter.getData().get(i).getUid() == memberInfo.getUid()) {
                    memberAdapter.getData().get(i).setSelect(true);
                    memberAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
