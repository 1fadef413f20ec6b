/*
 * Load-more here starts only from nested scrolls of the content, so content that does not dispatch
 * nested scrolling never asks for more; SmartRefreshLayout also starts it when the user pulls the
 * content up.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh, not served by Maven Central),
 * built on AndroidX's SwipeRefreshLayout: pulling down shows the material spinner and calls
 * onRefresh; scrolling the content past its end calls onLoadMore and shows the footer made by the
 * default footer creator until finishLoadMore. The layout holds one content view.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private boolean enableLoadMore = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean loadingMore;
    // The qualified name: inside this class the plain name is SwipeRefreshLayout.OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private View footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreater != null) {
            // The header the creator returns is dropped, and the spinner of SwipeRefreshLayout is
            // always shown; SmartRefreshLayout instead takes the created header as its own view.
            sHeaderCreater.createRefreshHeader(context, this);
        }
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                setRefreshing(false);
            }
        });
    }

    public static void setDefaultRefreshHeaderCreater(@NonNull DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(@NonNull DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (sFooterCreater != null && footer == null) {
            RefreshFooter created = sFooterCreater.createRefreshFooter(getContext(), this);
            if (created instanceof View) {
                footer = (View) created;
                footer.setVisibility(GONE);
                addView(footer);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null) {
            footer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null) {
            int height = getMeasuredHeight();
            footer.layout(0, height - footer.getMeasuredHeight(), getMeasuredWidth(), height);
        }
    }

    // ---- settings and listeners ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        // A disabled SwipeRefreshLayout declines nested scrolls, so this also stops load-more,
        // whereas SmartRefreshLayout keeps loading more with refresh turned off.
        setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Whether the content moves down with the header; the spinner here floats over the content either way. */
    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- refresh ----

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Shows the spinner and calls onRefresh after {@code delayed} ms. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (isRefreshing() || !isEnabled()) {
            return false;
        }
        postDelayed(() -> {
            setRefreshing(true);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    // ---- load more ----

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, @NonNull int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        checkLoadMore(target, dyConsumed + dyUnconsumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        checkLoadMore(target, dyConsumed + dyUnconsumed);
    }

    /** Content scrolled up against its end: ask for the next page once. */
    private void checkLoadMore(View target, int dy) {
        if (dy <= 0 || target.canScrollVertically(1) || !enableLoadMore || loadingMore
                || loadMoreListener == null || isRefreshing()) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
        }
        loadMoreListener.onLoadMore(this);
    }
}
