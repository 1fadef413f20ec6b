/*
 * Holds the date range for the income statistics screen and formats gold amounts with a half-size
 * unit suffix. There are two independent pairs of state: millisecond times (startTime/endTime) and
 * "yyyy-MM-dd" strings (startDate/endDate). Their setters do not update each other, so a caller
 * that needs both must set both.
 */
package com.dratavan.erban.module_hall.income.presenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.income.view.IncomeStatisticsView;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class IncomeStatisticsPresenter extends BaseMvpPresenter<IncomeStatisticsView> {
    /**
     * Millisecond times that formatStartTime and formatEndTime turn into date strings.
     */
    private long startTime;
    private long endTime;
    /**
     * Date strings that resetToCurrentWeek sets to the Monday and Sunday of the current week.
     */
    private String startDate;
    private String endDate;

    /**
     * Shrinks only the unit suffix to half size. For example, 8500 gives "8500金币" with [4,6)
     * shrunk. 123456 gives "12.34万金币" with its last three characters shrunk.
     */
    public SpannableString formatGoldSpan(long gold) {
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);

        SpannableString spannableString;
        if (gold > 10000) {
            String desText = BigDecimal.valueOf(gold, 4).setScale(2, RoundingMode.DOWN).toString() + "万金币";
            spannableString = new SpannableString(desText);
            spannableString.setSpan(relativeSizeSpan,desText.length() - 3,desText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String desText = String.valueOf(gold) + "金币";
            spannableString = new SpannableString(desText);
            spannableString.setSpan(relativeSizeSpan,desText.length() - 2,desText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void resetToCurrentWeek(){
        // Both millisecond fields are set to now, not to the week bounds. After this call,
        // formatStartTime returns today's date while getStartDate returns the week's Monday.
        endTime = startTime = System.currentTimeMillis();
        //更改默认时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        long weekStartTime;
        // 周日算作以上一个周一开始的那一周
        if (dayOfWeek == 1){
            // The int product is at most 518400, and the trailing 1000L makes the final multiply a
            // long.
            weekStartTime = calendar.getTimeInMillis() - (7 - dayOfWeek) * 24 * 3600 * 1000L;
        }else {
            weekStartTime = calendar.getTimeInMillis() - (dayOfWeek - 2) * 24 * 3600 * 1000L;
        }
        // The week end is six days after that Monday, which is the following Sunday.
        long weekEndTime = weekStartTime + 6 * 24 * 3600 * 1000L;

        startDate = DateFormatUtil.format(weekStartTime,"yyyy-MM-dd");
        endDate = DateFormatUtil.format(weekEndTime,"yyyy-MM-dd");
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String formatStartTime() {
        return DateFormatUtil.format(startTime,"yyyy-MM-dd");

    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String formatEndTime() {
        return DateFormatUtil.format(endTime,"yyyy-MM-dd");
    }
}
