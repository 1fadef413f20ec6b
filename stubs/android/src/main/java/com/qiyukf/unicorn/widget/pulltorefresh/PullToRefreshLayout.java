package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Qiyu customer-service SDK's PullToRefreshLayout (the SDK is not served): holds
 * a PullableListView and asks its listener for more when the list is pulled up at its end; one
 * load at a time, each ended by loadMoreFinish (0 loaded, 1 failed, 2 nothing more).
 */
public class PullToRefreshLayout extends FrameLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void loadMoreFinish(int result) {
        loading = false;
    }

    void onPulledUp() {
        if (!loading && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
