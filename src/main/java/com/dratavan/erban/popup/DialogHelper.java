/*
 * Tags a queued dialog step with the integer type that DialogShowManager dispatches on.
 */
package com.dratavan.erban.popup;

public interface DialogHelper {
    int getType();
}
