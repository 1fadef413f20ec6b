package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.Calendar;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0 (not served by Maven Central): a bottom dialog with a
 * cancel / title / confirm bar and the wheels its {@link Type} names. Each wheel's range follows
 * the wheels above it; confirming reports the chosen time in ms to the OnDateSetListener.
 */
public class TimePickerDialog extends DialogFragment {

    private PickerConfig config;
    private OnDateSetListener callBack;
    private TimeRepository repository;
    private WheelView year, month, day, hour, minute;

    private static TimePickerDialog newInstance(PickerConfig config, OnDateSetListener callBack) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.config = config;
        dialog.callBack = callBack;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (config == null) {
            config = new PickerConfig();
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(requireContext()));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setBackgroundColor(config.mThemeColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText(config.mCancelString);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setText(config.mTitleString);
        title.setGravity(Gravity.CENTER);
        TextView sure = new TextView(context);
        sure.setText(config.mSureString);
        sure.setPadding(padding, padding, padding, padding);
        sure.setOnClickListener(v -> sureClicked());
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure);
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(context);
        year = new WheelView(context);
        month = new WheelView(context);
        day = new WheelView(context);
        hour = new WheelView(context);
        minute = new WheelView(context);
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        switch (config.mType) {
            case YEAR_MONTH_DAY:
                hide(hour, minute);
                break;
            case YEAR_MONTH:
                hide(day, hour, minute);
                break;
            case MONTH_DAY_HOUR_MIN:
                hide(year);
                break;
            case HOURS_MINS:
                hide(year, month, day);
                break;
            case YEAR:
                hide(month, day, hour, minute);
                break;
            default:
                break;
        }
        root.addView(wheels);
        initWheels();
        return root;
    }

    private static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void initWheels() {
        repository = new TimeRepository(config);
        year.setViewAdapter(adapter(repository.getMinYear(), repository.getMaxYear(), config.mYear));
        year.setCurrentItem(repository.getDefaultCalendar().year - repository.getMinYear());
        updateMonth();
        month.setCurrentItem(repository.getDefaultCalendar().month - repository.getMinMonth(selectedYear()));
        updateDay();
        day.setCurrentItem(repository.getDefaultCalendar().day - repository.getMinDay(selectedYear(), selectedMonth()));
        updateHour();
        hour.setCurrentItem(repository.getDefaultCalendar().hour
                - repository.getMinHour(selectedYear(), selectedMonth(), selectedDay()));
        updateMinute();
        minute.setCurrentItem(repository.getDefaultCalendar().minute
                - repository.getMinMinute(selectedYear(), selectedMonth(), selectedDay(), selectedHour()));
        for (WheelView wheel : new WheelView[]{month, day, hour, minute}) {
            wheel.setCyclic(config.cyclic);
        }
        year.addChangingListener(changed);
        month.addChangingListener(changed);
        day.addChangingListener(changed);
        hour.addChangingListener(changed);
    }

    /** A wheel above changed: every wheel below gets its new range. */
    private final OnWheelChangedListener changed = (wheel, oldValue, newValue) -> {
        if (wheel == year) {
            updateMonth();
        }
        if (wheel == year || wheel == month) {
            updateDay();
        }
        if (wheel != hour) {
            updateHour();
        }
        updateMinute();
    };

    private NumericWheelAdapter adapter(int min, int max, String unit) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), min, max, "%02d", unit);
        adapter.setConfig(config);
        return adapter;
    }

    private void updateMonth() {
        int y = selectedYear();
        month.setViewAdapter(adapter(repository.getMinMonth(y), repository.getMaxMonth(y), config.mMonth));
    }

    private void updateDay() {
        int y = selectedYear();
        int m = selectedMonth();
        day.setViewAdapter(adapter(repository.getMinDay(y, m), repository.getMaxDay(y, m), config.mDay));
    }

    private void updateHour() {
        int y = selectedYear();
        int m = selectedMonth();
        int d = selectedDay();
        hour.setViewAdapter(adapter(repository.getMinHour(y, m, d), repository.getMaxHour(y, m, d), config.mHour));
    }

    private void updateMinute() {
        int y = selectedYear();
        int m = selectedMonth();
        int d = selectedDay();
        int h = selectedHour();
        minute.setViewAdapter(adapter(repository.getMinMinute(y, m, d, h), repository.getMaxMinute(y, m, d, h), config.mMinute));
    }

    private int selectedYear() {
        return year.getCurrentItem() + repository.getMinYear();
    }

    private int selectedMonth() {
        return month.getCurrentItem() + repository.getMinMonth(selectedYear());
    }

    private int selectedDay() {
        return day.getCurrentItem() + repository.getMinDay(selectedYear(), selectedMonth());
    }

    private int selectedHour() {
        return hour.getCurrentItem() + repository.getMinHour(selectedYear(), selectedMonth(), selectedDay());
    }

    private int selectedMinute() {
        return minute.getCurrentItem()
                + repository.getMinMinute(selectedYear(), selectedMonth(), selectedDay(), selectedHour());
    }

    private void sureClicked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear(), selectedMonth() - 1, selectedDay(), selectedHour(), selectedMinute());
        if (callBack != null) {
            callBack.onDateSet(this, calendar.getTimeInMillis());
        }
        dismiss();
    }

    /**
     * The library's Builder also sets the minimum, maximum and current time, cyclic wheels, the
     * cancel and confirm texts, the unit texts and the text size; this one sets only type, title,
     * colours and callback. So the range here is always ten years before to ten years after the
     * year the config was made, and the wheels start at the time the config was made.
     */
    public static class Builder {

        private final PickerConfig config = new PickerConfig();
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            config.mTitleString = title;
            return this;
        }

        /** Colour of the top bar and of the wheels' divider lines. */
        public Builder setThemeColor(int color) {
            config.mThemeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            config.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            config.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(config, callBack);
        }
    }
}
