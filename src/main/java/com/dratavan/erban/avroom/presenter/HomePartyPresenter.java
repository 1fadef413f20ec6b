/*
 * Home-party room presenter with no members beyond BaseRoomPresenter's RoomMainView behavior.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.roomview.RoomMainView;

public class HomePartyPresenter extends BaseRoomPresenter<RoomMainView> {
}
