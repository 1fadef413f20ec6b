/*
 * Tests the settings screen in Robolectric against the stub server, always opened through
 * FromMeTab from the me tab. Tests log a user in, tap a row, and follow the Intent the screen
 * started into about, lab or login screens, or act on the screen itself, such as clearing a cache
 * folder seeded with a 2 MiB file. Logout and the lab's switch are checked on the server by
 * polling until the old ticket no longer maps to a uid, with a deadline of
 * StubApp.DEADLINE_MILLIS. openSettings idles the main looper for 50 ms after setup, and the
 * logout test repeats this by hand since it opens settings through its own lambda.
 */
package com.dratavan.erban.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.prefs.PrefsHelper;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.server.Store;

/**
 * Jobs T1 (settings home, clearing the cache), T7 (about), T8 (lab) and B10 (log out): opened from the main screen's "me" tab (Navigator.openSetting); the about page shows
 * the version and opens the agreements, the lab switches the environment and logs out, and logging out revokes the ticket on the server, closes the
 * screen and brings up the login screen.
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

    private static SettingActivity openSettings() throws Exception {
        // FromMeTab.tap returns the Intent the me tab's settings row started; its target is
        // checked before the screen is built from it.
        Intent intent = FromMeTab.tap(R.id.me_item_setting);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The click listener reaches the views with the first data-binding frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return settings;
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUserAgreement() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SettingActivity settings = openSettings();

        StubApp.tap(settings.findViewById(R.id.tv_about));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // the manifest's versionName
        assertEquals("1.0", BasicConfig.getLocalVersionName(about));
        // The version row shows the setting_version string filled with the manifest's version
        // name.
        assertEquals(about.getString(R.string.setting_version, "1.0"),
                ((TextView) about.findViewById(R.id.versions)).getText().toString());

        StubApp.tap(about.findViewById(R.id.tv_user_protocol));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // the server's page, with one '/' after the host
        assertEquals(StubApp.server().baseUrl() + "rule/user/index.html", web.getStringExtra("url"));
        // the other agreements, each its own page
        int[] links = {R.id.tv_live_protocol, R.id.tv_charge_protocol, R.id.tv_community_regulations, R.id.tv_privacy_policy};
        // Parallel arrays: each link's page path at the same index; every tap must start a page
        // whose url extra is the base URL with that path added.
        String[] pages = {"rule/live/index.html", "rule/charge/index.html", "modules/rule/community-norms.html", "rule/privacy/index.html"};
        for (int i = 0; i < links.length; i++) {
            StubApp.tap(about.findViewById(links[i]));
            assertEquals(StubApp.server().baseUrl() + pages[i], shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        }
    }

    @Test
    public void clearingTheCacheEmptiesTheAppsCacheFolder() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The app's external cache folder; a 2 MiB file of zeros written there makes the size
        // label read 2M.
        File cache = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/cache");
        cache.mkdirs();
        Files.write(new File(cache, "image").toPath(), new byte[2 * 1024 * 1024]);
        SettingActivity settings = openSettings();
        // the clear-cache row's size (the binding fills "versions" with it)
        assertEquals("2M", ((TextView) settings.findViewById(R.id.versions)).getText().toString());

        // Clearing asks for a confirmation; button1 is its positive button, and after that the
        // toast shows and the file is gone.
        StubApp.tap(settings.findViewById(R.id.rly_clear_cache));
        StubApp.tap(settings.getDialogManager().getDialog().findViewById(android.R.id.button1));

        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cache, "image").exists());
    }

    @Test
    public void labSwitchesTheEnvironmentAndLogsOut() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        // The ticket is read before the switch, so the loop below can check that the server
        // revoked it.
        String ticket = AuthModel.get().getTicket();
        // the lab entry shows in a debug build only (the Application starts a release one)
        Env.initEnv("release", true);
        SettingActivity settings = openSettings();

        StubApp.tap(settings.findViewById(R.id.tv_lab));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LabActivity.class.getName(), next.getComponent().getClassName());
        LabActivity lab = Robolectric.buildActivity(LabActivity.class, next).setup().get();
        // Picks the radio button of whichever environment is not current, so the tap always
        // changes it.
        RadioButton other = lab.findViewById(Env.getCurrentEnv() == Env.EnvType.Staging ? R.id.rb_release : R.id.rb_staging);
        StubApp.tap(other);

        assertTrue(lab.isFinishing());
        // The lab finishes and the saved environment is the code on the tapped button's tag.
        assertEquals(((Env.EnvType) other.getTag()).code, PrefsHelper.getInstance(lab).getInt(Env.KEY_ENVIRONMENT));
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // Polls until the server no longer maps the old ticket to a uid, failing once the deadline
        // passes; each round idles the main looper for 20 ms and sleeps 10 ms so the logout
        // request can complete.
        while (store.uidOfTicket(ticket) != null) {
            assertTrue("ticket still valid", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void logoutRevokesTheTicketClosesSettingsAndOpensTheLoginScreen() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        String ticket = AuthModel.get().getTicket();
        MainActivity[] main = new MainActivity[1];
        // The lambda keeps the MainActivity it is given in a one-slot array, so the test can later
        // read what it started, and taps the settings row of the fragment tagged me.
        Intent intent = FromMeTab.tap(m -> {
            main[0] = m;
            StubApp.tap(m.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.me_item_setting));
        });
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The same 50 ms idle as openSettings, letting the data-binding frame attach the click
        // listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        StubApp.tap(settings.findViewById(R.id.btn_login_out));

        assertTrue(settings.isFinishing());
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (store.uidOfTicket(ticket) != null) {
            assertTrue("ticket still valid", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        Intent[] login = new Intent[1];
        // After the ticket is revoked, the main screen must start the quick-pass login, and no uid
        // is logged in any more.
        FromMeTab.waitFor(() -> (login[0] = shadowOf(main[0]).getNextStartedActivity()) != null);
        assertEquals(QuickPassLoginAct.class.getName(), login[0].getComponent().getClassName());
        assertEquals(0, AuthModel.get().getCurrentUid());
    }
}
