/*
 * Runs five WheelViews (year, month, day, hour, minute) over ranges given by the library's
 * TimeRepository, which is built from a PickerConfig. Each wheel shows offsets from its minimum,
 * so the getters add the minimum back, and each range depends on the coarser wheels. When a wheel
 * turns, its listeners rebuild the adapter of every finer wheel and notify the OnChangeListener.
 * The constructor binds the views, hides the wheels the picker type leaves out, then places each
 * wheel on the default calendar, from year down to minute.
 */
package com.dratavan.erban.hall.view.dialog;

import android.content.Context;
import android.view.View;

import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.wheel.WheelView;
import com.xinyue.bandianplanet.R;

import java.util.Calendar;

public class WheelPickerHelper {

    com.jzxiang.pickerview.config.PickerConfig pickerOptions;
    TimeRepository pickerData;

    Context context;

    WheelView year;
    WheelView month;
    WheelView day;
    WheelView hour;
    WheelView minute;

    /**
     * Replaced each time a range changes; only the year adapter is made once.
     */
    com.jzxiang.pickerview.adapters.NumericWheelAdapter yearAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter monthAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter dayAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter hourAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter minuteAdapter;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    public WheelPickerHelper(View contentView, com.jzxiang.pickerview.config.PickerConfig pickerOptions) {

        this.pickerOptions = pickerOptions;

        // TimeRepository takes the minimum, maximum and default times from the same config.
        pickerData = new TimeRepository(pickerOptions);

        context = contentView.getContext();

        // Runs in the constructor, so the listener fields must already hold objects; Java runs
        // field initializers before the constructor body wherever they appear in the class.
        initWheels(contentView);

    }

    /**
     * Set only after construction, so the initial positioning in initWheels reaches no outside
     * callback.
     */
    private OnChangeListener changeListener;

