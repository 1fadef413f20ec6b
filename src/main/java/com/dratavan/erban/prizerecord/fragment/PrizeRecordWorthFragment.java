/*
 * Reuses the time-ordered prize record list and changes only the row layout and how each row is
 * bound, so loading and paging stay in PrizeRecordTimeFragment.
 */
package com.dratavan.erban.prizerecord.fragment;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.PrizeRecordSecondItemBinding;
import com.dratavan.treasure_box.bean.PrizeInfo;

/**
 * The same prize records sorted by worth ("worth"), each row showing the prize's platform value.
 */
public class PrizeRecordWorthFragment extends PrizeRecordTimeFragment {

    public static PrizeRecordWorthFragment newInstance(String sort) {
        PrizeRecordWorthFragment fragment = new PrizeRecordWorthFragment();
        // sortArgs from the parent packs the sort key, so both fragments read their arguments the
        // same way.
        fragment.setArguments(sortArgs(sort));
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_price_record_second;
    }

    @Override
    protected void bindItem(View itemView, PrizeInfo item) {
        // The null check skips binding instead of crashing when the row view carries no data
        // binding.
        PrizeRecordSecondItemBinding binding = DataBindingUtil.bind(itemView);
        if (binding != null) {
            binding.setPrizeInfo(item);
            // Applies the values at once, so a recycled row does not briefly show the previous
            // prize.
            binding.executePendingBindings();
        }
    }
}
