/*
 * Shows one income period. The caller sets a date range, the presenter loads the totals, and
 * showTotal fills the list with member rows and passes the total gold to the listener. The type
 * argument, read in initiate, decides whether the end date is used.
 */
package com.dratavan.erban.module_hall.income;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.module_hall.income.adapter.IncomeAdapter;
import com.dratavan.erban.module_hall.income.presenter.IncomePresenter;
import com.dratavan.erban.module_hall.income.view.IncomeView;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.xinyue.bandianplanet.R;

/**
 * 收入统计的一页：type 0 按日，1 按周；总收入交给 DayIncomeListener，成员排行在列表里
 */
@CreatePresenter(IncomePresenter.class)
public class DayIncomeFragment extends BaseMvpFragment<IncomeView, IncomePresenter> implements IncomeView {

    /**
     * Receives the period's total gold each time a load succeeds.
     */
    public interface DayIncomeListener {
        void showTotal(long earn);
    }

    /**
     * Stays 0, meaning daily, when no arguments were set.
     */
    private int type;
    private DayIncomeListener dayIncomeListener;
    private IncomeAdapter adapter;

    public static DayIncomeFragment newInstance(int type) {
        DayIncomeFragment fragment = new DayIncomeFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so that the type survives recreation of the fragment.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDayIncomeListener(DayIncomeListener dayIncomeListener) {
        this.dayIncomeListener = dayIncomeListener;
    }

    /**
     * 按日时只给 startDate（那一天），按周时给一周的首尾
     */
    public void setDateRange(String startDate, String endDate) {
        // With type 0 the request uses startDate for both ends and endDate is ignored. Any other
        // type sends the range as given.
        getMvpPresenter().loadIncomeTotal(startDate, type == 0 ? startDate : endDate);
    }

    @Override
    public void initiate() {
        // A missing type key also gives 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onFindViews() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created with no data and filled only by showTotal.
        adapter = new IncomeAdapter(mContext, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_day_income;
    }

    @Override
    public void showTotal(IncomeTotalInfo incomeTotalInfo) {
        // Each load replaces the whole member list.
        adapter.setNewData(incomeTotalInfo.getMembers());
        // The listener may be unset, and the list still updates.
        if (dayIncomeListener != null) {
            dayIncomeListener.showTotal(incomeTotalInfo.getTotalGoldNum());
        }
    }

    @Override
    public void showError(String message) {
        toast(message);
    }
}
