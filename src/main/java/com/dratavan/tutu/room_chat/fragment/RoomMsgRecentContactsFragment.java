package com.dratavan.tutu.room_chat.fragment;

import com.dratavan.erban.ui.im.recent.RecentContactsFragment;

/** The recent conversations of the message panel inside a room. */
public class RoomMsgRecentContactsFragment extends RecentContactsFragment {

    public static RoomMsgRecentContactsFragment newInstance() {
        RoomMsgRecentContactsFragment fragment = new RoomMsgRecentContactsFragment();
        fragment.inRoom = true;
        return fragment;
    }
}
