/*
 * A concrete BaseRecyclerView with the default status layouts and a page size of 15, for lists
 * that need no custom loading or empty styles.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 描述 一个封装带列表刷新的RecyclerView，只支持加载，且使用默认样式刷新，不可手动修改
 */

public class RefreshRecyclerView<E, T, K extends BaseViewHolder> extends BaseRecyclerView<E, T, K> {


	public static final int DEFALUT_SIZE = 15;

	public RefreshRecyclerView(Context context) {
		super(context);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public IStatusView createStatus() {
		return new DefalutStatus();
	}

	@Override
	public int getDefalutPageSize() {
		return DEFALUT_SIZE;
	}


}
