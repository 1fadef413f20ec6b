/*
 * Lists noble bill records for the inherited selectedTime, loaded page by page into a list grouped
 * by date. initData builds NobleBillAdapter over the shared billItems list, hooks up load-more,
 * shows the spinner and fetches the current page. onCreate sets the title. showNobleBills clears
 * the rows on page 1, then appends a header row for each new date and one row for each record,
 * ending paging when a later page comes back empty.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.NobleBillAdapter;
import com.dratavan.erban.databinding.BillListActivityBinding;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentLayout(R.layout.activity_bills)
public class BillNobleActivity extends BillBaseActivity<BillListActivityBinding> {

    /**
     * Kept in its own field, and every paging call (setNewData, loadMoreComplete, loadMoreEnd)
     * goes through it.
     */
    private NobleBillAdapter nobleAdapter;

    private ImageView gotoTopView;

    @Override
    protected void bindViews() {
        super.bindViews();
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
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
        nobleAdapter = new NobleBillAdapter(billItems);
        nobleAdapter.setOnLoadMoreListener(() -> {
            // Raised before loadData so the request and showNobleBills use the new page number.
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(nobleAdapter);
        // The spinner is shown before the first request. The list or the no-data state replaces it
        // when data arrives.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The request passes no page size, so the 50 in showNobleBills is the only size this class
        // uses.
        BillModel.get().loadNobleBillRecords(selectedTime, page).compose(bindToLifecycle())
                .subscribe((data, throwable) -> {
                    if (throwable != null) {
                        onDataError(throwable.getMessage());
                    } else {
                        // Any non-error result is passed on, null included. showNobleBills stops
                        // the refresh spinner and then ignores a null result.
                        showNobleBills(data);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in onCreate after super, which runs the base setup.
        initTitleBar(getString(R.string.bill_noble_open));
    }

    public void showNobleBills(NobleBillListInfo nobleBillListInfo) {
        swipeRefreshLayout.setRefreshing(false);
        if (nobleBillListInfo != null) {
            // Page 1 empties billItems and reattaches it to the adapter. Later pages only close
            // the pending load-more.
            if (page == 1) {
                hideStatus();
                billItems.clear();
                nobleAdapter.setNewData(billItems);
            }else {
                nobleAdapter.loadMoreComplete();
            }
            List<Map<String, List<NobleBillListInfo.NobleBillInfo>>> list = nobleBillListInfo.billList;
            if(!list.isEmpty()) {
                // Number of rows already shown. It is not updated in the loop, so each date in
                // this response is compared with the last row loaded before it.
                int listLastIndex = billItems.size();
                List<BillItemEntity> addBillItems = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, List<NobleBillListInfo.NobleBillInfo>> itemList = list.get(i);
                    for (String time : itemList.keySet()) {
                        List<NobleBillListInfo.NobleBillInfo> infoList = itemList.get(time);
                        if (CollectionUtils.isEmpty(infoList)) {
                            continue;
                        }
                        // add a date header unless this date continues the last loaded group
                        if(listLastIndex > 0) {
                            // Example: earlier rows end with date D, and this response holds D and
                            // E. D adds no header, E adds one.
                            if(!TextUtils.equals(billItems.get(listLastIndex -1).time, time)) {
                                addBillItems.add(new BillItemEntity(1, time));
                            }
                        }else {
                            addBillItems.add(new BillItemEntity(1, time));
                        }
                        for (NobleBillListInfo.NobleBillInfo chargeExpendInfo : infoList) {
                            // Type 2 is a record row. Its time lets the next page decide whether a
                            // header is needed.
                            BillItemEntity entity = new BillItemEntity(2);
                            entity.nobleBillInfo = chargeExpendInfo;
                            entity.time = time;
                            addBillItems.add(entity);
                        }
                    }
                }
                // Counts headers as well as records. Example: a first page with 1 date and 30
                // records gives 31 rows, which is below 50, so load-more is turned off.
                if(addBillItems.size() < 50 && page == 1) {
                    nobleAdapter.setEnableLoadMore(false);
                }
                nobleAdapter.addData(addBillItems);
            }else {
                if (page == 1){
                    // An empty first page shows the no-data state, with text from resources.
                    showNoData(R.drawable.icon_common_failure, getResources().getString(R.string.bill_no_data_text));
                } else {
                    // An empty later page ends paging.
                    nobleAdapter.loadMoreEnd(true);
                }
            }
        }
    }
}
