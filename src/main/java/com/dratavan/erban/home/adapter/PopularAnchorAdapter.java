/*
 * Lists popular anchors through a data-binding layout. Tapping a row records a statistics event
 * and opens the anchor's user profile rather than a room.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.databinding.PopularAnchorBaseBinding;
import com.dratavan.xchat_android_core.home.bean.PopularityAnchor;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class PopularAnchorAdapter extends BaseQuickAdapter<PopularityAnchor, PopularAnchorAdapter.PopularAnchorViewHolder> {

    public PopularAnchorAdapter() {
        super(R.layout.item_home_popular_anchor);
    }

    @Override
    protected void convert(PopularAnchorViewHolder holder, PopularityAnchor info) {
        // The click handler reads this value back to choose whose profile to open.
        holder.binding.setPopularityAnchor(info);
    }

    class PopularAnchorViewHolder extends BaseViewHolder {

        private final PopularAnchorBaseBinding binding;

        public PopularAnchorViewHolder(View view) {
            super(view);
            // Being an inner, non-static class lets the click lambda use the adapter's mContext.
            binding = PopularAnchorBaseBinding.bind(view);
            binding.getRoot().setOnClickListener((v) -> {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_ENTERROOM, "首页进房数");
                Navigator.openUserInfo(mContext, binding.getPopularityAnchor().getUid());
            });
        }
    }
}
