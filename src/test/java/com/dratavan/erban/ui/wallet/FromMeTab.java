package com.dratavan.erban.ui.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.home.fragment.MeFragment;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The user's way into the settings, wallet and bills screens: the main screen's "me" tab, then
 * one of its items. Gives the Intent that the item fired.
 */
public final class FromMeTab {

    private FromMeTab() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // at least once, as what a tap posted (ButterKnife turning clicks back on) runs before the next
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Opens the main screen and its "me" tab, then taps the tab's item with the given id.
     */
    public static Intent tap(int itemId) throws InterruptedException {
        return tap(main -> StubApp.tap(main.getSupportFragmentManager().findFragmentByTag("me").getView()
                .findViewById(itemId)));
    }

    /**
     * Opens the main screen and its "me" tab, then does what the given step does from the main
     * screen (for screens that no item of the tab opens).
     */
    public static Intent tap(Consumer<MainActivity> step) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.tap(main.findViewById(R.id.main_me_tab));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("me") instanceof MeFragment
                && main.getSupportFragmentManager().findFragmentByTag("me").getView() != null);
        // The click listener reaches the tab's views with the first data-binding frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started by itself
        }
        step.accept(main);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }
}
