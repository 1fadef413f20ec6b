package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0.5's RefreshHeader (not served by Maven Central): a view
 * that can serve as the pull-down header.
 */
public interface RefreshHeader {
}
