/*
 * Supplies the default layout IDs for the network-error, empty, load-more and initial-loading rows
 * that BaseRecyclerView shows through its wrapper.
 */
package com.dratavan.erban.base.list;

import com.xinyue.bandianplanet.R;

/**
 * <p>
 *     默认样式各种状态view的配置
 * </p>
 *
 */
public class DefalutStatus implements IStatusView {
	@Override
	public int getNetErrorView() {
		return R.layout.item_default_common_network_error_view;
	}

	@Override
	public int getEmptyView() {
		return R.layout.item_default_common_empty_view;
	}

	@Override
	public int getLoadMoreView() {
		return R.layout.item_default_common_load_more_view;
	}

	@Override
	public int getStartLoadingView() {
		return R.layout.item_default_common_loading_view;
	}
}
