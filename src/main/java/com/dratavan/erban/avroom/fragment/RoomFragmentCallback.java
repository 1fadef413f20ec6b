package com.dratavan.erban.avroom.fragment;

/**
 * Callback of a room screen to its host.
 */
public interface RoomFragmentCallback {
}
