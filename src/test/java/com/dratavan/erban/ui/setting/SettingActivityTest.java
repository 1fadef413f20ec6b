package com.dratavan.erban.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.Store;

/**
 * Job T1 (settings home): opened through Navigator.openSetting as the Me tab does; about opens,
 * and logging out revokes the ticket on the server and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static SettingActivity openSettings() {
        Navigator.openSetting(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The click listener reaches the views with the first data-binding frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return settings;
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.tv_about).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutRevokesTheTicketAndClosesSettings() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        String ticket = AuthModel.get().getTicket();
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.btn_login_out).performClick();

        assertTrue(settings.isFinishing());
        long deadline = System.currentTimeMillis() + 10_000;
        while (store.uidOfTicket(ticket) != null) {
            assertTrue("ticket still valid", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
