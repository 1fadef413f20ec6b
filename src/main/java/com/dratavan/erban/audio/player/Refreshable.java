/*
 * Declares one no-argument refresh() contract for implementers.
 */
package com.dratavan.erban.audio.player;

public interface Refreshable {
    void refresh();
}
