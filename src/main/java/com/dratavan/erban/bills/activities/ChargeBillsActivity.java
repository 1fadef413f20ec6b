/*
 * Shows the user's recharge records 50 per page, grouped under date headers, with a fixed footer
 * view below the list. initData creates ChargeBillsAdapter over the shared billItems list, adds
 * the footer, hooks up load-more and fetches the first page. loadData calls
 * BillModel.getChargeBills with the inherited page and selectedTime and sends successful data to
 * showExpendBills. That method clears the rows on page 1 and appends a header for each new date
 * plus one row for each record.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.ChargeBillsAdapter;
import com.dratavan.erban.databinding.BillListActivityBinding;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentLayout(R.layout.activity_bills)
public class ChargeBillsActivity extends BillBaseActivity<BillListActivityBinding> {

    private ImageView gotoTopView;

    @Override
    protected void bindViews() {
        super.bindViews();
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
        // The button scrolls to the first row. A failure is caught and logged.
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChargeBillsAdapter(billItems);
        // Load-more raises page before loadData, so the response is handled as a later page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        // Added once, before the adapter is attached, as the fixed bottom view of the list.
        adapter.addFooterView(View.inflate(context, R.layout.layout_bills_bottom, null));
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Requests 50 rows, matching the threshold in showExpendBills.
        BillModel.get().getChargeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // Errors and failed results both go to onDataError. A null result with no
                    // throwable changes nothing.
                    if (throwable != null) {
                        onDataError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showExpendBills(result.getData());
                    } else if (result != null){
                        onDataError(result.getError());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a literal string set after super.onCreate.
        initTitleBar("充值记录");
    }

    public void showExpendBills(ExpendListInfo listInfo) {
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
            List<Map<String, List<ExpendInfo>>> list = listInfo.getBillList();
            if(!list.isEmpty()) {
                // Row count before this page. Headers are decided against the last of these rows,
                // not against rows added from this response.
                int listLastIndex = billItems.size();
                List<BillItemEntity> addBillItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, List<ExpendInfo>> itemList = list.get(i);
                    for (String time : itemList.keySet()) {
                        List<ExpendInfo> infoList = itemList.get(time);
                        if (CollectionUtils.isEmpty(infoList)) {
                            continue;
                        }
                        // add a date header unless this date continues the last loaded group
                        if(listLastIndex > 0) {
                            // Example: earlier rows end on date D, and this page starts with D
                            // then E. Only E gets a header.
                            if(!TextUtils.equals(billItems.get(listLastIndex -1).time, time)) {
                                addBillItems.add(new BillItemEntity(1, time));
                            }
                        }else {
                            addBillItems.add(new BillItemEntity(1, time));
                        }
                        for (ExpendInfo chargeExpendInfo : infoList) {
                            BillItemEntity entity = new BillItemEntity(2);
                            // The record goes into the charge field of a type 2 row, with its date
                            // kept for the next page's header check.
                            entity.mChargeExpendInfo = chargeExpendInfo;
                            entity.time = time;
                            addBillItems.add(entity);
                        }
                    }
                }
                // Headers count toward the 50. Example: a first page with 4 dates of 5 records
                // each gives 24 rows, so load-more is turned off. Only page 1 is checked here.
                if(addBillItems.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addBillItems);
            }else {
                if (page == 1){
                    // An empty first page shows a literal no-data message.
                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                } else {
                    // An empty later page ends paging.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
