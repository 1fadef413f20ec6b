package com.dratavan.erban.bindadapter;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Binding adapters that put a paged list (BaseListViewModel) into a RecyclerView whose adapter
 * is a BaseQuickAdapter, and the refresh listener onto its SwipeRefreshLayout.
 */
public class RvAdapter {

    /**
     * @param data       every item loaded since the last refresh
     * @param newData    the latest page
     * @param isLoadMore whether the latest page was a load-more
     * @param error      the latest request's error, or null
     * @param pageSize   a page shorter than this ends the load-more
     * @param listener   load-more listener, or null to keep the adapter's own (none: no load-more)
     */
    @SuppressWarnings("unchecked")
    @BindingAdapter(value = {"data", "newData", "isLoadMore", "error", "pageSize", "loadMoreListener"}, requireAll = false)
    public static void bindRvData(RecyclerView recyclerView, List data, List newData, boolean isLoadMore,
                                  Throwable error, int pageSize, BaseQuickAdapter.RequestLoadMoreListener listener) {
        RecyclerView.Adapter rvAdapter = recyclerView.getAdapter();
        if (!(rvAdapter instanceof BaseQuickAdapter) || data == null) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rvAdapter;
        if (listener != null) {
            adapter.setOnLoadMoreListener(listener, recyclerView);
        }
        if (adapter.getData() != data) {
            adapter.setNewData(data);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (error != null) {
            if (isLoadMore) {
                adapter.loadMoreFail();
            }
        } else if (newData == null || newData.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @BindingAdapter("onRefreshListener")
    public static void refresh(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }
}
