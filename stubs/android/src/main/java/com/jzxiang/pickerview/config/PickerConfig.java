package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;

import java.util.Calendar;

/**
 * Stand-in for jzxiang TimePickerDialog 1.0's PickerConfig (not served by Maven Central): the
 * options of a time picker. Without other bounds, years run from ten before to ten after now.
 */
public class PickerConfig {

    public Type mType = Type.ALL;
    public int mThemeColor = 0xFFE0E0E0;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    public String mYear = "年";
    public String mMonth = "月";
    public String mDay = "日";
    public String mHour = "时";
    public String mMinute = "分";
    public boolean cyclic = true;
    public WheelCalendar mMinCalendar;
    public WheelCalendar mMaxCalendar;
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());

    public PickerConfig() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(year - 10, Calendar.JANUARY, 1, 0, 0);
        mMinCalendar = new WheelCalendar(calendar.getTimeInMillis());
        calendar.set(year + 10, Calendar.DECEMBER, 31, 23, 59);
        mMaxCalendar = new WheelCalendar(calendar.getTimeInMillis());
    }
}
