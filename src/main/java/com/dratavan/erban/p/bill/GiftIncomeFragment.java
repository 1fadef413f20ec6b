/*
 * Gift income list with the same paging and grouping as the expense list, fed by its presenter's
 * income bills. Each response is a list of maps from a date string to that date's records. The
 * fragment flattens them into one header row per date and one row per record, stored in the item
 * list the adapter shows. The first page replaces all rows and later pages are appended; the page
 * size of 50 used in loadBills is also the threshold for turning off load more.
 */
package com.dratavan.erban.p.bill;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.billing.view.GiftIncomeView;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.GiftIncomeAdapter;
import com.dratavan.erban.bills.presenter.GiftIncomePresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@CreatePresenter(GiftIncomePresenter.class)
public class GiftIncomeFragment extends BaseBillFragment<GiftIncomeView, GiftIncomePresenter> implements GiftIncomeView {
    private BillBaseAdapter adapter;

    private void reloadFirstPage() {
        page = 1;
        showLoading();
        loadBills();
    }

    public static Fragment newInstance() {
        return new GiftIncomeFragment();
    }

    @Override
    public void showIncomeList(IncomeListInfo incomeListInfo) {
        // Stopped first, so the spinner ends for every response, including a null one.
        refreshLayout.setRefreshing(false);
        if (null != incomeListInfo) {
            if (page == 1) {
                hideStatus();
                items.clear();
                // Page 1 discards rows from any earlier query, so originSize is then 0 and every
                // date on it gets a header.
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            if (!billList.isEmpty()) {
                int originSize = items.size();
                List<BillItemEntity> newItems = new ArrayList<>();
                for (int i = 0; i < billList.size() ; i++) {
                    Map<String, List<IncomeInfo>> stringListMap = billList.get(i);
                    Set<String> set = stringListMap.keySet();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String date = iterator.next();
                        List<IncomeInfo> incomeList = stringListMap.get(date);
                        // Dates with a null or empty record list add neither a header nor any
                        // rows.
                        if (CollectionUtils.isEmpty(incomeList)) continue;
                        if (originSize > 0) {
                            // Compares with the time of the row that ended the previous page; a
                            // matching date continues without a second header.
                            if (!TextUtils.equals(items.get(originSize - 1).time, date)) {
                                newItems.add(new BillItemEntity(1, date));
                            }
                        } else {
                            newItems.add(new BillItemEntity(1, date));
                        }
                        for (IncomeInfo income : incomeList) {
                            BillItemEntity funsBillEntity = new BillItemEntity(2);
                            funsBillEntity.mGiftInComeInfo = income;
                            funsBillEntity.time = date;
                            newItems.add(funsBillEntity);
                        }
                    }
                }
                // Checked only on page 1. A later short page leaves load more on, and the end is
                // reached when a page comes back empty.
                if (newItems.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(newItems);
            } else {
                if (page == 1) {
                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                } else {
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
            // Page was raised by the load-more listener before the request; lowering it keeps the
            // retry on the failed page.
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
        // The adapter receives the shared item list that showIncomeList clears and reads.
        adapter = new GiftIncomeAdapter(items);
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
        // Shows the loading state and requests page 1 with the timestamp set at creation.
        reloadFirstPage();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadBills() {
        getMvpPresenter().loadIncomeBills(page, 50, timestamp);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_gift_income;
    }
}
