package com.dratavan.erban.base.list;

/**
 * A header row of BaseRecyclerView: its layout and the listener that fills it in.
 */
public class Header {
    public int layoutId;
    public IHeaderHolderListener listener;
}
