/*
 * Shared base for dated, paged bill lists. It keeps the page number, the query timestamp and the
 * item list that subclasses fill, and it owns the date header, the date picker and swipe refresh.
 * Picking a date, tapping the today button or pulling to refresh resets page to 1 and calls the
 * abstract loadBills, which subclasses implement with the current page and timestamp. onFindViews
 * must run before initiate, because initDatePicker writes to the date text it looks up.
 */
package com.dratavan.erban.p.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_library.base.BaseView;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBillFragment<V extends BaseView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> implements View.OnClickListener, OnDateSetListener {

    /**
     * 1-based page index; every new query resets it to 1, and subclasses increment it for load
     * more.
     */
    protected int page = 1;
    /**
     * Timestamp sent with each load. It starts at creation time and changes only through the date
     * picker or the today button.
     */
    protected long timestamp = System.currentTimeMillis();
    protected List<BillItemEntity> items = new ArrayList<>();

    private TextView dateText;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    private ImageView todayButton;
    private ImageView dateSelectButton;
    private View dateLayout;
    protected TimePickerDialog.Builder datePicker;
    protected long selectedTime;

    @Override
    public void onDateSet(TimePickerDialog widget, long timeInMillis) {
        // The picked time becomes the query timestamp before the first page is reloaded with a
        // loading state.
        this.timestamp = timeInMillis;
        showDate(timeInMillis);
        page = 1;
        showLoading();
        loadBills();
    }

    protected void showDate(long time) {
        selectedTime = time;
        dateText.setText(DateFormatUtil.formatTime(time, "yyyy-MM-dd"));
    }

    /**
     * Only the builder is kept. Each tap on the date button builds and shows a new dialog from it,
     * with this fragment as the callback.
     */
    protected void initDatePicker() {
        showDate(System.currentTimeMillis());
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setType(Type.YEAR_MONTH_DAY);
        builder.setTitleStringId("日期选择");
        builder.setThemeColor(getResources().getColor(R.color.line_background));
        builder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.setWheelItemTextSelectorColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
        builder.setCallBack(this);
        datePicker = builder;
    }

    @Override
    public void initiate() {
        initDatePicker();
    }

    protected void setDateLayoutColor(int color) {
        if (dateLayout != null) {
            dateLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_today_select:
                page = 1;
                timestamp = System.currentTimeMillis();
                showDate(timestamp);
                showLoading();
                loadBills();
                break;
            case R.id.tv_selector_date:
                datePicker.build().show(getChildFragmentManager(), "year_month_day");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Dropping the callback stops the builder from holding this fragment after it is
            // destroyed.
            datePicker.setCallBack((OnDateSetListener) null);
            datePicker = null;
        }
    }

    @Override
    public void onFindViews() {
        dateText = mView.findViewById(R.id.tv_date);
        recyclerView = mView.findViewById(R.id.recyclerView);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        todayButton = mView.findViewById(R.id.iv_today_select);
        dateSelectButton = mView.findViewById(R.id.tv_selector_date);
        dateLayout = mView.findViewById(R.id.rly_date);
    }

    @Override
    public void onSetListener() {
        todayButton.setOnClickListener(this);
        dateSelectButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 without showLoading, since the refresh spinner already
                // shows progress. It also asks the wallet to update through a subscription with no
                // handlers.
                page = 1;
                RadishModel.get().updateRadishWallet().subscribe();
                loadBills();
            }
        });
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_gift_income;
    }


    /**
     * Implementations must request data for the current page and timestamp; callers set page
     * before calling.
     */
    public abstract void loadBills();
}
