/*
 * Shows a family's members with a total count, pull-to-refresh, paging and search, and lets each
 * row open a profile, transfer coins or remove the member. A mode read from the Intent is passed
 * to the adapter and to both search entry points. loadMembers fetches the first page and replaces
 * the rows. It runs on pull-to-refresh, on reload, when resuming with no rows, and when the
 * presenter calls refreshMemberList. Load-more appends pages from the presenter until an empty one
 * arrives. Transfers and removals go through presenter Singles, and their subscriptions join the
 * activity's composite disposable.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.family.presenter.FamilyMemberListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.erban.mvp.ui.dialog.FamilyMemberActionDialog;
import com.dratavan.erban.mvp.view.contract.FamilyMemberListView;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@CreatePresenter(FamilyMemberListPresenter.class)
public class FamilyMemberListActivity extends BaseMvpActivity<FamilyMemberListView, FamilyMemberListPresenter>
        implements FamilyMemberListView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout searchLayout;
    private TextView memberCountText;
    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Default mode 1 holds until onCreate reads KEY_EXTRA_1; the management screen passes 3.
     */
    private int mode = 1;

    /**
     * The mode goes into a Bundle under KEY_EXTRA_1, and onCreate reads it back with getIntExtra
     * using the same key.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, FamilyMemberListActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("KEY_EXTRA_1", mode);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        setContentView(R.layout.activity_family_list_member);
        initTitleBar(getString(R.string.family_member_list));

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        memberCountText = (TextView) findViewById(R.id.tv_member_count);
        recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows start empty, so the first onResume triggers loadMembers.
        adapter = new FamilyMemberListAdapter(this, null, mode);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setMemberActionListener(new FamilyMemberListAdapter.MemberActionListener() {
            @Override
            public void onTransferClick(FamilyMemberInfo memberInfo) {
                showTransferDialog(memberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                UserInfoActivity.IntentLauncher.start(FamilyMemberListActivity.this, memberInfo.getUid());
            }

            @Override
            public void onRemoveClick(FamilyMemberInfo memberInfo) {
                showRemoveDialog(memberInfo);
            }

            @Override
            public void onItemClick(FamilyMemberInfo memberInfo) {

            }
        });
        recyclerView.setAdapter(adapter);
        // Search can be opened both from this title-bar action and from searchLayout, and both
        // pass the current mode.
        mTitleBar.addAction(searchAction);
        searchLayout.setOnClickListener(this);
    }

    /**
     * This is the presenter's hook for reloading the first page, for example after a member
     * changes.
     */
    @Override
    public void refreshMemberList() {
        loadMembers();
    }

    /**
     * The loading state and the spinner are both turned on before the request, and each outcome
     * stops the spinner.
     */
    final void loadMembers() {
        showLoading();
        swipeRefreshLayout.setRefreshing(true);
        getMvpPresenter().refreshMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                swipeRefreshLayout.setRefreshing(false);
                // The count label shows the total from the response, not the size of the page
                // shown.
                memberCountText.setText(String.format(getString(R.string.family_member_label2), String.valueOf(respFamilymember.getCount())));
                showMembers(respFamilymember.getMembers());
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                swipeRefreshLayout.setRefreshing(false);
                showNetworkErr();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * The field is initialised with the instance, before onCreate runs, so it is ready when it is
     * added to the title bar. It supplies only a drawable and returns no text.
     */
    private TitleBar.Action searchAction = (new TitleBar.Action() {
        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return R.drawable.ic_family_search;
        }

        @Override
        public void performAction(View view) {
            FamilyMemberSearchActivity.start(FamilyMemberListActivity.this, mode);
        }
    });

    @Override
    public void onLoadMoreRequested() {
        // The presenter tracks which page comes next. A non-empty page is appended, and an empty
        // one ends paging.
        getMvpPresenter().loadMoreMembers().subscribe(new SingleObserver<RespFamilymember>() {
            @Override
            public void onSuccess(RespFamilymember respFamilymember) {
                List<FamilyMemberInfo> memberInfos = respFamilymember.getMembers();
                if(!CollectionUtils.isEmpty(memberInfos)) {
                    adapter.addData(memberInfos);
                    adapter.loadMoreComplete();
                }else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                // A failure marks the footer as failed instead of ending paging, so loading can be
                // tried again.
                adapter.loadMoreFail();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadMembers();
    }

    /**
     * An empty list only switches to the no-data state; the earlier rows stay in the adapter.
     */
    public void showMembers(List<FamilyMemberInfo> memberInfos) {
        if(CollectionUtils.isEmpty(memberInfos)) {
            showNoData();
        }else {
            hideStatus();
            adapter.setNewData(memberInfos);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and only the search bar is handled here.
        if(v.getId() == searchLayout.getId()) {
            FamilyMemberSearchActivity.start(this, mode);
        }
    }

    @Override
    public void onReloadDate() {
        // After the base class's handling, reloading refetches the first page.
        super.onReloadDate();
        loadMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Members load only while the list is empty, so returning from a profile or search keeps
        // the rows on screen.
        if(CollectionUtils.isEmpty(adapter.getData())) {
            loadMembers();
        }
    }

    private void showRemoveDialog(FamilyMemberInfo memberInfo) {
        // The prompt is passed as five segments, with the member's name as the fourth.
        String message[] = {"移出后该成员", "家族币", "将不可使用，重新加入后可还原，确定将", memberInfo.getName(), "移除本家族？"};
        // The confirmation goes to a FamilyMemberRemoveListener built from this activity and the
        // chosen member.
        getDialogManager().showConfirmDialog(message, new FamilyMemberRemoveListener(this, memberInfo));
    }

    private void showTransferDialog(FamilyMemberInfo memberInfo) {
        // The dialog is given the presenter's current coin info together with the selected member.
        FamilyMemberActionDialog dialog = new FamilyMemberActionDialog(this, getMvpPresenter().getCurrencyInfo(), memberInfo);
        dialog.setOnTransferListener(new FamilyMemberActionDialog.OnTransferListener() {
            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo memberInfo, double currencyNum) {
                // The dialog closes before the transfer request is sent, so errors appear only as
                // toasts.
                dialog.dismiss();
                getMvpPresenter().transferCurrency(memberInfo, currencyNum).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String familyAccountInfoBalanceEntity) {
                        toast(getResources().getString(R.string.family_transfer_currency_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This public entry point starts the removal, and RemoveMemberObserver, given this activity,
     * handles the result.
     */
    public void removeMember(FamilyMemberInfo memberInfo) {
        getMvpPresenter().removeMember(memberInfo).subscribe(new RemoveMemberObserver(this));
    }
}
