/*
 * Shows the family currency ledger: a header with the label, balance, income, expenditure and one
 * action button, above a paged bill list with sticky headers and a year-month filter. The summary
 * comes from the presenter's loadBillSummary Single and is drawn by showInfo, while bill pages
 * come back through the CurrencyView callbacks showBills and showError. requestTimestamp is the
 * state these paths share: onCreate and onRefresh set it to now, the date picker sets it to the
 * picked month, and every first-page and next-page request sends it. onResume starts the first
 * load only while the presenter still has no summary.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.data.Type;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.presenter.FamilyCurrencyPresenter;
import com.dratavan.erban.family.view.adapter.FamilyCurrencyBillAdapter;
import com.dratavan.erban.family.mvp.view.CurrencyView;
import com.dratavan.erban.familymodule.ui.dialog.CurrencyContributeDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DiamondFormatter;

import com.jzxiang.pickerview.TimePickerDialog;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The activity is its own pull-to-refresh, load-more and date-picker listener, so all three
 * gestures end in presenter calls that carry requestTimestamp.
 */
@CreatePresenter(FamilyCurrencyPresenter.class)
public class FamilyCurrencyActivity extends BaseMvpActivity<CurrencyView, FamilyCurrencyPresenter> implements CurrencyView,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, com.jzxiang.pickerview.listener.OnDateSetListener {

    private ImageView helpIcon;
    private TextView labelView;
    private TextView balanceView;
    private TextView actionView;
    private TextView incomeView;
    private TextView expenditureView;
    private LinearLayout searchLayout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Holds the builder rather than a dialog, so each date tap builds a fresh picker from the same
     * settings.
     */
    protected TimePickerDialog.Builder yearMonthPicker;

    /**
     * Owns the header view as its header row, so the balance header scrolls with the bills instead
     * of sitting in the activity layout.
     */
    private FamilyCurrencyBillAdapter billAdapter;

    // Time (in millis, as text) that the bill list is requested for
    private String requestTimestamp;

    /**
     * A reload takes the same path as a pull-to-refresh, which also resets the time to now.
     */
    @Override
    public void onReload() {
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_currency);
        initTitleBar("");

