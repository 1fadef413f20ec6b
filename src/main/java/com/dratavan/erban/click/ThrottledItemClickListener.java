/*
 * Passes item clicks to onThrottledItemClick only when more than one second has passed since the
 * last accepted click.
 */
package com.dratavan.erban.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class ThrottledItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private long lastClickTime;
    private long interval = 1000L;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. A click exactly 1000 ms after the
        // last accepted one is dropped.
        if (now - lastClickTime > interval) {
            lastClickTime = now;
            onThrottledItemClick(adapter, view, position);
        }
    }

    protected abstract void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position);
}
