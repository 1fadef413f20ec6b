package com.dratavan.erban.base.list;

/**
 * Layouts of the status rows BaseRecyclerView shows: network error, empty list, load more and the
 * first loading.
 */
public interface IStatusView {
    int getNetErrorView();

    int getEmptyView();

    int getLoadMoreView();

    int getStartLoadingView();
}
