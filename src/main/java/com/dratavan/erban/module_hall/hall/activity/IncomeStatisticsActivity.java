/*
 * Shows hall income on two pages, a single-day view and a week-range view, each a
 * DayIncomeFragment inside a ViewPager with matching tabs. The presenter holds the selected times
 * and date strings. On the first resume, loadData resets them to the current week. onPageSelected
 * reads them, and onTimeSet overwrites them with the picker's choice. updateDateDisplay splits
 * those strings on "-" into a year label and month/day labels, then hands the range to the
 * fragment of the current page. pageIndex mirrors the ViewPager position and decides which
 * presenter value each step uses, and totals arrive separately through showTotal.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.hall.tabs.TabTitleAdapter;
import com.dratavan.erban.hall.view.dialog.HallTimePickerDialog;
import com.dratavan.erban.module_hall.income.DayIncomeFragment;
import com.dratavan.erban.module_hall.income.presenter.IncomeStatisticsPresenter;
import com.dratavan.erban.module_hall.income.view.IncomeStatisticsView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(IncomeStatisticsPresenter.class)
public class IncomeStatisticsActivity extends BaseMvpActivity<IncomeStatisticsView, IncomeStatisticsPresenter> implements IncomeStatisticsView, HallTimePickerDialog.OnTimeSetListener, DayIncomeFragment.DayIncomeListener {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.tv_month_day_start)
    TextView tvMonthDayStart;
    @BindView(R.id.tv_month_day_end)
    TextView tvMonthDayEnd;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    private int pageIndex;
    /**
     * Index 0 is the daily fragment and index 1 the weekly one; updateDateDisplay and the pager
     * positions both rely on this order.
     */
    List<DayIncomeFragment> dayFragments = new ArrayList<>();
    /**
     * Makes onResume reset the dates only once per activity instance, so returning to the screen
     * keeps the user's chosen dates.
     */
    private boolean dataLoaded = false;

    /**
     * Pages come straight from dayFragments, so the list has to be filled before setAdapter is
     * called in onCreate.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return dayFragments.get(position);
        }

        @Override
        public int getCount() {
            return dayFragments.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_statistics);
        ButterKnife.bind(this);
        initTitleBar("收入统计");
        setupTabs();

        // newInstance(0) and newInstance(1) line up with pager positions 0 and 1, and both
        // fragments report back through DayIncomeListener.
        DayIncomeFragment frg = DayIncomeFragment.newInstance(0);
        frg.setDayIncomeListener(this);
        dayFragments.add(frg);

        frg = DayIncomeFragment.newInstance(1);
        frg.setDayIncomeListener(this);

        dayFragments.add(frg);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /**
     * Resets the presenter to the current week and shows it. With pageIndex at 0, only the year
     * and single-day labels and fragment 0 get the end date.
     */
    private void loadData() {
        IncomeStatisticsPresenter mvp = getMvpPresenter();
        mvp.resetToCurrentWeek();
        String startTime = mvp.getStartDate();
        String endTime = mvp.getEndDate();
        String date = mvp.formatEndTime();
        updateDateDisplay(date, startTime, endTime);
    }

    @OnClick({R.id.iv_date_arrow, R.id.ll_day_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_date_arrow:
            case R.id.ll_day_group:
                IncomeStatisticsPresenter mvp = getMvpPresenter();
                // The daily page counts as the month view and edits the end time. The weekly page
                // edits the start time and shows the week range inside the picker.
                boolean isMonthView = (pageIndex != 1);
                HallTimePickerDialog.Builder builder = new HallTimePickerDialog.Builder();
                builder.setType(Type.YEAR_MONTH_DAY);
                builder.setTitle("");
                // These three setters receive colour values from resources, not times.
                builder.setStartValue(getResources().getColor(R.color.line_color));
                builder.setMinValue(getResources().getColor(R.color.timetimepicker_default_text_color));
                builder.setMaxValue(getResources().getColor(com.alibaba.security.rp.R.color.black));
                builder.setCurrentTime(isMonthView ? mvp.getEndTime() : mvp.getStartTime());
                builder.setWeekRangeVisible(!isMonthView);

                HallTimePickerDialog dialog = builder.build();
                dialog.setOnTimeSetListener(this);
                dialog.show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add("每日统计");
        tabs.add("每周统计");

        TabTitleAdapter ctnAdapter = new TabTitleAdapter(tabs, 5);
        // A tab click only moves the ViewPager; MagicIndicatorHelper.bind keeps the indicator in
        // step when the user swipes instead.
        ctnAdapter.setOnTabClickListener(position -> viewPager.setCurrentItem(position));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(ctnAdapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(indicator, viewPager);
        // Starts on the daily page, matching the ViewPager's first item.
        pageIndex = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before anything else because updateDateDisplay branches on pageIndex.
                pageIndex = position;
                IncomeStatisticsPresenter mvp = getMvpPresenter();
                String date;
                // The weekly page logs a switch event and shows the start time; the daily page
                // shows the end time. Both pass the presenter's range strings, which the daily
                // branch of updateDateDisplay ignores.
                if (pageIndex == 1) {
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.HALL_INCOME_WEEKLY_CLICK,
                            "切换每周统计", null);
                    date = mvp.formatStartTime();
                } else {
                    date = mvp.formatEndTime();
                }
                updateDateDisplay(date, mvp.getStartDate(), mvp.getEndDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTimeSet(long timestamp, String startDate, String endDate) {
        IncomeStatisticsPresenter mvp = getMvpPresenter();
        if (pageIndex == 0) {
            mvp.setEndTime(timestamp);
            String date = mvp.formatEndTime();
            updateDateDisplay(date, "", "");
        } else if (pageIndex == 1) {
            mvp.setStartTime(timestamp);
            mvp.setStartDate(startDate);
            mvp.setEndDate(endDate);
            updateDateDisplay("", startDate, endDate);
        }
    }

    @Override
    public void showTotal(long earn) {
        // Formatting of the amount is left to the presenter; this only places the result in the
        // total label.
        tvTotal.setText(getMvpPresenter().formatGoldSpan(earn));
    }

    /**
     * Each string used must split on "-" into at least three parts, or the index lookups throw.
     * For example, "Y-M-D" gives the year label Y and the month/day label from M and D. On the
     * weekly page the year comes from the start date only.
     */
    private void updateDateDisplay(String date, String startDate, String endDate) {
        if (pageIndex == 0) {
            String[] parts = date.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), parts[0]));
            tvMonthDayEnd.setVisibility(View.GONE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), parts[1], parts[2]));
            // The daily fragment receives an empty end date because it covers a single day.
            dayFragments.get(0).setDateRange(date, "");
        } else if (pageIndex == 1) {
            String[] startParts = startDate.split("-");
            String[] endParts = endDate.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), startParts[0]));
            tvMonthDayEnd.setVisibility(View.VISIBLE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), startParts[1], startParts[2]));
            tvMonthDayEnd.setText(String.format(getString(R.string.format_month_day), endParts[1], endParts[2]));
            // The weekly fragment receives both ends of the range exactly as displayed.
            dayFragments.get(1).setDateRange(startDate, endDate);
        }
    }

    /**
     * The entry event is logged before launching, so each start through this method is counted.
     */
    public static void start(Context context) {
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.HALL_INCOME_CLICK,
                "收入统计入口", null);
        context.startActivity(new Intent(context, IncomeStatisticsActivity.class));
    }
}
