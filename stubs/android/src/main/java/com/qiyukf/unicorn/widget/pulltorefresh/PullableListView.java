package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the Qiyu customer-service SDK's PullableListView (the SDK is not served): a list
 * that, while pulling up is on, tells its PullToRefreshLayout when it has been scrolled to its
 * last row. Its callers name the switch both setPullUpEnabled and setCanLoadMore.
 */
public class PullableListView extends ListView {
    private boolean pullUpEnabled;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && pullUpEnabled
                        && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
                    ViewParent parent = getParent();
                    if (parent instanceof PullToRefreshLayout) {
                        ((PullToRefreshLayout) parent).onPulledUp();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        setPullUpEnabled(canLoadMore);
    }
}
