/*
 * Turns AppBarLayout offset callbacks into three states and reports only transitions. An offset of
 * 0 is EXPANDED, an absolute offset at or beyond the total scroll range is COLLAPSED, and anything
 * in between is IDLE.
 */
package com.dratavan.erban.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听 AppBarLayout 展开、折叠和中间状态的变化
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first IDLE offset is not reported, while a first offset of 0 reports
     * EXPANDED.
     */
    private State currentState = State.IDLE;

    public abstract void onStateChanged(AppBarLayout layout, State state);

    @Override public void onOffsetChanged(AppBarLayout layout, int offset) {
        if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(layout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(offset) >= layout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(layout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(layout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }
}
