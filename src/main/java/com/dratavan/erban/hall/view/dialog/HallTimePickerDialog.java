/*
 * Shows a bottom dialog for picking a date and time on wheels run by WheelPickerHelper, with an
 * optional Monday-to-Sunday week range. Builder collects a PickerConfig, a start time and the week
 * flag, and build() passes them to initArguments, which keeps them in fields and in the argument
 * Bundle. When those fields are empty, onCreate rebuilds the config from the Bundle, and
 * onCreateDialog then inflates the view with createView. Confirming turns the wheel values into
 * epoch milliseconds and passes them to OnTimeSetListener, together with the start and end dates
 * of the current week.
 */
package com.dratavan.erban.hall.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.util.Calendar;

public class HallTimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Time the wheels and the week row start from; 0 or less means now, as set in createView.
     */
    private long startMillis;
    /**
     * Last confirmed time; only confirmSelection sets it.
     */
    private long selectedMillis;

    /**
     * 时间选项（年月日时分）
     */
    com.jzxiang.pickerview.config.PickerConfig pickerOptions;

    private OnTimeSetListener timeListener;

    /**
     * yyyy-MM-dd bounds of the week last computed by updateWeekRange; they are sent with the
     * confirmed time even when the week row is hidden.
     */
    private String startDateText;
    private String endDateText;

    TextView firstDayView;
    TextView lastDayView;
    RelativeLayout weekGroupLayout;

    private boolean isWeekRangeVisible;

    private WheelPickerHelper wheelPicker;

    private void initArguments(com.jzxiang.pickerview.config.PickerConfig timePickerOptions, long currentTimeMillis, boolean isWeekRangeVisible) {

        this.pickerOptions = timePickerOptions;
        this.startMillis = currentTimeMillis;
        this.isWeekRangeVisible = isWeekRangeVisible;

        // Kept as arguments too: a dialog the system recreates (rotation, process restore) comes
        // back through the default constructor and reads them in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("type", timePickerOptions.mType);
        args.putString("title", timePickerOptions.mTitleString);
        args.putInt("themeColor", timePickerOptions.mThemeColor);
        args.putInt("normalColor", timePickerOptions.mWheelTVNormalColor);
        args.putInt("selectorColor", timePickerOptions.mWheelTVSelectorColor);
        args.putLong("startMillis", currentTimeMillis);
        args.putBoolean("weekRangeVisible", isWeekRangeVisible);
        setArguments(args);
    }

    private static HallTimePickerDialog newInstance(com.jzxiang.pickerview.config.PickerConfig timePickerOptions, long currentTimeMillis, boolean isWeekRangeVisible) {
        HallTimePickerDialog dialog = new HallTimePickerDialog();
        dialog.initArguments(timePickerOptions, currentTimeMillis, isWeekRangeVisible);
        return dialog;
    }

    /**
     * Needs pickerOptions and isWeekRangeVisible already set; initArguments or onCreate sets them
     * before onCreateDialog calls this.
     */
    View createView() {

        // Inflated with a null parent because the Dialog's setContentView attaches it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_time_picker, null);
        Context context = contentView.getContext();

        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        cancelView.setTextColor(context.getResources().getColor(R.color.color_999999));

        TextView confirmView = (TextView) contentView.findViewById(R.id.tv_sure);
        confirmView.setOnClickListener(this);
        confirmView.setTextColor(context.getResources().getColor(R.color.appColor));

        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);

        View toolBar = contentView.findViewById(R.id.toolbar);

        weekGroupLayout = contentView.findViewById(R.id.rl_week_group);
        firstDayView = contentView.findViewById(R.id.tv_week_first_day);
        lastDayView = contentView.findViewById(R.id.tv_week_last_day);

        weekGroupLayout.setVisibility(isWeekRangeVisible ? View.VISIBLE : View.GONE);

        titleView.setText(pickerOptions.mTitleString);
        cancelView.setText(pickerOptions.mCancelString);
        confirmView.setText(pickerOptions.mSureString);
        toolBar.setBackgroundColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));

        // Building the helper binds and positions every wheel at once, so the week range can be
        // computed right after.
        wheelPicker = new WheelPickerHelper(contentView, pickerOptions);

        // 设置当前选择
        Calendar calendar = Calendar.getInstance();

        // Example: a Builder without setCurrentTime leaves startMillis at 0, so the current week
        // is shown.
        if (startMillis <= 0) {
            startMillis = System.currentTimeMillis();
        }

        calendar.setTimeInMillis(startMillis);
        updateWeekRange(calendar);

        // One Calendar is reused across wheel changes. Only year, month and day are set on it, so
        // its time of day stays at dialog creation, and that does not change the computed week.
        Calendar updateCal = Calendar.getInstance();

        wheelPicker.setOnChangeListener(() -> {

            int year = wheelPicker.getSelectedYear();
            int month = wheelPicker.getSelectedMonth();
            int day = wheelPicker.getSelectedDay();

            updateCal.set(Calendar.YEAR, year);
            // Calendar.MONTH counts from 0, so wheel month 3 becomes 2, which Calendar reads as
            // March.
            updateCal.set(Calendar.MONTH, month - 1);
            updateCal.set(Calendar.DAY_OF_MONTH, day);

            updateWeekRange(updateCal);

        });

        return contentView;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and confirm views carry this listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                confirmSelection();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host activity's window to keep the soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system: the options come back from the arguments, and the chosen time
        // goes to the screen that shows the picker.
        if (pickerOptions == null) {
            Bundle args = getArguments();
            // The Bundle keys map back through Builder and undo initArguments: themeColor goes to
            // setStartValue (mThemeColor), normalColor to setMinValue (mWheelTVNormalColor) and
            // selectorColor to setMaxValue (mWheelTVSelectorColor).
            Builder builder = new Builder().setType((Type) args.getSerializable("type")).setTitle(args.getString("title"))
                    .setStartValue(args.getInt("themeColor")).setMinValue(args.getInt("normalColor"))
                    .setMaxValue(args.getInt("selectorColor"));
            startMillis = args.getLong("startMillis");
            // Only a positive time sets mCurrentCalendar; otherwise the config keeps its default.
            if (startMillis > 0) {
                builder.setCurrentTime(startMillis);
            }
            pickerOptions = builder.options;
            isWeekRangeVisible = args.getBoolean("weekRangeVisible");
            // A recreated dialog can only get its listener from the activity; without one,
            // confirming just dismisses.
            if (getActivity() instanceof OnTimeSetListener) {
                timeListener = (OnTimeSetListener) getActivity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs at resume, when the dialog window exists: full width, content height, pinned to the
        // bottom.
        Window window = getDialog().getWindow();
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.BOTTOM);
    }

    void confirmSelection() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so seconds and milliseconds are 0; wheels at 14 and 30 give
        // exactly 14:30:00.000 local time.
        calendar.clear();

        calendar.set(Calendar.YEAR, wheelPicker.getSelectedYear());
        // Same month shift as in createView.
        calendar.set(Calendar.MONTH, wheelPicker.getSelectedMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, wheelPicker.getSelectedDay());
        calendar.set(Calendar.HOUR_OF_DAY, wheelPicker.getSelectedHour());
        calendar.set(Calendar.MINUTE, wheelPicker.getSelectedMinute());
        selectedMillis = calendar.getTimeInMillis();

        // The start and end texts come from the last updateWeekRange call, which is the week of
        // the last year, month or day change.
        if (timeListener != null) {
            timeListener.onTimeSet(selectedMillis, startDateText, endDateText);
        }

        dismiss();
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        timeListener = onTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back or a tap outside closes the dialog without calling the listener.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createView());
        return dialog;
    }

    /**
     * 设置星期范围
     */
    private void updateWeekRange(Calendar currentCalendar) {

        long firstDayOfWeek;
        long lastDayOfWeek;

        // Treats Monday as the first day, while Calendar numbers Sunday 1 through Saturday 7.
        // Wednesday (4) goes back 4 − 2 = 2 days, and Sunday (1) goes back 7 − 1 = 6 days to the
        // previous Monday. The last day is 6 × 86,400,000 ms later, the Sunday. Both keep the
        // input's time of day, and only the formatted dates are used.
        int currentDayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);

        if (currentDayOfWeek == Calendar.SUNDAY) {
            firstDayOfWeek = currentCalendar.getTimeInMillis() - 86400000L * (7 - currentDayOfWeek);
        } else {
            firstDayOfWeek = currentCalendar.getTimeInMillis() - 86400000L * (currentDayOfWeek - 2);
        }

        startDateText = DateFormatUtil.format(firstDayOfWeek, "yyyy-MM-dd");

        firstDayView.setText(startDateText);

        lastDayOfWeek = firstDayOfWeek + 86400000L * 6;

        endDateText = DateFormatUtil.format(lastDayOfWeek, "yyyy-MM-dd");

        lastDayView.setText(endDateText);

    }

    public interface OnTimeSetListener {
        /**
         * millseconds is the confirmed epoch time; startTime and endTime are that week's dates as
         * yyyy-MM-dd.
         */
        void onTimeSet(long millseconds, String startTime, String endTime);
    }

    /**
     * Collects options for the dialog: each setter writes into one shared PickerConfig or into the
     * fields that build() passes on, and returns this for chaining.
     */
    public static class Builder {

        com.jzxiang.pickerview.config.PickerConfig options;
        long startMillis;
        boolean weekRangeVisible;

        public Builder() {
            options = new com.jzxiang.pickerview.config.PickerConfig();
        }

        public Builder setType(Type type) {
            options.mType = type;
            return this;
        }

        public Builder setMinValue(int min) {
            options.mWheelTVNormalColor = min;
            return this;
        }

        public Builder setMaxValue(int max) {
            options.mWheelTVSelectorColor = max;
            return this;
        }

        public Builder setStartValue(int start) {
            options.mThemeColor = start;
            return this;
        }

        public Builder setTitle(String title) {
            options.mTitleString = title;
            return this;
        }

        /**
         * Sets both the dialog's start time and the library's current calendar, so the wheels and
         * the week row begin at the same moment.
         */
        public Builder setCurrentTime(long currentTime) {
            startMillis = currentTime;
            options.mCurrentCalendar = new com.jzxiang.pickerview.data.WheelCalendar(startMillis);
            return this;
        }

        public Builder setWeekRangeVisible(boolean visible) {
            weekRangeVisible = visible;
            return this;
        }

        /**
         * Without setCurrentTime, startMillis stays 0 and the dialog starts at now.
         */
        public HallTimePickerDialog build() {
            return newInstance(options, startMillis, weekRangeVisible);
        }

    }

}
