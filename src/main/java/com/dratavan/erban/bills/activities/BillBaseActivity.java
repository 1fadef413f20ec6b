/*
 * Shared base for bill list screens. init binds views, builds a year-month-day picker and then
 * wires the click and refresh listeners, in that order because the later steps use views found by
 * the first. Subclasses implement loadData to fetch the page held in page for the day in
 * selectedTime. Pull-to-refresh, the today icon, a picked date and the status-page reload each
 * reset page to 1 before loading. onDataError uses that page number to choose between a full-page
 * error and a load-more failure.
 */
package com.dratavan.erban.bills.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.ui.BaseClickFragment;
import com.dratavan.erban.ui.EmptyStateFragment;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import com.jzxiang.pickerview.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表公共基类
 */
public abstract class BillBaseActivity<T extends ViewDataBinding> extends BaseBindingActivity<T>
        implements com.jzxiang.pickerview.listener.OnDateSetListener, View.OnClickListener {

    /**
     * Set to this in init and handed to the picker as its date callback.
     */
    protected BillBaseActivity activity;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1 means the first page. Refresh, date pick, today and retry all reset it, and onDataError
     * uses it to choose a full-page error over a load-more failure, stepping it back after the
     * latter so the retry asks for the same page.
     */
    protected int page = 1;
    private TextView dateText;
    /**
     * 当前选择的日期
     **/
    protected long selectedTime = System.currentTimeMillis();

    protected BillBaseAdapter adapter;
    protected List<BillItemEntity> billItems = new ArrayList<>();
    protected TimePickerDialog.Builder picker;

    protected void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        dateText = findViewById(R.id.tv_date);
        todaySelectIcon = findViewById(R.id.iv_today_select);
        // Every subclass layout needs these ids, since bindListeners calls setOnClickListener on
        // both icons without null checks.
        dateSelectorIcon = findViewById(R.id.tv_selector_date);
    }

    protected void bindListeners() {
        todaySelectIcon.setOnClickListener(this);
        dateSelectorIcon.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onDateSet(TimePickerDialog dialog, long time) {
        selectedTime = time;
        updateDateText(time);
        page = 1;
        showLoading();
        loadData();
    }

    public void onDataError(String error) {
        if (page == 1) {
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    protected void updateDateText(long time) {
        dateText.setText(DateFormatUtil.formatTime(time, "yyyy-MM-dd"));
    }

    private ImageView todaySelectIcon, dateSelectorIcon;

    @Override
    public View.OnClickListener getLoadListener() {
        // Returned to status pages, such as the fragment built in showNoData, so tapping them
        // reloads the first page.
        return v -> {
            page = 1;
            showLoading();
            loadData();
        };
    }

    @Override
    protected void init() {
        activity = this;
        bindViews();
        initData();
        bindListeners();
    }

    protected void initData() {
        // The label starts at today, matching the initial value of selectedTime.
        updateDateText(System.currentTimeMillis());
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setType(Type.YEAR_MONTH_DAY);
        builder.setTitleStringId("日期选择");
        builder.setThemeColor(getResources().getColor(R.color.line_background));
        builder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.setWheelItemTextSelectorColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
        // The picked date comes back to onDateSet on this activity.
        builder.setCallBack(activity);
        picker = builder;
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_today_select:
                page = 1;
                selectedTime = System.currentTimeMillis();
                updateDateText(selectedTime);
                showLoading();
                loadData();
                break;
            case R.id.tv_selector_date:
                // Each tap builds a new dialog from the stored builder.
                picker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the builder's callback is cleared and the builder released, so the picker no
        // longer points at this activity.
        if (picker != null) {
            picker.setCallBack((com.jzxiang.pickerview.listener.OnDateSetListener) null);
            picker = null;
        }
    }

    @Override
    public void showNetworkErr() {
        // Stops the pull-to-refresh spinner so it does not keep running behind the error page.
        swipeRefreshLayout.setRefreshing(false);
        super.showNetworkErr();
    }

    @Override
    public void showNoData(CharSequence hint) {
        // Falls back to the common failure icon.
        showNoData(R.drawable.icon_common_failure, hint);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(int resId, CharSequence hint) {
        if (!checkActivityValid()) return;
        View statusLayout = findViewById(R.id.status_layout);
        // Does nothing when the layout lacks a status_layout container with a positive id.
        if (statusLayout != null && statusLayout.getId() > 0) {
            BaseClickFragment fragment = EmptyStateFragment.newInstanceWithLayout(R.layout.fragment_no_data_large_iv, resId, hint);
            fragment.setClickListener(getLoadListener());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(statusLayout.getId(), fragment, "STATUS_TAG");
            // Allowing state loss lets this commit run after the activity has saved its state
            // without throwing.
            ft.commitAllowingStateLoss();
        }
    }

}
