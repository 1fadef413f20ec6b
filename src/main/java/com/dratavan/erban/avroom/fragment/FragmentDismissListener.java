/*
 * Declares one no-argument callback, onDismiss, for implementers to receive a dismissal notice.
 */
package com.dratavan.erban.avroom.fragment;

public interface FragmentDismissListener {
    void onDismiss();
}
