/*
 * Checks that entering a room makes AvRoomDataManager connect its socket, and that a PK started by
 * the room owner reaches the test as a SocketIOEvent. The test object registers itself on the
 * default EventBus before each test and collects events in a list. After each test it unregisters
 * and releases the manager, so the socket and the current room do not carry over into the next
 * test.
 */
package com.dratavan.xchat_android_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.Account;
import stubs.server.RoomSocket;
import stubs.server.Store;

/**
 * The room socket (job E11's PK data): entering a room opens the socket.io connection, and when
 * the owner starts the gift-value PK the room's pk data arrives as a SocketIOEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AvRoomDataManagerSocketTest {

    /**
     * Events are added from the bus delivery and read from the test thread's polling loop, hence a
     * copy-on-write list.
     */
    private final List<SocketIOEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onSocketIOEvent(SocketIOEvent event) {
        events.add(event);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
        AvRoomDataManager.get().release();
    }

    @Test
    public void pkStartArrivesOnTheRoomSocket() throws Exception {
        Store store = StubApp.server().store();
        // The property is set to the store's RoomSocket address before the room is entered, since
        // enterRoomSuccess is what opens the connection.
        System.setProperty("app.socket", RoomSocket.url(store));
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        RoomResult room = StubApp.await(AvRoomModel.get().openRoom(me.uid(), RoomInfo.ROOMTYPE_HOME_PARTY, "PK房", "", "", null));
        // enterRoomSuccess works on the manager's current room, so the room just opened is put
        // there first.
        AvRoomDataManager.get().mCurrentRoomInfo = room.getData();

        AvRoomDataManager.get().enterRoomSuccess();
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // The connection is made asynchronously: poll every 20 ms until the server counts a client
        // for this uid or the deadline passes, after which the assertion reports a timeout as 0.
        while (RoomSocket.clients(store, me.uid()) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, RoomSocket.clients(store, me.uid()));

        StubApp.await(new HomePartyModel().openRoomPk(me.uid(), true));
        deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // StubApp.idle runs queued main-looper work, so an event posted to the main thread gets
        // delivered; the loop stops at the first event or at the deadline.
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(20);
        }
        assertEquals(SocketIOEvent.EVENT_PK_DATA, events.get(0).event);
        // The raw payload serves as the failure message, and the check looks for pkStatus 1 inside
        // its JSON text.
        assertTrue(events.get(0).data, events.get(0).data.contains("\"pkStatus\":1"));
    }
}
