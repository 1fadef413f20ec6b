/*
 * Shows the user's red-packet bill history as a paged list grouped by date. initData builds a
 * RedBagBillsAdapter over the inherited billItems list and requests page 1. loadData asks
 * BillModel for 50 records per page for selectedTime, and sends successful data to showRedBagList
 * and error text to onDataError. Scrolling to the end raises page and calls loadData again.
 * showRedBagList flattens the server's date-keyed maps into title rows and content rows; on page 1
 * it resets the list, and on later pages it appends.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.RedBagBillsAdapter;
import com.dratavan.erban.databinding.BillListActivityBinding;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RedBagInfo;
import com.dratavan.xchat_android_core.bills.bean.RedBagListInfo;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentLayout(R.layout.activity_bills)
public class RedBagBillsActivity extends BillBaseActivity<BillListActivityBinding> {

    /**
     * Floating button that smooth-scrolls the list back to its first row.
     */
    private ImageView gotoTopButton;

    @Override
    protected void bindViews() {
        super.bindViews();
        gotoTopButton = (ImageView) findViewById(R.id.iv_goto_top);
        // Any exception thrown by the scroll is caught and only printed, so the tap has no further
        // effect.
        gotoTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Built over the inherited billItems list; showRedBagList later reads billItems to find
        // the date of the last row already shown.
        adapter = new RedBagBillsAdapter(billItems);
        // Load-more increments page before fetching, so each request asks for the next page of 50;
        // showRedBagList reads page to decide between resetting and appending.
        adapter.setOnLoadMoreListener(() -> {
                    page++;
                    loadData();
                }
                , recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The loading state shows before the first request; showRedBagList calls hideStatus once
        // page 1 arrives with data.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Requests page number page with a page size of 50, filtered by selectedTime;
        // compose(bindToLifecycle()) ties the request to this activity's lifecycle. The callback
        // receives either a result or an error: an error or an unsuccessful response goes to
        // onDataError, and a null response with no error does nothing.
        BillModel.get().getRedBagBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((RedBagResult response, Throwable throwable) -> {
                    if (throwable != null) {
                        onDataError(throwable.getMessage());
                    } else if (response != null && response.isSuccess()) {
                        showRedBagList(response.getData());
                    } else if (response != null) {
                        onDataError(response.getError());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));
    }

    /**
     * Merges one page of results into billItems. A null info only stops the refresh spinner. On
     * page 1 the old rows are cleared and the adapter is rebound to billItems; on later pages the
     * pending load-more state is closed first.
     */
    public void showRedBagList(RedBagListInfo redBagListInfo) {
        swipeRefreshLayout.setRefreshing(false);
        if (null != redBagListInfo) {
            if (page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            // Each element maps a date key to that date's records; the key becomes a title row and
            // the time of each content row, and BillBaseAdapter parses it as milliseconds.
            List<Map<String, List<RedBagInfo>>> billList = redBagListInfo.getBillList();
            if (!billList.isEmpty()) {
                // size is read once, before this page's rows are added, so the header check below
                // compares against the last row of earlier pages, not against rows built in this
                // loop.
                int size = billItems.size();
                List<BillItemEntity> billItemEntities = new ArrayList<>();
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<RedBagInfo>> stringListMap = billList.get(i);
                    for (String date : stringListMap.keySet()) {
                        List<RedBagInfo> redBagInfos = stringListMap.get(date);
                        // A date whose record list is null or empty produces no rows, not even a
                        // title.
                        if (CollectionUtils.isEmpty(redBagInfos)) continue;
                        // A title is skipped only when the list already ends with a row of this
                        // same date, so a date group split across two pages continues without a
                        // second header; e.g. if page 1 ended on key K and page 2 starts with K,
                        // page 2 adds only content rows.
                        if (size > 0) {
                            if (!TextUtils.equals(billItems.get(size - 1).time, date)) {
                                billItemEntities.add(new BillItemEntity(BillBaseAdapter.TYPE_TITLE, date));
                            }
                        } else {
                            billItemEntities.add(new BillItemEntity(BillBaseAdapter.TYPE_TITLE, date));
                        }
                        for (RedBagInfo redBagInfo : redBagInfos) {
                            BillItemEntity billItemEntity = new BillItemEntity(BillBaseAdapter.TYPE_CONTENT);
                            billItemEntity.mRedBagInfo = redBagInfo;
                            billItemEntity.time = date;
                            billItemEntities.add(billItemEntity);
                        }
                    }
                }
                // 首页数据不足50，认为没有更多数据了
                if (billItemEntities.size() < 50 && page == 1) {
                    // The count here includes title rows, so 45 records under 3 dates give 48
                    // entries and turn load-more off.
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(billItemEntities);
            } else {
                // An empty billList on page 1 shows the empty-state message; on a later page it
                // ends loading more.
                if (page == 1) {
                    showNoData("亲爱的宝贝，你还没有红包记录哦!");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }


}
