/*
 * Callbacks that BaseRecyclerView uses to build its layout manager and adapter and to fetch each
 * page of rows.
 */
package com.dratavan.erban.base.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import java.util.List;

/**
 * 描述  为BaseRecyclerView 提供自定义的相关参数
 */

public interface IRecyclerListener<T, K extends BaseViewHolder> {
	/**
	 * page starts at 1 and size is the view's page size.
	 */
	Single<List<T>> getSingle(int page ,int size);
	default String getEmptyTips() {
		return null;
	}

	default int getEmptyResId() {
		return 0;
	}
	RecyclerView.LayoutManager createLayoutManager();

	CommonAdapter<T, K> createAdapter(Context context);
}
