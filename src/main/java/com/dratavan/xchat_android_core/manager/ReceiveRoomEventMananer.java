/*
 * When its singleton is first created, subscribes to the IM manager's chat-room event stream and
 * forwards selected room events to BlindDateDataManager on the main thread.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ReceiveRoomEventMananer {

    @SuppressLint("CheckResult")
    private ReceiveRoomEventMananer() {
        IMNetEaseManager.get().getChatRoomEventObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) event -> {
                    onReceiveRoomEvent(event);
                });
    }

    public static ReceiveRoomEventMananer get() {
        return ReceiveRoomEventMananer.Helper.INSTANCE;
    }

    /**
     * Does nothing itself. Calling get().init() simply forces the singleton to be created, and the
     * subscription is made in its constructor.
     */
    public void init() {

    }

    private void onReceiveRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }

        // Codes 1, 20 and 10 call onRoomEnter, onRoomExit and handleUpdateRoomInfo. Null events
        // and all other codes are ignored.
        switch (roomEvent.getEvent()) {
            case 1:
                BlindDateDataManager.get().onRoomEnter();
                break;
            case 20:
                BlindDateDataManager.get().onRoomExit();
                break;
            case 10:
                BlindDateDataManager.get().handleUpdateRoomInfo();
                break;
        }
    }

    private static final class Helper {
        public static final ReceiveRoomEventMananer INSTANCE = new ReceiveRoomEventMananer();
    }
}
