/*
 * Shows one radish type's records as a paged list grouped by time. initiate reads the type from
 * the arguments, sets up the adapter and its load-more listener, then loads page 1. loadBills asks
 * the presenter for 50 records per page for the selected time. The presenter answers through
 * showRecords, which flattens each time group into a header row followed by record rows, or
 * through showError, which rolls back a failed load-more page.
 */
package com.dratavan.erban.radish.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.p.bill.BaseBillFragment;
import com.dratavan.erban.radish.adapter.RadishRecordAdapter;
import com.dratavan.erban.radish.presenter.RadishRecordFrgPresenter;
import com.dratavan.erban.radish.record.RadishRecordView;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordInfo;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@CreatePresenter(RadishRecordFrgPresenter.class)
public class RadishRecordFragment extends BaseBillFragment<RadishRecordView, RadishRecordFrgPresenter> implements RadishRecordView {

    private BillBaseAdapter adapter;
    /**
     * Default type used when no arguments are set; newInstance stores the value under the same key
     * that initiate reads.
     */
    private byte radishType = 2;

    public static Fragment newInstance(byte radishType) {
        Fragment fragment = new RadishRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("type_radish", radishType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadFirstPage() {
        page = 1;
        showLoading();
        loadBills();
    }

    @Override
    public void showError(String errorMsg) {
        // A first-page failure switches to the network error state. A later failure undoes the
        // increment made by onLoadMoreRequested, so the next load-more asks for the same page
        // again.
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void initiate() {
        super.initiate();
        setDateLayoutColor(ContextCompat.getColor(mContext, R.color.color_F8F9FB));
        Bundle bundle = getArguments();
        if (bundle != null) {
            radishType = bundle.getByte("type_radish", (byte) 2);
        }
        // The type is passed to the adapter as well as to each request in loadBills.
        adapter = new RadishRecordAdapter(items, radishType);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadBills();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadFirstPage();
    }

    /**
     * 加载记录列表
     */
    @Override
    public void loadBills() {
        // The page size 50 here matches the threshold in showRecords that turns load-more off.
        getMvpPresenter().loadRadishRecord(page, 50, selectedTime, radishType);
    }

    /**
     * 加载list
     */
    @Override
    public void showRecords(RadishRecordListInfo radishRecordListInfo) {
        refreshLayout.setRefreshing(false);
        // A null response only stops the refresh indicator; the list and the load-more state are
        // left unchanged.
        if (radishRecordListInfo != null) {
            if (page == 1) {
                hideStatus();
                // Page 1 replaces everything, so a reload of the first page starts from an empty
                // list.
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<RadishRecordInfo>>> billList = radishRecordListInfo.getBillList();
            if (!billList.isEmpty()) {
                // This is the size before this batch. A group's header row (type 1) is skipped
                // only when the last row already shown carries the same time label, so a group
                // split across two pages keeps one header. Every group in the batch is checked
                // against that same earlier row.
                int dataSize = items.size();
                List<BillItemEntity> itemList = new ArrayList<>();
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<RadishRecordInfo>> data = billList.get(i);
                    for (String time : data.keySet()) {
                        List<RadishRecordInfo> radishRecordInfos = data.get(time);
                        if (CollectionUtils.isEmpty(radishRecordInfos)) {
                            continue;
                        }
                        if (dataSize > 0) {
                            if (!TextUtils.equals(items.get(dataSize-1).time,time)) {
                                itemList.add(new BillItemEntity(1, time));
                            }
                        } else {
                            itemList.add(new BillItemEntity(1, time));
                        }
                        for (RadishRecordInfo RadishRecordInfo : radishRecordInfos) {
                            BillItemEntity entity = new BillItemEntity(2);
                            entity.mRadishRecordInfo = RadishRecordInfo;
                            entity.time = time;
                            itemList.add(entity);
                        }
                    }
                }
                // Header rows count toward the 50: page 1 with 30 records in 2 groups yields 32
                // rows and turns load-more off. Later short pages leave it on, and loading ends
                // only when an empty page comes back.
                if (itemList.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(itemList);
            } else {
                if (page == 1) {
                    showNoData(R.drawable.icon_common_failure, mContext.getString(R.string.tips_radish_record_empty));
                } else {
                    // An empty later page marks the end of loading more.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
