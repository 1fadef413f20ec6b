/*
 * Connects IncomeStatisticsActivity's view fields and its click handler to views found under the
 * given source view, and undoes that in unbind. Each lookup requires the view to exist with the
 * stated type. The date arrow and the day group both route to onViewClicked through
 * DebouncingOnClickListener, which ignores rapid repeat taps. Those two views are kept as fields
 * so unbind can detach their listeners, and the target is cleared so a second unbind throws.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class IncomeStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind; a later unbind sees null and throws instead of clearing twice.
     */
    private IncomeStatisticsActivity target;

    private View dateArrowView;
    private View dayGroupView;

    public IncomeStatisticsActivity_ViewBinding(IncomeStatisticsActivity target, View source) {
        this.target = target;

        // The quoted labels name the field or method in the error raised when a required view is
        // missing or of another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
        target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // Both the arrow and the day group open the same date picker through onViewClicked.
        dateArrowView = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
        dateArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        dayGroupView = Utils.findRequiredView(source, R.id.ll_day_group, "method 'onViewClicked'");
        dayGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        IncomeStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding counts as released even if a later step fails.
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.tvMonthDayStart = null;
        target.tvMonthDayEnd = null;
        target.tvYear = null;
        target.tvTotal = null;

        // Removing the listeners keeps taps from reaching an activity whose fields are now null.
        dateArrowView.setOnClickListener(null);
        dateArrowView = null;
        dayGroupView.setOnClickListener(null);
        dayGroupView = null;
    }
}
