package com.dratavan.erban.avroom.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs E1 and E2 on the room screen: the room's starter opens AVRoomActivity, which enters the
 * owner's room (room info, the chat room, the user's place in the room on the server); leaving
 * takes the user out of the room on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AVRoomActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void entersTheRoomAndLeavesIt() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);

        Application app = RuntimeEnvironment.getApplication();
        AVRoomActivity.start(app, owner.uid());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AVRoomActivity> controller = Robolectric.buildActivity(AVRoomActivity.class, next).setup();

        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        assertEquals(roomId, current.getRoomId());
        assertEquals("周末派对", current.getTitle());

        controller.get().exitRoom(false);
        waitFor(() -> !RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
    }
}
