/*
 * Searches the family member list through FamilyMemberListPresenter and shows the hits in a paged
 * FamilyMemberListAdapter whose row buttons depend on the mode passed to start. A search stores
 * the trimmed key in the presenter, then requests the first page. Later pages come from the
 * adapter's load-more callback, which reuses the stored key. MembersObserver puts pages into the
 * adapter, and ResultObserver reports transfers and removals, reloading the search after a
 * removal. Every subscription is added to mCompositeDisposable.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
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

/**
 * Finds members of my family by nick or number (typed, then the keyboard's search key). The rows
 * act as in FamilyMemberListActivity for the same mode.
 */
@CreatePresenter(FamilyMemberListPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity<FamilyMemberListView, FamilyMemberListPresenter>
        implements FamilyMemberListView, BaseQuickAdapter.RequestLoadMoreListener {
    private EditText searchEdit;
    private FamilyMemberListAdapter adapter;
    /**
     * Row mode handed to the adapter; stays 1 when the extra is missing, and is read only in
     * onCreate, so it cannot change while the screen runs.
     */
    private int mode = 1;

    /**
     * The mode travels as the "KEY_EXTRA_1" extra and reaches the adapter unchanged.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        intent.putExtra("KEY_EXTRA_1", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the adapter is built below, because the adapter keeps the mode it was
        // constructed with.
        mode = getIntent().getIntExtra("KEY_EXTRA_1", 1);
        setContentView(R.layout.activity_family_member_search);
        initTitleBar(getString(R.string.family_member_list));
        searchEdit = (EditText) findViewById(R.id.et_search);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive with the first successful search.
        adapter = new FamilyMemberListAdapter(this, null, mode);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Set before setAdapter so the adapter already has the listener when it binds rows and
        // wires avatar, transfer and remove taps.
        adapter.setMemberActionListener(new FamilyMemberListAdapter.MemberActionListener() {
            @Override
            public void onTransferClick(FamilyMemberInfo memberInfo) {
                showTransferDialog(memberInfo);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo memberInfo) {
                UserInfoActivity.IntentLauncher.start(FamilyMemberSearchActivity.this, memberInfo.getUid());
            }

            @Override
            public void onRemoveClick(FamilyMemberInfo memberInfo) {
                // Confirmation text in five parts with the member's name as the fourth; confirming
                // runs removeMember for that member.
                String[] message = {"移出后该成员", "家族币", "将不可使用，重新加入后可还原，确定将", memberInfo.getName(), "移除本家族？"};
                getDialogManager().showConfirmDialog(message, () -> removeMember(memberInfo));
            }

            @Override
            public void onItemClick(FamilyMemberInfo memberInfo) {
            }
        });
        recyclerView.setAdapter(adapter);
        // Any editor action starts a search, and returning true consumes the event.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            refreshMemberList();
            return true;
        });
    }

    /**
     * Reads the trimmed field; an empty key returns with no request, leaving rows and keyboard as
     * they are. Otherwise it closes the keyboard and stores the key in the presenter before
     * requesting, so later load-more pages use the same key. The first page then replaces the
     * rows.
     */
    @Override
    public void refreshMemberList() {
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        hideIME();
        getMvpPresenter().setSearchKey(key);
        getMvpPresenter().refreshMembers().subscribe(new MembersObserver(true));
    }

    /**
     * Depends on the key stored by the last refreshMemberList; the result is appended as a later
     * page.
     */
    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreMembers().subscribe(new MembersObserver(false));
    }

    /**
     * Builds the transfer dialog from the presenter's currency info. Confirm closes the dialog
     * before the request, and success only toasts without reloading, so the rows stay as they
     * were.
     */
    private void showTransferDialog(FamilyMemberInfo memberInfo) {
        FamilyMemberActionDialog dialog = new FamilyMemberActionDialog(this, getMvpPresenter().getCurrencyInfo(), memberInfo);
        dialog.setOnTransferListener(new FamilyMemberActionDialog.OnTransferListener() {
            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo memberInfo, double currencyNum) {
                dialog.dismiss();
                getMvpPresenter().transferCurrency(memberInfo, currencyNum).subscribe(new ResultObserver(
                        getString(R.string.family_transfer_currency_success), false));
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success reloads the search so the removed member leaves the rows, but only while the field
     * still holds a non-empty key.
     */
    private void removeMember(FamilyMemberInfo memberInfo) {
        getMvpPresenter().removeMember(memberInfo).subscribe(new ResultObserver("移除成功", true));
    }

    /**
     * Handles one page of members; firstPage decides between replacing the rows and appending to
     * them.
     */
    private class MembersObserver implements SingleObserver<RespFamilymember> {
        private final boolean firstPage;

        MembersObserver(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(RespFamilymember respFamilymember) {
            // A first page replaces the rows even when it is empty. A later empty page ends paging
            // with the footer hidden; a non-empty one is appended and paging continues.
            if (firstPage) {
                adapter.setNewData(respFamilymember.getMembers());
            } else if (CollectionUtils.isEmpty(respFamilymember.getMembers())) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.addData(respFamilymember.getMembers());
                adapter.loadMoreComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            toast(e.getMessage());
            // A failed first page only toasts and keeps the old rows; a failed later page also
            // marks the load-more footer as failed.
            if (!firstPage) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Reports a transfer or removal: success shows successText and reloads only when reload is
     * true, and failure toasts the error message.
     */
    private class ResultObserver implements SingleObserver<String> {
        private final String successText;
        private final boolean reload;

        ResultObserver(String successText, boolean reload) {
            this.successText = successText;
            this.reload = reload;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(String s) {
            toast(successText);
            if (reload) {
                refreshMemberList();
            }
        }

        @Override
        public void onError(Throwable e) {
            toast(e.getMessage());
        }
    }
}
