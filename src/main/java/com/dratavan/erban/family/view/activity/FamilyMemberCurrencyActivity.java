/*
 * Lists a family's currency bills under sticky headers, with pull-to-refresh, paging and a
 * year-month picker. Every request sends the presenter a time anchor, requestTime, as a
 * millisecond string together with the family id. Refresh, the first resume and a date pick all
 * call refreshBills and so restart from page 1, while load-more calls loadMoreBills with the same
 * anchor. The presenter answers through showBills or showError. Those callbacks stop the spinner
 * or update the load-more footer, depending on which request was pending.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.presenter.FamilyMemberCurrencyPresenter;
import com.dratavan.erban.family.view.adapter.FamilyCurrencyBillAdapter;
import com.dratavan.erban.family.mvp.view.CurrencyView;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

@CreatePresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity extends BaseMvpActivity<CurrencyView, FamilyMemberCurrencyPresenter>
        implements CurrencyView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private FamilyCurrencyBillAdapter adapter;

    /**
     * The id is taken from the KEY_EXTRA_1 extra and is 0 when the extra is missing.
     */
    private long familyId;
    /**
     * The anchor stays fixed between resets, so load-more pages continue from the time the current
     * listing began.
     */
    private String requestTime;

    /**
     * The builder is set up once in onCreate, and each header date tap builds a fresh dialog from
     * it.
     */
    protected TimePickerDialog.Builder pickerBuilder;

    public static void start(Context context, long familyId) {
        Intent starter = new Intent(context, FamilyMemberCurrencyActivity.class);
        starter.putExtra("KEY_EXTRA_1", familyId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getLongExtra("KEY_EXTRA_1", 0);
        setContentView(R.layout.activity_family_member_currency);
        initTitleBar(getString(R.string.family_currency));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_currency);
        // With the animator removed, row changes are drawn immediately without item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false));

        adapter = new FamilyCurrencyBillAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setDateClickListener(new FamilyCurrencyBillAdapter.DateClickListener() {
            @Override
            public void onDateClick() {
                // The picker is only reachable by a tap, which happens after onCreate has assigned
                // pickerBuilder.
                pickerBuilder.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(adapter);

        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setType(Type.YEAR_MONTH);// 只显示年月
        builder.setTitleStringId("日期选择");
        builder.setThemeColor(getResources().getColor(R.color.line_background));
        builder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.setWheelItemTextSelectorColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
        // A chosen date comes back through onDateSet on this activity.
        builder.setCallBack(this);
        pickerBuilder = builder;

        // The first anchor is the creation time; onResume uses it for the initial load.
        requestTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMoreBills(requestTime, String.valueOf(familyId));
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh moves the anchor back to now, dropping any month picked before.
        requestTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().refreshBills(requestTime, String.valueOf(familyId));
    }

    @Override
    public void onReload() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptiness is checked on the presenter's bill list rather than on the adapter's rows.
        if(CollectionUtils.isEmpty(getMvpPresenter().getBillList())) {
            swipeRefreshLayout.setRefreshing(true);
            getMvpPresenter().refreshBills(requestTime, String.valueOf(familyId));
        }
    }

    @Override
    public void showError(String errMsg) {
        toast(errMsg);
        // A visible spinner means the failed request was a refresh; otherwise it was a load-more,
        // and its footer is marked as failed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDateSet(TimePickerDialog dialog, long selectedDate) {
        // The picker's millisecond value becomes the new anchor, and the list restarts from page 1
        // for that month.
        requestTime = String.valueOf(selectedDate);
        getMvpPresenter().refreshBills(requestTime, String.valueOf(familyId));
    }

    @Override
    public void showBills(List<VMBillItemInfo> billItemInfos, int page, int pageSize) {
        // Page 1 replaces the adapter's rows. Later pages do not pass billItemInfos to the
        // adapter. For example, page 2 with pageSize 20 completes the load-more and redraws, and a
        // later page with pageSize 0 ends paging.
        if(page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setNewData(billItemInfos);
        }else {
            if(pageSize > 0) {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }
}
