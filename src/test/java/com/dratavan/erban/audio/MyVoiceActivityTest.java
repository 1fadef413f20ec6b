/*
 * Gives a new user one 12-second voice card and opens My voice the way the app does, through
 * Navigator. The list must then hold one adapter item with the saved URL, and a row whose only
 * shown texts are the length and the re-record label. The whole screen may show only its title and
 * those two texts. Each text must be shown whole at 4.5:1 contrast or more, and the re-record
 * control must be at least 24 dp each way.
 */
package com.dratavan.erban.audio;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.audio.adapter.MyVoiceListAdapter;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubs.server.Account;
import stubs.server.VoiceEndpoints;

/**
 * Job R1: my voice cards, opened as the app opens them (Navigator.openMyVoice), list the cards the
 * server holds for me.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MyVoiceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void listsMyVoiceCards() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The 12 saved here is what the row shows as "12s".
        VoiceEndpoints.saveVoice(StubApp.server().store(), me.uid(), "http://voice/a.aac", 12);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openMyVoice(main);
        // Navigator's start is only recorded, so the test takes the intent and builds the screen
        // from it itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyVoiceActivity.class.getName(), next.getComponent().getClassName());
        MyVoiceActivity screen = Robolectric.buildActivity(MyVoiceActivity.class, next).setup().get();

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter count can be right before any row is laid out, so the rows are awaited
        // separately below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("http://voice/a.aac", ((MyVoiceListAdapter) list.getAdapter()).getItem(0).getVoiceUrl());
        // the card in review reads as one: its length and 重新录制, no verified card's counts or other words
        waitFor(() -> list.getChildCount() == 1 && StubApp.findText(list, "12s") != null);
        assertEquals(Arrays.asList("12s", "重新录制"), StubApp.shownTexts(list.getChildAt(0)));
        // and the screen only its title and the card
        assertEquals(Arrays.asList("我的声音", "12s", "重新录制"), StubApp.shownTexts(screen.findViewById(android.R.id.content)));
        for (String text : new String[]{"12s", "重新录制"}) {
            // shownWhole gives null when the text is cut off or not shown; the message names which
            // text failed.
            TextView shown = AVRoomActivityTest.shownWhole(list, text);
            assertTrue(text + " whole", shown != null);
            assertTrue(text + " at 4.5:1", AVRoomActivityTest.lowestContrast(shown) >= 4.5);
        }
        View reRecord = StubApp.findText(list, "重新录制");
        // Converts dp to pixels: at a density of 1.5, 24 dp means each side must be at least 36
        // px.
        float dp = reRecord.getResources().getDisplayMetrics().density;
        assertTrue("重新录制 takes a finger", reRecord.getHeight() >= 24 * dp && reRecord.getWidth() >= 24 * dp);
    }
}
