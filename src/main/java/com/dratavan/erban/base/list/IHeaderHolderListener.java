package com.dratavan.erban.base.list;

/**
 * Called when a header row of WrapperAdapter is bound, to fill in its views.
 */
public interface IHeaderHolderListener {
    void onViewHolder(BaseViewHolder holder);
}
