/*
 * Withdrawal record list that loads its data directly from BillModel instead of through a
 * presenter, with the same 50-record paging and date grouping as the gift bill lists. Its date is
 * not picked here: a DateSelectEvent of type 0 sets the query time and reloads page 1, and a
 * TopEvent at position 0 scrolls back to the top. Both events arrive only between onStart and
 * onStop, while the fragment is registered with EventBus. The no-data view is replaced with a
 * large-image empty state whose click reloads the first page.
 */
package com.dratavan.erban.p.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.p.event.DateSelectEvent;
import com.dratavan.erban.p.event.TopEvent;
import com.dratavan.erban.bills.adapter.WithdrawBillsAdapter;
import com.dratavan.erban.databinding.SwipeRecyclerBinding;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(R.layout.fragment_xrexylerview)
public class WithdrawBillFragment extends BaseBindingFragment<SwipeRecyclerBinding> {
    /**
     * Captured in onCreate and used for the layout manager in initiate.
     */
    private Context context;
    private RecyclerView recyclerView;
    protected int page = 1;
    /**
     * Query time sent with each request. It starts at creation and changes only through a
     * DateSelectEvent.
     */
    protected long time = System.currentTimeMillis();

    private List<BillItemEntity> items = new ArrayList<>();
    private WithdrawBillsAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    @SuppressLint("CheckResult")
    private void loadWithdrawBills() {
        // The request is bound to the fragment lifecycle, and the callback sees either a throwable
        // or a result. A failed result reports its error text, while a null result with no
        // throwable reports nothing.
        BillModel.get().getWithdrawBills(page, 50, time)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        showLoadError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        showBills(result.getData());
                    } else {
                        if (result != null)
                            showLoadError(result.getError());
                    }
                });
    }

    public void showBills(IncomeListInfo incomeListInfo) {
        refreshLayout.setRefreshing(false);
        if (null != incomeListInfo) {
            // First page: discard old rows. Later pages: end the load-more spinner before
            // appending.
            if (page == 1) {
                hideStatus();
                items.clear();
                adapter.setNewData(items);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            if (!billList.isEmpty()) {
                List<BillItemEntity> newItems = new ArrayList<>();
                // Rows from earlier pages end at this index, and its time decides whether the
                // first date of this page needs a header.
                int originSize = items.size();
                for (int i = 0; i < billList.size() ; i++) {
                    Map<String, List<IncomeInfo>> stringListMap = billList.get(i);
                    Set<String> set = stringListMap.keySet();
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        String date = iterator.next();
                        List<IncomeInfo> incomeList = stringListMap.get(date);
                        if (CollectionUtils.isEmpty(incomeList)) continue;
                        if (originSize > 0) {
                            if (!TextUtils.equals(items.get(originSize - 1).time, date)) {
                                newItems.add(new BillItemEntity(1, date));
                            }
                        } else {
                            newItems.add(new BillItemEntity(1, date));
                        }

                        for (IncomeInfo income : incomeList) {
                            BillItemEntity funsBillEntity = new BillItemEntity(2);
                            // Each row stores the record in the entity's withdrawal slot, unlike
                            // the gift lists.
                            funsBillEntity.mWithdrawInfo = income;
                            funsBillEntity.time = date;
                            newItems.add(funsBillEntity);
                        }
                    }
                }

                // Headers are counted too, so fewer than 50 rows on the first page means no
                // further page is expected.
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
    public View.OnClickListener getLoadListener() {
        // Click action for the empty state set in showNoData; it restarts from page 1 with the
        // loading state.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showLoading();
                loadWithdrawBills();
            }
        };
    }

    public void showLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // On page 1 the error view replaces the list. On later pages only the load-more footer
        // shows the failure, and page is stepped back so the next attempt asks for the same page.
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void initiate() {
        adapter = new WithdrawBillsAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadWithdrawBills();
            }
        }, recyclerView);
        View bottomView = View.inflate(getActivity(), R.layout.layout_bills_bottom, null);
        adapter.addFooterView(bottomView);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first load uses page 1 and the time set when the fragment was created.
        showLoading();
        loadWithdrawBills();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(DateSelectEvent dateSelectEvent) {
        // Events of other types are ignored here.
        if (dateSelectEvent != null && dateSelectEvent.type == 0) {
            time = dateSelectEvent.time;
            page = 1;
            showLoading();
            loadWithdrawBills();
        }
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        refreshLayout = mBinding.refreshLayout;
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Pull to refresh reloads page 1 at the current time field, without the loading
                // view.
                loadWithdrawBills();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events sent while the fragment is
        // stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopEvent(TopEvent topEvent) {
        if (null != topEvent && topEvent.position == 0) {
            try {
                // Wrapped in a try, so a scroll request that throws only logs the stack trace.
                recyclerView.smoothScrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View container, int imgResId, CharSequence message) {
        // The empty state is placed only when the activity is valid and the container holds a
        // status_layout view with a positive id.
        if (!checkActivityValid()) return;
        if (container == null) return;
        View statusLayout = container.findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) return;

        String tag = "STATUS_TAG";
        BaseClickFragment f = EmptyStateFragment.newInstanceWithLayout(R.layout.fragment_no_data_large_iv, imgResId, message);
        f.setClickListener(getLoadListener());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(statusLayout.getId(), f, tag);
        // Committed allowing state loss, so the swap still happens after the state has been saved,
        // but it may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
