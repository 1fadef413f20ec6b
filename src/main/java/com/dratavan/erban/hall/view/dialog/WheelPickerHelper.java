package com.dratavan.erban.hall.view.dialog;

import android.content.Context;
import android.view.View;

import com.jzxiang.pickerview.data.b.a;
import com.jzxiang.pickerview.wheel.WheelView;
import com.xinyue.bandianplanet.R;

import java.util.Calendar;

/**
 * Drives the year, month, day, hour and minute wheels. A wheel's range can depend on the wheels
 * above it, so a change higher up rebuilds every lower wheel. Selected values are read back as
 * item index plus that wheel's current minimum.
 */
public class WheelPickerHelper {

    e.f.a.h.b pickerOptions;
    a pickerData;

    Context context;

    WheelView year;
    WheelView month;
    WheelView day;
    WheelView hour;
    WheelView minute;

    e.f.a.g.c_2 yearAdapter;
    e.f.a.g.c_2 monthAdapter;
    e.f.a.g.c_2 dayAdapter;
    e.f.a.g.c_2 hourAdapter;
    e.f.a.g.c_2 minuteAdapter;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public WheelPickerHelper(View contentView, e.f.a.h.b pickerOptions) {

        this.pickerOptions = pickerOptions;

        pickerData = new a(pickerOptions);

        context = contentView.getContext();

        initWheels(contentView);

    }

    private OnChangeListener changeListener;

    /**
     * Order matters: each scroll step reads the selection of the wheels set before it.
     */
    public void initWheels(View contentView) {
        bindViews(contentView);
        initYearWheel();
        scrollToMonth();
        scrollToDay();
        scrollToHour();
        scrollToMinute();
    }

    void bindViews(View contentView) {
        year = (WheelView) contentView.findViewById(R.id.year);
        month = (WheelView) contentView.findViewById(R.id.month);
        day = (WheelView) contentView.findViewById(R.id.day);
        hour = (WheelView) contentView.findViewById(R.id.hour);
        minute = (WheelView) contentView.findViewById(R.id.minute);

        // Which wheels apply depends on the Type; the update methods skip any wheel whose
        // visibility is GONE.
        switch (pickerOptions.a_4) {

            case YEAR_MONTH_DAY:
                e.f.a.j.a.a(hour, minute);
                break;
            case YEAR_MONTH:
                e.f.a.j.a.a(day, hour, minute);
                break;
            case MONTH_DAY_HOUR_MIN:
                e.f.a.j.a.a(year);
                break;
            case HOURS_MINS:
                e.f.a.j.a.a(year, month, day);
                break;
            case YEAR:
                e.f.a.j.a.a(month, day, hour, minute);
                break;

            default:
                break;

        }

        // monthListener rebuilds the month wheel, dayListener the day wheel, and so on. A wheel
        // registers the listeners of all wheels below it, top-down, so each rebuild sees the range
        // above it already rebuilt. One year scroll rebuilds four wheels and calls onChanged four
        // times.
        year.a(monthListener);
        year.a(dayListener);
        year.a(hourListener);
        year.a(minuteListener);
        month.a(dayListener);
        month.a(hourListener);
        month.a(minuteListener);
        day.a(hourListener);
        day.a(minuteListener);
        hour.a(minuteListener);

    }

