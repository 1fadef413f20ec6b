/*
 * Lists the user's gift spending bills for the selected day, 50 per request, with the wallet's
 * gold balance shown above them. loadData fetches the current page and sends the response to
 * showExpendList or to the base error handling. The adapter's load-more callback advances page and
 * fetches again. showExpendList turns each response, a list of maps from date to entries, into a
 * date header row (type 1) followed by one row per entry (type 2), replacing the list on page 1
 * and appending on later pages.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.adapter.GiftExpendAdapter;
import com.dratavan.erban.databinding.TitleBarLayoutBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户的礼物流水
 */
@ContentLayout(R.layout.activity_bills_gift)
public class BillGiftExpendActivity extends BillBaseActivity<TitleBarLayoutBinding> {

    private TextView goldNumText;

    private void updateGoldNum() {
        // Reads only the cached wallet; when none is cached the balance text keeps its layout
        // default.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // super.bindViews runs first to find the shared list, refresh and date views.
        goldNumText = findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void initData() {
        // super.initData runs first so the date label and picker exist before the first load.
        super.initData();
        initTitleBar(getString(R.string.bill_gift_expend));
        adapter = new GiftExpendAdapter(billItems);
        adapter.setOnLoadMoreListener(() -> {
            // Advances page before loading, and onDataError steps it back if that page fails.
            page++;
            loadData();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shows the loading state and requests the first page; showExpendList hides the status on
        // success.
        showLoading();
        updateGoldNum();
        loadData();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            //默认返回按钮
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Adds a text action that opens the recharge screen.
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // Asks for the current page with 50 per page for selectedTime; bindToLifecycle ties the
        // request to this activity's lifecycle.
        BillModel.get().getGiftExpendBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // An error, or a result that reports failure, goes to onDataError, while a
                    // null result with no error is ignored.
                    if (throwable != null) {
                        //加载错误
                        onDataError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showExpendList(result.getData());
                    } else if (result != null) {
                        onDataError(result.getError());
                    }
                });
    }

    public void showExpendList(ExpendListInfo listInfo) {
        // The refresh spinner stops for every response, even a null list.
        swipeRefreshLayout.setRefreshing(false);
        if (listInfo == null) return;
        // Page 1 clears the status page and replaces the list, while later pages first close the
        // pending load-more state.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }

        List<Map<String, List<ExpendInfo>>> billList = listInfo.getBillList();
        // An empty first page shows the no-data page, and an empty later page ends load more.
        if (billList.isEmpty()) {
            if (page == 1) {
                showNoData(R.drawable.icon_common_failure, "哼，你们不爱我了，一个礼物都没有");
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }

        List<BillItemEntity> addItems = new ArrayList<>();
        // size is read once before the loop, so only the last row already in billItems is
        // compared; on page 1 billItems was just cleared, so every date gets a header.
        int size = billItems.size();

        //日期分组列表
        for (int i = 0; i < billList.size(); ++i) {
            Map<String, List<ExpendInfo>> map = billList.get(i);
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String date = iterator.next();
                List<ExpendInfo> expendInfos = map.get(date);
                // A date with no entries gets neither a header nor rows.
                if (CollectionUtils.isEmpty(expendInfos)) continue;

                //增加头文件
                if (size > 0) {
                    BillItemEntity lastItemEntity = billItems.get(size - 1);
                    if (!TextUtils.equals(lastItemEntity.time, date)) {
                        addItems.add(new BillItemEntity(1, date));
                    }
                } else {
                    addItems.add(new BillItemEntity(1, date));
                }

                for (ExpendInfo info : expendInfos) {
                    BillItemEntity itemEntity = new BillItemEntity(2);
                    itemEntity.time = date;
                    itemEntity.mGiftExpendInfo = info;
                    addItems.add(itemEntity);
                }
            }
        }

        // addItems counts header rows too, so 48 entries spread over 3 dates make 51 rows and load
        // more stays on; only a first page under 50 rows turns it off.
        if (addItems.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(addItems);
    }
}
