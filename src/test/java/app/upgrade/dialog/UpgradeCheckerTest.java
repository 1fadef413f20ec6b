package app.upgrade.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.quick_pass.QuickPassLoginAct;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.UpgradeEndpoints;

/**
 * Job A6: the update check that runs when the login screen opens shows a forced update that the
 * server published.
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
    }

    @After
    public void unpublish() throws Exception {
        UpgradeEndpoints.unpublishAll(StubApp.server().store());
    }

    @Test
    public void aPublishedForcedUpdateIsShownAtTheLoginScreen() throws Exception {
        UpgradeEndpoints.publish(StubApp.server().store(), "99.0.0", "http://127.0.0.1/app.apk", 3, "修复问题");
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
}
