/*
 * Shows chat income bills 50 per page, grouped by date, with the title taken from a string
 * resource. initData creates ChatBillsAdapter over the shared billItems list, hooks up load-more,
 * shows the spinner and fetches the current page. loadData passes the inherited page and
 * selectedTime to BillModel.getChatBills and sends successful data to showChatBills. That method
 * clears the rows on page 1, adds date headers and record rows, and ends paging when a later page
 * is empty.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.ChatBillsAdapter;
import com.dratavan.erban.databinding.BillListActivityBinding;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentLayout(R.layout.activity_bills)
public class ChatBillsActivity extends BillBaseActivity<BillListActivityBinding> {

    private ImageView gotoTopView;
    @Override
    protected void bindViews() {
        super.bindViews();
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
        // The button smooth-scrolls to the first row. Any exception is only logged.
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
        adapter = new ChatBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before loadData, so the new response is treated as a later page
                // and appended.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The first load shows the spinner. hideStatus or showNoData in showChatBills replaces it.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Asks for 50 rows, the same number showChatBills compares against.
        BillModel.get().getChatBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A throwable or a failed result goes to onDataError. A null result with no
                    // error leaves the screen unchanged.
                    if (throwable != null) {
                        onDataError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showChatBills(result.getData());
                    } else if (result != null){
                        onDataError(result.getError());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.menu_my_auction));
    }

    public void showChatBills(IncomeListInfo listInfo) {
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
                // Count of rows from earlier pages. It is not updated while building this page.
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
                            // Example: if the last earlier row is dated D and this page lists D
                            // and E, D's records join the existing group and only E gets a header.
                            if(!TextUtils.equals(billItems.get(listLastIndex -1).time, time)) {
                                addBillItems.add(new BillItemEntity(1, time));
                            }
                        }else {
                            addBillItems.add(new BillItemEntity(1, time));
                        }
                        for (IncomeInfo chargeExpendInfo : infoList) {
                            BillItemEntity entity = new BillItemEntity(2);
                            // The record goes into the chat field of a type 2 row, with its date
                            // kept for the next page's comparison.
                            entity.mChatInComeInfo = chargeExpendInfo;
                            entity.time = time;
                            addBillItems.add(entity);
                        }
                    }
                }
                // Header rows count toward the 50. Example: a first page with 3 dates of 10
                // records gives 33 rows, so load-more is turned off.
                if(addBillItems.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addBillItems);
            }else {
                if (page == 1){
                    // An empty first page shows the no-data text from resources, using the
                    // overload without an icon.
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    // An empty later page ends paging.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
