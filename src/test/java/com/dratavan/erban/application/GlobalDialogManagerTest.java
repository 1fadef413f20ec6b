/*
 * Checks that announcements pushed through the stub server show as dialogs one at a time. The
 * first one shows; a second that reaches the app's event bus while the first is up leaves the
 * first as the latest dialog; dismissing the first brings up the second. A test-only subscriber
 * counts bus deliveries, so the test knows the second has arrived before checking that it did not
 * show.
 */
package com.dratavan.erban.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.ui.widget.giftdialog.AnnouncementDialog;
import com.dratavan.xchat_android_core.activity.bean.GlobalAnnouncementEvent;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.RoomEffectEndpoints;
import stubs.server.Store;

/**
 * A7's global dialog queue: the server's announcements to everyone online (IM broadcast 62/623)
 * show on the current screen one at a time; one that comes while another shows waits for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GlobalDialogManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
    }

    /**
     * Each round moves Robolectric's main looper 20 ms along its clock, so posted and delayed work
     * runs, then sleeps 10 ms of real time. Once wall-clock time passes DEADLINE_MILLIS it throws,
     * naming the label in the message.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Counts the announcements the app's event bus delivers. */
    public static class Arrivals {
        /**
         * Written on the main thread when EventBus delivers and read by the polling lambda. The
         * atomic counter keeps that read current.
         */
        final AtomicInteger count = new AtomicInteger();

        /**
         * MAIN mode delivers through the main looper, so the count only rises while waitFor idles
         * that looper.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAnnouncement(GlobalAnnouncementEvent event) {
            count.incrementAndGet();
        }
    }

    private static String text(Dialog dialog) {
        // Reads the shown text from the dialog's tv_announcement view.
        return ((TextView) dialog.findViewById(R.id.tv_announcement)).getText().toString();
    }

    @Test
    public void aSecondAnnouncementWaitsForTheFirst() throws Exception {
        Store store = StubApp.server().store();
        Robolectric.buildActivity(MainActivity.class).setup();

        RoomEffectEndpoints.announce(store, "第一条公告", "#FFFFFF", 0, "");
        Dialog[] first = new Dialog[1];
        // A one-element array lets the lambda store the dialog it saw. On each poll it keeps the
        // latest dialog, and the wait ends when that is a showing AnnouncementDialog.
        waitFor("the first", () -> (first[0] = ShadowDialog.getLatestDialog()) instanceof AnnouncementDialog && first[0].isShowing());
        assertEquals("第一条公告", text(first[0]));

        Arrivals arrivals = new Arrivals();
        // Registered only after the first dialog shows, so a count of 1 means the second
        // announcement was delivered.
        EventBus.getDefault().register(arrivals);
        RoomEffectEndpoints.announce(store, "第二条公告", "#FFFFFF", 0, "");
        // the second arrives and waits while the first shows
        waitFor("the second's arrival", () -> arrivals.count.get() == 1);
        // Runs whatever the delivery posted, so a second dialog would already be showing by now if
        // the queue did not hold it back.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered so the counter does not stay on the shared default bus.
        EventBus.getDefault().unregister(arrivals);
        // The same instance must still be the latest dialog: nothing newer was shown over it.
        assertSame(first[0], ShadowDialog.getLatestDialog());

        first[0].dismiss();
        Dialog[] second = new Dialog[1];
        // Waits for a newer dialog than the first, and for it to be showing.
        waitFor("the second", () -> (second[0] = ShadowDialog.getLatestDialog()) != first[0] && second[0].isShowing());
        assertEquals("第二条公告", text(second[0]));
        assertFalse(first[0].isShowing());
    }
}
