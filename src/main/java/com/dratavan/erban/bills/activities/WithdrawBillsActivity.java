/*
 * Hosts the withdrawal bill list fragment under a date bar, and relays date choices and
 * scroll-to-top taps over EventBus. init runs initViews, initData and initListeners in that order.
 * It finds the views, adds the fragment, sets both date slots to the creation time, shows the date
 * and prepares a year-month-day picker builder, all before any click listener is attached. Picking
 * a date or tapping today stores the time in the slot for dateType, refreshes the label and posts
 * a DateSelectEvent; the top button posts a TopEvent carrying dateType.
 */
package com.dratavan.erban.bills.activities;

import android.util.SparseLongArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.p.bill.WithdrawBillFragment;
import com.dratavan.erban.p.event.DateSelectEvent;
import com.dratavan.erban.p.event.TopEvent;
import com.dratavan.erban.databinding.TitleFrameBinding;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import org.greenrobot.eventbus.EventBus;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

@ContentLayout(R.layout.activity_withdraw_bills)
public class WithdrawBillsActivity extends BaseBindingActivity<TitleFrameBinding> implements View.OnClickListener, OnDateSetListener {


    private FrameLayout fragmentContainer;
    private TextView dateText;
    private ImageView todaySelectButton;
    private ImageView dateSelectorButton;
    private ImageView gotoTopButton;

    /**
     * Index into dateTimes and the type carried by every posted event; it starts at 0.
     */
    private int dateType;
    /**
     * Most recently chosen time in milliseconds; it starts at the creation time and is overwritten
     * by the today button and the picker.
     */
    private long currentTime = System.currentTimeMillis();
    /**
     * 按类型保存选中的时间
     */
    private SparseLongArray dateTimes = new SparseLongArray(2);

    /**
     * Kept so that each tap on the date selector builds a new dialog from the same settings; its
     * callback points back to this activity until onDestroy clears it.
     */
    private TimePickerDialog.Builder datePickerBuilder;

    @Override
    protected void init() {
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        dateText = (TextView) findViewById(R.id.tv_date);
        todaySelectButton = (ImageView) findViewById(R.id.iv_today_select);
        dateSelectorButton = (ImageView) findViewById(R.id.tv_selector_date);
        gotoTopButton = (ImageView) findViewById(R.id.iv_goto_top);
    }

    private void updateDateText() {
        // SparseLongArray.get returns 0 for a key never put, so a slot must be filled before it is
        // shown; initData fills slots 0 and 1 before the first call.
        dateText.setText(DateFormatUtil.format(dateTimes.get(dateType), "yyyy-MM-dd"));
    }

    private void initListeners() {
        dateSelectorButton.setOnClickListener(this);
        todaySelectButton.setOnClickListener(this);
        gotoTopButton.setOnClickListener(this);
    }

    private void initData() {
        initTitleBar(getString(R.string.bill_withdraw));

        // The list itself is shown by WithdrawBillFragment, added to fragment_container with its
        // class name as tag.
        WithdrawBillFragment fragment = new WithdrawBillFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment,
                WithdrawBillFragment.class.getName());
        ft.commit();


        //初始化时间
        dateTimes.put(0, currentTime);
        // Both slots start at the same creation time, so either dateType shows that date.
        dateTimes.put(1, currentTime);
        updateDateText();

        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setType(Type.YEAR_MONTH_DAY);
        builder.setTitleStringId("日期选择");
        builder.setThemeColor(getResources().getColor(R.color.line_background));
        builder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.setWheelItemTextSelectorColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
        // This activity is the picker's OnDateSetListener, so onDateSet below receives the chosen
        // time.
        builder.setCallBack(WithdrawBillsActivity.this);
        this.datePickerBuilder = builder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goto_top:
                // Carries dateType, so subscribers can tell which date type's list to scroll to
                // the top.
                EventBus.getDefault().post(new TopEvent(dateType));
                break;
            case R.id.iv_today_select:
                // Resets the current slot to the present moment and broadcasts it, the same path
                // onDateSet takes with a picked time.
                currentTime = System.currentTimeMillis();
                dateTimes.put(dateType, currentTime);
                updateDateText();
                EventBus.getDefault().post(new DateSelectEvent(currentTime, dateType));
                break;
            case R.id.tv_selector_date:
                // A fresh dialog is built on every tap and shown under the tag year_month_day.
                datePickerBuilder.build().show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback and dropping the builder removes the builder's reference to this
        // activity once it is destroyed.
        if (datePickerBuilder != null) {
            datePickerBuilder.setCallBack((OnDateSetListener) null);
            datePickerBuilder = null;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked moment replaces both currentTime and the slot for dateType before the label
        // and subscribers are updated.
        currentTime = millseconds;
        dateTimes.put(dateType, millseconds);
        updateDateText();
        EventBus.getDefault().post(new DateSelectEvent(millseconds, dateType));
    }
}
