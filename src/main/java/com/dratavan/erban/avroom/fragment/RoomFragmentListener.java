/*
 * Callback that reports a change of room mode as an int.
 */
package com.dratavan.erban.avroom.fragment;

public interface RoomFragmentListener {

    void onModeChanged(int mode);

}