    /**
     * Order matters: each scroll step reads the positions of the coarser wheels placed just before
     * it, e.g. scrollToDay needs the month already placed to learn that month's first day.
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

        // The update methods below skip any wheel whose visibility is GONE.
        switch (pickerOptions.mType) {

            case YEAR_MONTH_DAY:
                com.jzxiang.pickerview.utils.Utils.hideViews(hour, minute);
                break;
            case YEAR_MONTH:
                com.jzxiang.pickerview.utils.Utils.hideViews(day, hour, minute);
                break;
            case MONTH_DAY_HOUR_MIN:
                com.jzxiang.pickerview.utils.Utils.hideViews(year);
                break;
            case HOURS_MINS:
                com.jzxiang.pickerview.utils.Utils.hideViews(year, month, day);
                break;
            case YEAR:
                com.jzxiang.pickerview.utils.Utils.hideViews(month, day, hour, minute);
                break;

            default:
                break;

        }

        // Each wheel gets the listener of every finer wheel, added from coarse to fine. A turn of
        // the year wheel rebuilds the month, day, hour and minute ranges, while the hour wheel
        // only rebuilds minutes. Each listener also calls changeListener, so one year change can
        // notify it four times.
        year.addChangingListener(monthListener);
        year.addChangingListener(dayListener);
        year.addChangingListener(hourListener);
        year.addChangingListener(minuteListener);
        month.addChangingListener(dayListener);
        month.addChangingListener(hourListener);
        month.addChangingListener(minuteListener);
        day.addChangingListener(hourListener);
        day.addChangingListener(minuteListener);
        hour.addChangingListener(minuteListener);

    }

    /**
     * Named for the wheel it rebuilds: after the year changes, this refreshes the month range.
     */
    com.jzxiang.pickerview.wheel.OnWheelChangedListener monthListener = new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedYear = newValue;
            updateMonthWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    /**
     * After the year or month changes, this refreshes the day range.
     */
    com.jzxiang.pickerview.wheel.OnWheelChangedListener dayListener = new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedMonth = newValue;
            updateDayWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    /**
     * After any coarser wheel changes, this refreshes the hour range.
     */
    com.jzxiang.pickerview.wheel.OnWheelChangedListener hourListener = new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedDay = newValue;
            updateHourWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    /**
     * Fires for every coarser wheel and refreshes the minute range.
     */
    com.jzxiang.pickerview.wheel.OnWheelChangedListener minuteListener = new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinuteWheel();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    };

    /**
     * Item i stands for minYear + i, so a default year three above the minimum becomes item 3.
     */
    void initYearWheel() {
        int minYear = pickerData.getMinYear();
        int maxYear = pickerData.getMaxYear();
        yearAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minYear, maxYear, "%02d", pickerOptions.mYear);
        yearAdapter.setConfig(pickerOptions);
        year.setViewAdapter(yearAdapter);

        year.setCurrentItem(pickerData.getDefaultCalendar().year - minYear);
    }

    void updateDayWheel() {
        if (day.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, selectMonth);

        // The day range comes from the repository for the chosen year and month.
        int maxDay = pickerData.getMaxDay(selectYear, selectMonth);
        int minDay = pickerData.getMinDay(selectYear, selectMonth);
        dayAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minDay, maxDay, "%02d", pickerOptions.mDay);
        dayAdapter.setConfig(pickerOptions);
        day.setViewAdapter(dayAdapter);

        // In the repository's minimum month the wheel snaps back to item 0, the minimum day.
        if (pickerData.isMinMonth(selectYear, selectMonth)) {
            day.setCurrentItem(0, true);
        }

        // Clamp example with a minimum of 1: the 31st is item 30, and a 30-day month has only 30
        // items, so the wheel moves to item 29, the 30th.
        int adaterSize = dayAdapter.getItemsCount();
        if (day.getCurrentItem() >= adaterSize) {
            day.setCurrentItem(adaterSize - 1, true);
        }
    }

    void updateHourWheel() {

        if (hour.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();

        int minHour = pickerData.getMinHour(selectYear, selectMonth, selectDay);
        int maxHour = pickerData.getMaxHour(selectYear, selectMonth, selectDay);
        hourAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minHour, maxHour, "%02d", pickerOptions.mHour);
        hourAdapter.setConfig(pickerOptions);
        hour.setViewAdapter(hourAdapter);

        // On the minimum day the hour wheel snaps back to item 0, the minimum hour.
        if (pickerData.isMinDay(selectYear, selectMonth, selectDay)) {
            hour.setCurrentItem(0, false);
        }
    }

    void updateMinuteWheel() {

        if (minute.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();
        int selectHour = getSelectedHour();

        int minMinute = pickerData.getMinMinute(selectYear, selectMonth, selectDay, selectHour);
        int maxMinute = pickerData.getMaxMinute(selectYear, selectMonth, selectDay, selectHour);
        minuteAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minMinute, maxMinute, "%02d", pickerOptions.mMinute);
        minuteAdapter.setConfig(pickerOptions);
        minute.setViewAdapter(minuteAdapter);

        // In the minimum hour the minute wheel snaps back to item 0.
        if (pickerData.isMinHour(selectYear, selectMonth, selectDay, selectHour)) {
            minute.setCurrentItem(0, false);
        }
    }

    void updateMonthWheel() {

        if (month.getVisibility() == View.GONE) {
            return;
        }

        int selectYear = getSelectedYear();
        int minMonth = pickerData.getMinMonth(selectYear);
        int maxMonth = pickerData.getMaxMonth(selectYear);
        monthAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minMonth, maxMonth, "%02d", pickerOptions.mMonth);
        monthAdapter.setConfig(pickerOptions);
        month.setViewAdapter(monthAdapter);
        // In the minimum year the month wheel snaps back to item 0.
        if (pickerData.isMinYear(selectYear)) {
            month.setCurrentItem(0, false);
        }
    }

    /**
     * Each scroll method rebuilds the wheel's range, places the default value as an offset from
     * the minimum, then applies the config's cyclic flag.
     */
    void scrollToMonth() {
        updateMonthWheel();

        int selectYear = getSelectedYear();
        int minMonth = pickerData.getMinMonth(selectYear);

        // Example: default month 6 with minimum month 1 gives item 5.
        month.setCurrentItem(pickerData.getDefaultCalendar().month - minMonth);
        month.setCyclic(pickerOptions.cyclic);
    }

    void scrollToDay() {
        updateDayWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int minDay = pickerData.getMinDay(selectYear, selectMonth);
        day.setCurrentItem(pickerData.getDefaultCalendar().day - minDay);
        day.setCyclic(pickerOptions.cyclic);
    }

    void scrollToHour() {
        updateHourWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();

        int minHour = pickerData.getMinHour(selectYear, selectMonth, selectDay);
        hour.setCurrentItem(pickerData.getDefaultCalendar().hour - minHour);
        hour.setCyclic(pickerOptions.cyclic);
    }

    void scrollToMinute() {
        updateMinuteWheel();

        int selectYear = getSelectedYear();
        int selectMonth = getSelectedMonth();
        int selectDay = getSelectedDay();
        int selectHour = getSelectedHour();

        int minMinute = pickerData.getMinMinute(selectYear, selectMonth, selectDay, selectHour);
        minute.setCurrentItem(pickerData.getDefaultCalendar().minute - minMinute);
        minute.setCyclic(pickerOptions.cyclic);
    }

    /**
     * Each getter adds its wheel's minimum back to the item index. Each minimum depends on the
     * coarser selections, so getSelectedMinute recomputes year, month, day and hour first; a
     * minimum hour of 8 with item 2 gives hour 10.
     */
    public int getSelectedYear() {
        int minYear = pickerData.getMinYear();
        return year.getCurrentItem() + minYear;
    }

    public int getSelectedMonth() {
        int selectedYear = getSelectedYear();
        int minMonth = pickerData.getMinMonth(selectedYear);
        return month.getCurrentItem() + minMonth;
    }

    public int getSelectedDay() {
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int minDay = pickerData.getMinDay(selectedYear, selectedMonth);
        return day.getCurrentItem() + minDay;
    }

    public int getSelectedHour() {
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int selectedDay = getSelectedDay();
        int minHour = pickerData.getMinHour(selectedYear, selectedMonth, selectedDay);
        return hour.getCurrentItem() + minHour;
    }

    public int getSelectedMinute() {
        int selectedYear = getSelectedYear();
        int selectedMonth = getSelectedMonth();
        int selectedDay = getSelectedDay();
        int selectedHour = getSelectedHour();
        int minMinute = pickerData.getMinMinute(selectedYear, selectedMonth, selectedDay, selectedHour);
        return minute.getCurrentItem() + minMinute;

    }

    /**
     * Holds only one listener; a later call replaces the earlier one.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        changeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChanged();
    }

}
