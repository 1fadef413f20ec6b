package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (the library is not served by
 * Maven Central): an item that names its row type for a BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