    com.jzxiang.pickerview.wheel.b monthListener = new com.jzxiang.pickerview.wheel.b() {
        @Override
        public void a(WheelView wheel, int oldValue, int newValue) {
            selectedYear = newValue;
            updateMonthWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    com.jzxiang.pickerview.wheel.b dayListener = new com.jzxiang.pickerview.wheel.b() {
        @Override
        public void a(WheelView wheel, int oldValue, int newValue) {
            selectedMonth = newValue;
            updateDayWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    com.jzxiang.pickerview.wheel.b hourListener = new com.jzxiang.pickerview.wheel.b() {
        @Override
        public void a(WheelView wheel, int oldValue, int newValue) {
            selectedDay = newValue;
            updateHourWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    com.jzxiang.pickerview.wheel.b minuteListener = new com.jzxiang.pickerview.wheel.b() {
        @Override
        public void a(WheelView wheel, int oldValue, int newValue) {
            updateMinuteWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    void initYearWheel() {
        int minYear = pickerData.c();
        int maxYear = pickerData.b();
        yearAdapter = new e.f.a.g.c_2(context, minYear, maxYear, "%02d", pickerOptions.j);
        yearAdapter.a(pickerOptions);
        year.setViewAdapter(yearAdapter);

        // Index is the initial year minus minYear; getSelectedYear adds minYear back.
        year.setCurrentItem(pickerData.a().a - minYear);
    }

    /**
     * Runs after a year or month change; the day range depends on both.
     */
    void updateDayWheel() {
        if (day.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, selectMonth);

        int maxDay = pickerData.a(selectYear, selectMonth);
        int minDay = pickerData.b(selectYear, selectMonth);
        dayAdapter = new e.f.a.g.c_2(context, minDay, maxDay, "%02d", pickerOptions.l);
        dayAdapter.a(pickerOptions);
        day.setViewAdapter(dayAdapter);

        if (pickerData.c(selectYear, selectMonth)) {
            day.a(0, true);
        }

        // Clamps when the new month has fewer days. For example, item 30 (the 31st, with minimum
        // 1) in a 30-item month moves to item 29.
        int adaterSize = dayAdapter.a();
        if (day.getCurrentItem() >= adaterSize) {
            day.a(adaterSize - 1, true);
        }
    }

    /**
     * Runs after a year, month or day change; the hour limits depend on all three.
     */
    void updateHourWheel() {

        if (hour.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();

        int minHour = pickerData.b(selectYear, selectMonth, selectDay);
        int maxHour = pickerData.a(selectYear, selectMonth, selectDay);
        hourAdapter = new e.f.a.g.c_2(context, minHour, maxHour, "%02d", pickerOptions.m);
        hourAdapter.a(pickerOptions);
        hour.setViewAdapter(hourAdapter);

        if (pickerData.c(selectYear, selectMonth, selectDay)) {
            hour.a(0, false);
        }
    }

    /**
     * Runs after any higher wheel changes; the minute limits depend on year, month, day and hour.
     */
    void updateMinuteWheel() {

        if (minute.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();
        int selectHour = getSelectedHour();

        int minMinute = pickerData.b(selectYear, selectMonth, selectDay, selectHour);
        int maxMinute = pickerData.a(selectYear, selectMonth, selectDay, selectHour);
        minuteAdapter = new e.f.a.g.c_2(context, minMinute, maxMinute, "%02d", pickerOptions.n);
        minuteAdapter.a(pickerOptions);
        minute.setViewAdapter(minuteAdapter);

        if (pickerData.c(selectYear, selectMonth, selectDay, selectHour)) {
            minute.a(0, false);
        }
    }

    /**
     * Runs after a year change; the month limits depend on the selected year.
     */
    void updateMonthWheel() {

        if (month.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int minMonth = pickerData.b(selectYear);
        int maxMonth = pickerData.a(selectYear);
        monthAdapter = new e.f.a.g.c_2(context, minMonth, maxMonth, "%02d", pickerOptions.k);
        monthAdapter.a(pickerOptions);
        month.setViewAdapter(monthAdapter);
        if (pickerData.c(selectYear)) {
            month.a(0, false);
        }
    }

    void scrollToMonth() {
        // The adapter is rebuilt first so the index uses the new minimum, e.g. initial month 5
        // with minimum 3 gives item 2.
        updateMonthWheel();

        int selectYear = getSelectedYear();
        int minMonth = pickerData.b(selectYear);

        month.setCurrentItem(pickerData.a().b - minMonth);
        month.setCyclic(pickerOptions.i);
    }

    void scrollToDay() {
        // Same pattern as scrollToMonth, with the day minimum taken for the selected year and
        // month.
        updateDayWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int minDay = pickerData.b(selectYear, selectMonth);
        day.setCurrentItem(pickerData.a().c - minDay);
        day.setCyclic(pickerOptions.i);
    }

    void scrollToHour() {
        // Same pattern, with the hour minimum taken for the selected date.
        updateHourWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();

        int minHour = pickerData.b(selectYear, selectMonth, selectDay);
        hour.setCurrentItem(pickerData.a().d - minHour);
        hour.setCyclic(pickerOptions.i);
    }

    void scrollToMinute() {
        // Same pattern, with the minute minimum taken for the selected date and hour.
        updateMinuteWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();
        int selectHour = getSelectedHour();

        int minMinute = pickerData.b(selectYear, selectMonth, selectDay, selectHour);
        minute.setCurrentItem(pickerData.a().e - minMinute);
        minute.setCyclic(pickerOptions.i);
    }

    public int getSelectedYear() {
        // Item index plus minimum, e.g. item 3 with minYear 2020 gives 2023.
        int minYear = pickerData.c();
        return year.getCurrentItem() + minYear;
    }

    public int getSelectedMonth() {
        // 1-based month: item index plus the selected year's minimum month.
        int selectedYear = getSelectedYear();
        int minMonth = pickerData.b(selectedYear);
        return month.getCurrentItem() + minMonth;
    }

    public int getSelectedDay() {
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int minDay = pickerData.b(selectedYear, selectedMonth);
        return day.getCurrentItem() + minDay;
    }

    public int getSelectedHour() {
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int selectedDay = getSelectedDay();
        int minHour = pickerData.b(selectedYear, selectedMonth, selectedDay);
        return hour.getCurrentItem() + minHour;
    }

    public int getSelectedMinute() {
        // Calls every getter above it, and those call theirs, on each read.
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int selectedDay = getSelectedDay();
        int selectedHour = getSelectedHour();
        int minMinute = pickerData.b(selectedYear, selectedMonth, selectedDay, selectedHour);
        return minute.getCurrentItem() + minMinute;

    }

    /**
     * Called after every wheel-driven rebuild, so one scroll can trigger it several times.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        changeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChanged();
    }

}
