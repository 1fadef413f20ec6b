/*
 * Shows the user's gift-income bills 50 per page, with the current gold balance above the list.
 * bindViews wires the back-to-top button and init sets the title bar. initData builds the adapter
 * and its load-more hook, then calls reload to start from page 1. loadData asks BillModel for the
 * inherited page and selectedTime, and showGiftIncome turns each response into date header rows
 * and entry rows in the shared billItems list. Load-more raises page before calling loadData, so
 * page always names the page whose response is pending.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.adapter.GiftIncomeAdapter;
import com.dratavan.erban.databinding.TitleBarLayoutBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentLayout(R.layout.activity_bills_gift)
public class BillGiftInComeActivity extends BillBaseActivity<TitleBarLayoutBinding> {

    /**
     * Filled only from the cached wallet during reload, so it is not refreshed by load-more.
     */
    private TextView goldNumView;
    private ImageView gotoTopView;
    @Override
    protected void bindViews() {
        super.bindViews();
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Wrapped in try so a failed scroll is only logged and does not end the
                    // activity.
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitleBar(getString(R.string.bill_gift_income));
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps billItems, the same list showGiftIncome clears and appends to, so that
        // list must stay the same instance.
        adapter = new GiftIncomeAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loadData so the request and showGiftIncome's page == 1 checks both
                // see the new page number.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Uses reload instead of loadData so the first load also shows the spinner and fills the
        // gold balance.
        reload();
    }

    @Override
    public void initTitleBar(String title) {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Right-hand text action that opens ChargeActivity.
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The size 50 must match the threshold in showGiftIncome that turns off load-more after a
        // short first page.
        BillModel.get().getGiftIncomeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A throwable passes its message to onDataError. A null result with no
                    // throwable matches no branch, so the screen stays as it was.
                    if (throwable != null) {
                        onDataError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showGiftIncome(result.getData());
                    } else if (result != null){
                        onDataError(result.getError());
                    }
                });
    }

    private void reload() {
        // Reset first so showGiftIncome treats the coming response as a first page and clears the
        // old rows.
        page = 1;
        showLoading();
        showGoldNum();
        loadData();
    }
    @Override
    public void onReloadDate() {
        // Runs the base reload behaviour, then restarts from page 1 with a fresh balance.
        super.onReloadDate();
        reload();
    }

    private void showGoldNum() {
        // Reads PayModel's current wallet. If it is null, the gold view keeps its previous text.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if(walletInfo != null) {
            goldNumView.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }

    public void showGiftIncome(IncomeListInfo listInfo) {
        // Stops the pull-to-refresh spinner before the null check, so it stops even when listInfo
        // is null.
        swipeRefreshLayout.setRefreshing(false);
        if (listInfo != null) {
            // Page 1 empties billItems and reattaches it to the adapter. Later pages only close
            // the pending load-more.
            if (page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            }else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> list = listInfo.getBillList();
            if(!list.isEmpty()) {
                // Number of rows from earlier pages. It is fixed for the whole response, so every
                // date below is compared with the last row loaded before this page.
                int listLastIndex = billItems.size();
                List<BillItemEntity> addBillItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, List<IncomeInfo>> itemList = list.get(i);
                    for (String time : itemList.keySet()) {
                        List<IncomeInfo> infoList = itemList.get(time);
                        if (CollectionUtils.isEmpty(infoList)) {
                            continue;
                        }
                        // add a date header unless this date continues the last loaded group
                        if(listLastIndex > 0) {
                            // Example: the previous page ended with an entry dated D, and this
                            // page has dates D and E. D's entries continue the existing group with
                            // no new header, while E gets a header.
                            if(!TextUtils.equals(billItems.get(listLastIndex -1).time, time)) {
                                addBillItems.add(new BillItemEntity(1, time));
                            }
                        }else {
                            // On the first page, or when no rows exist yet, every non-empty date
                            // gets a header.
                            addBillItems.add(new BillItemEntity(1, time));
                        }
                        for (IncomeInfo chargeExpendInfo : infoList) {
                            // Type 2 is an entry row. Its time is kept so the next page can check
                            // whether it continues this date.
                            BillItemEntity entity = new BillItemEntity(2);
                            entity.mGiftInComeInfo = chargeExpendInfo;
                            entity.time = time;
                            addBillItems.add(entity);
                        }
                    }
                }
                // The count includes header rows. Example: a first page with 2 dates of 20 entries
                // each yields 42 rows, which is below 50, so load-more is turned off. This applies
                // only on page 1; later pages stop through loadMoreEnd when a list comes back
                // empty.
                if(addBillItems.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addBillItems);
            }else {
                if (page == 1){
                    // An empty first page shows the no-data state instead of the list.
                    showNoData(R.drawable.icon_common_failure, "哼，你们不爱我了，一个礼物都没有");
                } else {
                    // An empty later page ends paging.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
