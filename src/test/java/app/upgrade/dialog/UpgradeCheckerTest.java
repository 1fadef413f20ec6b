package app.upgrade.dialog;

import static org.junit.Assert.assertEquals;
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
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Random;

import stubs.server.UpgradeEndpoints;

/**
 * Job A6: the update check that runs when the login screen opens shows a forced update that the
 * server published; the settings' check downloads an update and hands it to the installer.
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
        long deadline = System.currentTimeMillis() + 10_000;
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

    @Test
    public void aManualCheckInTheSettingsDownloadsTheUpdateAndOpensItsInstaller() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        byte[] apk = new byte[100_000];
        new Random(7).nextBytes(apk);
        UpgradeEndpoints.publish(StubApp.server().store(), "99.0.1", apk, 4, "新功能");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone's storage is mounted (Robolectric starts it unmounted)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

        // the download passes the MD5 check and the installer opens it through the FileProvider
        Intent[] install = new Intent[1];
        StubApp.waitFor(() -> (install[0] = shadowOf(main[0]).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(settings.getPackageName() + ".fileprovider", install[0].getData().getAuthority());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        String tips = ((TextView) dialog.findViewById(R.id.tv_upgrading_tips)).getText().toString();
        assertTrue(tips, tips.matches(".* (100|[1-9]?[0-9])%"));
    }
}
