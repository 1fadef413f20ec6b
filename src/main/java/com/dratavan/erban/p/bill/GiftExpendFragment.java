/*
 * Gift expense list built on the shared bill fragment. It asks its presenter for 50-record pages
 * at the chosen timestamp and turns each response into date header rows (type 1), each followed by
 * that date's entry rows (type 2). Page 1 clears the shared item list and resets the adapter;
 * later pages append after completing load more. A failure on a later page rolls the page number
 * back, so the next load more asks for the same page again.
 */
package com.dratavan.erban.p.bill;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.billing.view.GiftExpendView;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.GiftExpendAdapter;
import com.dratavan.erban.bills.presenter.GiftOutputPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@CreatePresenter(GiftOutputPresenter.class)
public class GiftExpendFragment extends BaseBillFragment<GiftExpendView, GiftOutputPresenter> implements GiftExpendView {
    private BillBaseAdapter adapter;

    private void reloadFirstPage() {
        page = 1;
        showLoading();
        loadBills();
    }

    public static Fragment newInstance() {
        return new GiftExpendFragment();
    }

    @Override
    public void showExpendList(ExpendListInfo expendListInfo) {
        refreshLayout.setRefreshing(false);
        // A null response only stops the refresh spinner; the list and the load-more state stay as
        // they were.
        if (null != expendListInfo) {
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> billList = expendListInfo.getBillList();
            if (!billList.isEmpty()) {
                List<BillItemEntity> newItems = new ArrayList<>();
                // Captured before the loop, so each date in this response is compared with the
                // last row of the earlier pages, not with rows being added now.
                int originSize = items.size();
                for (int i = 0; i < billList.size() ; i++) {
                    Map<String, List<ExpendInfo>> stringMap = billList.get(i);
                    Set<String> set = stringMap.keySet();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String date = iterator.next();
                        List<ExpendInfo> expendList = stringMap.get(date);
                        if (CollectionUtils.isEmpty(expendList)) continue;
                        // A date header is skipped only when the date continues the one the
                        // earlier pages ended with. For example, if page 1 ended with date D1 and
                        // page 2 holds D1 and D2, only D2 gets a header.
                        if (originSize > 0) {
                            if (!TextUtils.equals(items.get(originSize - 1).time, date)) {
                                newItems.add(new BillItemEntity(1, date));
                            }
                        } else {
                            newItems.add(new BillItemEntity(1, date));
                        }
                        for (ExpendInfo expendInfo : expendList) {
                            BillItemEntity funsBillEntity = new BillItemEntity(2);
                            funsBillEntity.time = date;
                            funsBillEntity.mGiftExpendInfo = expendInfo;
                            newItems.add(funsBillEntity);
                        }
                    }
                }
                // The count includes header rows. For example, 30 entries over 3 dates give 33
                // rows, which is under the page size of 50, so load more is turned off after the
                // first page.
                if (newItems.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(newItems);
            } else {
                if (page == 1) {
                    // On the first page, an empty result shows the no-data view saying that only
                    // records from the last three months can be viewed; on later pages it marks
                    // the end of the list.
                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                }else{
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(String message) {
        if (page == 1) {
            showNetworkErr();
        } else {
            // Undoes the increment from the load-more listener, so a retry requests the same page.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void initiate() {
        super.initiate();
        adapter = new GiftExpendAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadBills();
            }
        }, recyclerView);
        View bottomView = View.inflate(getActivity(), R.layout.layout_bills_bottom, null);
        adapter.addFooterView(bottomView);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter and layout manager are set, so the first response has an adapter
        // to fill.
        reloadFirstPage();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadBills() {
        getMvpPresenter().loadExpendBills(page, 50, timestamp);
    }

}
