/*
 * Callback contract with a single action hook that takes no arguments.
 */
package com.dratavan.erban.mvp;

public interface MiniWorldActionView {
    void onAction();
}
