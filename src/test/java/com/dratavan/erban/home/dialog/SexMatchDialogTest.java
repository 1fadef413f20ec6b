/*
 * Tests two main-screen routes handled by RouterHelper, with room state seeded in the stub store.
 * Route 43 opens SexMatchDialog at once; it then matches a CP room whose owner has the opposite
 * gender, enters it, and removes it from the isomerism pool. Route 44 enters a party room.
 * AvRoomDataManager's room uid list must then include the open party room and never the user's own
 * uid. The manager is released after each test so its room state does not carry over.
 */
package com.dratavan.erban.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.GameEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs K8 (the opposite-sex match from the main screen's route 43 finds a CP room whose owner is
 * of the other gender and enters it) and K9 (route 44 quick-joins the open hi-party rooms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SexMatchDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * AvRoomDataManager keeps room state between tests, and k9 reads its room uid list, so it is
     * released after each test.
     */
    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

    /**
     * Checks the condition first; each miss advances the main looper by 50 ms and sleeps 10 ms of
     * real time. It fails after StubApp.DEADLINE_MILLIS.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    @Test
    public void k8_oppositeSexMatchEntersTheMatchedCpRoom() throws Exception {
        Account owner = store().createAccount(StubApp.newPhone(), "secret2");
        // The owner has gender 2 and the user gender 1, so the match pairs opposite genders.
        owner.setGender(2);
        RoomEndpoints.openRoom(store(), owner.uid(), "CP房", RoomInfo.ROOMTYPE_CP);
        GameEndpoints.addIsomerismRoom(store(), owner.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        me.setGender(1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RouterHelper.handleRoute(main, 43, "", false));
        // The dialog is checked right after the route returns, before any idling, so it must be
        // shown synchronously.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SexMatchDialog);

        // A one-element array lets the lambda pass the recorded intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AVRoomActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(owner.uid(), next[0].getLongExtra("ROOM_UID", 0));
        assertFalse(GameEndpoints.isRoomInIsomerismPool(store(), owner.uid()));
        // Once the room has been entered, the match dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void k9_hiPartyRouteJoinsTheOpenPartyRooms() throws Exception {
        Account owner = store().createAccount(StubApp.newPhone(), "secret2");
        RoomEndpoints.openRoom(store(), owner.uid(), "嗨聊", RoomInfo.ROOMTYPE_HOME_PARTY);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RouterHelper.handleRoute(main, 44, "", false));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AVRoomActivity.class.getName(), next[0].getComponent().getClassName());
        // The "is_party" extra marks the room as entered through the party route.
        assertTrue(next[0].getBooleanExtra("is_party", false));
        boolean listed = false;
        // Every listed room is checked: the owner's room must appear, and the user's own uid must
        // never appear.
        for (SimplePartyRoomInfo room : AvRoomDataManager.get().getRoomUidList()) {
            listed |= room.getUid() == owner.uid();
            assertTrue(room.getUid() != me.uid());
        }
        assertTrue(listed);
    }
}