        // Inflated with no parent because the adapter attaches it; its child views must be looked
        // up on headerView, since they are not in the activity's content view.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.header_famiy_currency_bill, null, false);
        labelView = headerView.findViewById(R.id.tv_family_currency_label);
        balanceView = headerView.findViewById(R.id.tv_family_currency_balance);
        actionView = headerView.findViewById(R.id.tv_action);
        incomeView = headerView.findViewById(R.id.tv_family_currency_income);
        expenditureView = headerView.findViewById(R.id.tv_family_currency_expenditure);
        searchLayout = headerView.findViewById(R.id.ll_search);
        helpIcon = (ImageView) headerView.findViewById(R.id.iv_family_currency_help);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_family_currency);
        // Item animations are turned off, so list updates redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows; the list stays empty until showBills receives a
        // non-empty first page.
        billAdapter = new FamilyCurrencyBillAdapter(this, null);
        billAdapter.addHeaderView(headerView);
        billAdapter.setEnableLoadMore(true);
        // Scrolling to the end of recyclerView calls onLoadMoreRequested.
        billAdapter.setOnLoadMoreListener(this, recyclerView);
        billAdapter.setDateClickListener(new FamilyCurrencyBillAdapter.DateClickListener() {
            @Override
            public void onDateClick() {
                // A new dialog is built from the stored builder on every tap and shown under the
                // tag "year_month".
                yearMonthPicker.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(billAdapter);

        TimePickerDialog.Builder yearMonthPickerBuilder = new TimePickerDialog.Builder();
        yearMonthPickerBuilder.setType(Type.YEAR_MONTH);
        yearMonthPickerBuilder.setTitleStringId("日期选择");
        yearMonthPickerBuilder.setThemeColor(getResources().getColor(R.color.line_background));
        yearMonthPickerBuilder.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        yearMonthPickerBuilder.setWheelItemTextSelectorColor(getResources().getColor(com.alibaba.security.rp.R.color.black));
        // This activity is passed as the com.jzxiang.pickerview.listener.OnDateSetListener listener, so a picked date arrives in a(e_2,
        // long); onDestroy clears it again.
        yearMonthPickerBuilder.setCallBack(this);
        yearMonthPicker = yearMonthPickerBuilder;

        // Until a month is picked, the first page is requested for the current time.
        requestTimestamp = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (yearMonthPicker != null) {
            yearMonthPicker.setCallBack((com.jzxiang.pickerview.listener.OnDateSetListener) null);
            yearMonthPicker = null;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the timestamp of the current first page, so later pages continue the same query
        // rather than one for the current time.
        getMvpPresenter().loadNextPage(requestTimestamp);
    }

    @Override
    public void onRefresh() {
        // A refresh drops any picked month. For example, after choosing an earlier month, pulling
        // down requests the list for the current time again.
        requestTimestamp = String.valueOf(System.currentTimeMillis());
        // The summary and the first bill page are requested side by side; the summary result feeds
        // only the header, and the refresh spinner is stopped by showBills or showError from the
        // page request.
        getMvpPresenter().loadBillSummary().subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
            @Override
            public void onSuccess(FamilyMoneyManagementInfo info) {
                showInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in mCompositeDisposable together with the activity's
                // other subscriptions.
                mCompositeDisposable.add(d);
            }
        });
        getMvpPresenter().loadFirstPage(requestTimestamp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing summary marks the first visit; returning to the screen later reloads nothing.
        // The spinner is turned on by hand because showError reads it to tell a failed first page
        // from a failed load-more.
        if (getMvpPresenter().getSummary() == null) {
            refreshLayout.setRefreshing(true);
            getMvpPresenter().loadBillSummary().subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
                @Override
                public void onSuccess(FamilyMoneyManagementInfo info) {
                    showInfo(info);
                }

                @Override
                public void onError(Throwable e) {
                    toast(e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
            getMvpPresenter().loadFirstPage(requestTimestamp);
        }
    }

    @Override
    public void showError(String message) {
        // The spinner decides which request failed: while it spins the error belongs to a
        // first-page load and the spinner is stopped, otherwise a load-more failed and the adapter
        // marks its load-more footer as failed.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            billAdapter.loadMoreFail();
        }
        toast(message);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyCurrencyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        // Only the bill list is reloaded for the picked month; the header summary is left as it
        // is.
        requestTimestamp = String.valueOf(millSeconds);
        getMvpPresenter().loadFirstPage(requestTimestamp);
    }

    /**
     * Fills the header from the summary and picks between the management and member layouts, which
     * also sets the title and what the action button does.
     */
    private void showInfo(FamilyMoneyManagementInfo info) {
        final String currencyName = info.getMoneyName();
        final String income = DiamondFormatter.format(info.getIncomeAndCost().getIncome());
        final String expenditure = DiamondFormatter.format(info.getIncomeAndCost().getCost());
        final StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);

        labelView.setText(String.format(getString(R.string.family_currency_balance_label), currencyName));

        // The number is set in bold and the currency name stays plain. For example, a formatted
        // income of "120" followed by the name "X" gives "120X", with characters 0 to 3 in bold.
        SpannableString incomeSpan = new SpannableString(income + currencyName);
        incomeSpan.setSpan(boldStyle, 0, income.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeView.setText(incomeSpan);

        SpannableString expenditureSpan = new SpannableString(expenditure + currencyName);
        expenditureSpan.setSpan(boldStyle, 0, expenditure.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expenditureView.setText(expenditureSpan);

        balanceView.setText(DiamondFormatter.format(info.getTotalAmount()));

        // Position 10 gets the management view: member search, help and transfer
        if (info.getPosition() == 10) {
            // Management layout: the title, member search, help page and a transfer button that
            // opens the member list.
            mTitleBar.setTitle(R.string.family_currency);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FamilyMemberSearchActivity.start(FamilyCurrencyActivity.this, 4);
                }
            });
            helpIcon.setVisibility(View.VISIBLE);
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.start(FamilyCurrencyActivity.this, UriProvider.getFamilyCurrencyHelpUrl());
                }
            });
            actionView.setText(String.format(getString(R.string.family_currency_transfer), currencyName));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FamilyMemberListActivity.start(FamilyCurrencyActivity.this, 2);
                }
            });
        } else {
            // Any other position gets the member layout: the "my currency" title, no search row,
            // and the help icon hidden with INVISIBLE so it still takes up its space. The action
            // button then offers a contribution.
            mTitleBar.setTitle(R.string.family_my_currency);
            searchLayout.setVisibility(View.GONE);
            helpIcon.setVisibility(View.INVISIBLE);
            actionView.setText(String.format(getString(R.string.family_currency_contribution), currencyName));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContributeDialog();
                }
            });
        }
    }

    @Override
    public void showBills(List<VMBillItemInfo> billItemInfos, int pageNum, int count) {
        // For page 1 the spinner stops, and rows are replaced only when the page has items, so an
        // empty first page leaves the current rows on screen.
        if (pageNum == 1) {
            refreshLayout.setRefreshing(false);
            if (!CollectionUtils.isEmpty(billItemInfos)) {
                billAdapter.setNewData(billItemInfos);
            }
        } else {
            // For later pages only the count is used here, and no rows are handed to the adapter
            // in this method. A positive count ends the load-more state and redraws the whole
            // list; a count of zero ends load-more with loadMoreEnd(true).
            if (count > 0) {
                billAdapter.loadMoreComplete();
                billAdapter.notifyDataSetChanged();
            } else {
                billAdapter.loadMoreEnd(true);
            }
        }
    }

    private void showContributeDialog() {
        // The dialog is given the presenter's current summary.
        CurrencyContributeDialog dialog = new CurrencyContributeDialog(this, getMvpPresenter().getSummary());
        dialog.setOnContributeListener(new CurrencyContributeDialog.ContributeListener() {
            @Override
            public void onContribute(DialogInterface dialog, double amount) {
                // The dialog closes before the contribution is sent; on success there is only a
                // toast, and the header summary is not reloaded.
                dialog.dismiss();
                getMvpPresenter().contribute(amount).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        toast("贡献成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
