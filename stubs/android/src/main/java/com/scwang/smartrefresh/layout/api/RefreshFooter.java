package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0.5's RefreshFooter (not served by Maven Central): a view
 * that can serve as the load-more footer.
 */
public interface RefreshFooter {
}
