package app.upgrade.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import stubs.server.UpgradeEndpoints;

/**
 * Job A6: the update check that runs when the login screen opens shows a forced update that the
 * server published; the settings' check downloads an update and hands it to the installer, a newer
 * one downloaded after it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class UpgradeCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        AuthModel.get().reset();
        // no update dialog shown yet in this process
        UpgradeModel.get().setHasShowDialog(false);
    }

    @After
    public void unpublish() throws Exception {
        UpgradeEndpoints.unpublishAll(StubApp.server().store());
    }

    @Test
    public void aPublishedForcedUpdateIsShownAtTheLoginScreen() throws Exception {
        UpgradeEndpoints.publish(StubApp.server().store(), "99.0.0", new byte[]{1, 2, 3}, 3, "修复问题");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickPassLoginAct.class.getName(), login.getComponent().getClassName());

        QuickPassLoginAct quick = Robolectric.buildActivity(QuickPassLoginAct.class, login).setup().get();

        Fragment dialog = null;
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            dialog = quick.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog");
        }
        assertTrue(dialog instanceof UpdateDialog);
        TextView content = dialog.getView() != null ? dialog.getView().findViewById(R.id.tv_update_dialog_content)
                : ((UpdateDialog) dialog).getDialog().findViewById(R.id.tv_update_dialog_content);
        assertEquals("修复问题", content.getText().toString());
    }

    /**
     * Checks for an update in the settings and downloads it from the update dialog; answers the
     * dialog once the download passed the MD5 check and the installer opened it (FileProvider).
     */
    private static View downloadFromTheSettings() throws Exception {
        MainActivity[] main = new MainActivity[1];
        Intent intent = FromMeTab.tap(m -> {
            main[0] = m;
            StubApp.tap(m.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.me_item_setting));
        });
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        StubApp.tap(settings.findViewById(R.id.rly_check));
        StubApp.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog") != null
                && settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog").getView() != null);
        View dialog = settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog").getView();
        StubApp.tap(dialog.findViewById(R.id.tv_update_button));

        // The main looper runs without a pause while the file comes, as a phone's main thread does:
        // the downloader posts its start there and counts the bytes from it on, so a start that
        // runs after the bytes came counts them twice (200 %); the server sends the bytes a while
        // after the headers, as a network does.
        Intent install = null;
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (install == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            install = shadowOf(main[0]).getNextStartedActivity();
        }
        assertNotNull("the installer opens", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(settings.getPackageName() + ".fileprovider", install.getData().getAuthority());
        return dialog;
    }

    private static void publishAndAllowStorage(String version, int seed) throws Exception {
        publishAndAllowStorage(version, seed, 4);
    }

    /** Publishes a release of status 3 (forced) or 4 (recommended), its file made from seed. */
    private static void publishAndAllowStorage(String version, int seed, int status) throws Exception {
        byte[] apk = new byte[90_000];
        new Random(seed).nextBytes(apk);
        UpgradeEndpoints.publish(StubApp.server().store(), version, apk, status, "新功能");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone's storage is mounted (Robolectric starts it unmounted)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aManualCheckInTheSettingsDownloadsTheUpdateAndOpensItsInstaller() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        publishAndAllowStorage("99.0.1", 7);

        View dialog = downloadFromTheSettings();

        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        String tips = ((TextView) dialog.findViewById(R.id.tv_upgrading_tips)).getText().toString();
        assertTrue(tips, tips.endsWith(" 100%"));
    }

    @Test
    public void aNewerReleaseDownloadedAfterAnotherEndsAtAHundredPercent() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        publishAndAllowStorage("99.0.2", 8);
        downloadFromTheSettings();
        publishAndAllowStorage("99.0.3", 9);

        View dialog = downloadFromTheSettings();

        String tips = ((TextView) dialog.findViewById(R.id.tv_upgrading_tips)).getText().toString();
        assertTrue(tips, tips.endsWith(" 100%"));
    }

    /** Opens the settings and their update check; main[0] gets the main screen the installer opens from. */
    private static ActivityController<SettingActivity> openTheUpdateDialog(MainActivity[] main) throws Exception {
        Intent intent = FromMeTab.tap(m -> {
            main[0] = m;
            StubApp.tap(m.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.me_item_setting));
        });
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        StubApp.tap(settings.get().findViewById(R.id.rly_check));
        updateDialogOf(settings.get());
        return settings;
    }

    private static View updateDialogOf(SettingActivity settings) throws Exception {
        StubApp.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog") != null
                && settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog").getView() != null);
        return settings.getSupportFragmentManager().findFragmentByTag("ErbanUpdateDialog").getView();
    }

    private static void assertTheInstallerOpens(MainActivity main) throws Exception {
        Intent install = null;
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (install == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            install = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the installer opens", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * A forced update whose download fails (its file was off the server for a while) shows its
     * button again, still without a close button, and a second tap downloads it.
     */
    @Test
    public void aForcedUpdateWhoseDownloadFailedCanBeDownloadedAgain() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        publishAndAllowStorage("99.0.4", 10, 3);
        MainActivity[] main = new MainActivity[1];
        View dialog = updateDialogOf(openTheUpdateDialog(main).get());
        UpgradeEndpoints.unpublishAll(StubApp.server().store());
        ShadowToast.reset();

        StubApp.tap(dialog.findViewById(R.id.tv_update_button));
        StubApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.close_image).getVisibility());
        publishAndAllowStorage("99.0.4", 10, 3);
        StubApp.tap(dialog.findViewById(R.id.tv_update_button));
        assertTheInstallerOpens(main[0]);
    }

    /**
     * The settings are made again (the phone turned) while a forced update downloads: the dialog
     * made again is still forced, and its button downloads the update.
     */
    @Test
    public void aForcedUpdateDownloadsAfterItsScreenWasRecreated() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        publishAndAllowStorage("99.0.5", 11, 3);
        MainActivity[] main = new MainActivity[1];
        ActivityController<SettingActivity> settings = openTheUpdateDialog(main);
        StubApp.tap(updateDialogOf(settings.get()).findViewById(R.id.tv_update_button));
        StubApp.waitFor(() -> UpgradeModel.get().isDownloading());

        settings.recreate();
        StubApp.waitFor(() -> !UpgradeModel.get().isDownloading());
        StubApp.idle();

        View dialog = updateDialogOf(settings.get());
        assertEquals(View.GONE, dialog.findViewById(R.id.close_image).getVisibility());
        StubApp.tap(dialog.findViewById(R.id.tv_update_button));
        assertTheInstallerOpens(main[0]);
    }
}
