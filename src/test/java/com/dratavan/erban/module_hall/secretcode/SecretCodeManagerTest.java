/*
 * Covers the hall secret code from both ends against the stub server. Two tests put text on the
 * system clipboard before MainActivity is built, then wait for the dialog the app shows on coming
 * to the front. With a real member's code, the positive button joins the hall; with an unknown
 * code, the dialog reports it expired or missing. The third test opens the user's own hall by
 * route 22 and reaches the code sheet through the add-members option and the share dialog. It then
 * checks that the sheet's texts read against the page behind it.
 */
package com.dratavan.erban.module_hall.secretcode;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.module_hall.hall.activity.ModuleHallActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Account;
import stubs.server.HallEndpoints;
import stubs.server.Store;

/**
 * Job Y8 (secret code): a hall member's code on the clipboard is offered when the app comes to the
 * front; joining by it puts the user in the hall and opens the hall page. The hall's owner gets the
 * code to share from the hall page's add-members option.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SecretCodeManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void joinAHallByTheCodeOnTheClipboard() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        owner.setNick("厅主");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "暗号厅");
        // The code belongs to the owner and is read from the store before the new user logs in.
        String code = HallEndpoints.secretCode(store, owner.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The code sits inside surrounding text, so the app has to find it within the clip rather
        // than match the whole clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来" + code));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog counts only once it is showing and has its positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // Intents for other screens queued ahead of the hall page are taken off the queue and
        // dropped. The check passes once the hall page's intent is at the head, where it is left
        // in place.
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            while (next != null && !ModuleHallActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(main).getNextStartedActivity();
                next = shadowOf(main).peekNextStartedActivity();
            }
            return next != null;
        });
        // Membership is checked on both sides: the server's role for me in that hall, and the hall
        // id in my login user info.
        assertTrue(StubApp.await(HallModel.get().getHallInfo(me.uid(), hallId)).getRoleType() == HallEndpoints.ROLE_MEMBER);
        assertEquals(hallId, StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS).getHallId());
    }

    @Test
    public void aCodeWithTheKeyboardsEmojiSelectorsIsChecked() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Each character in the clip is followed by U+FE0F, the selector keyboards add to emoji.
        // The test passes only if such a clip still reaches the code check and yields the
        // not-found message.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来\u2600\uFE0F\u2601\uFE0F\u2602\uFE0F\u2603\uFE0F"));

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubApp.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暗号已过期或不存在"));
    }

    @Test
    public void myHallsCodeAndItsValidityRead() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(StubApp.server().store(), me.uid(), "暗号厅" + me.uid());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        // The hall page's intent is taken straight from the queue, without a wait.
        ModuleHallActivity hall = Robolectric.buildActivity(ModuleHallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView options = hall.findViewById(R.id.rv_option);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0 && options.getChildCount() > 0);
        StubApp.tap(options.getChildAt(0).findViewById(R.id.iv_bg_item));
        // The share dialog's tv_weixin entry is the one that leads to the code sheet.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SecretCodeDialog);
        // Each of the two texts must be non-empty and reach a contrast of at least 4.5:1, measured
        // with the hall page's window as the backdrop.
        for (int id : new int[]{R.id.tv_emoji, R.id.tv_valid_time}) {
            TextView text = ShadowDialog.getLatestDialog().findViewById(id);
            double contrast = AVRoomActivityTest.lowestContrast(text, hall.getWindow().getDecorView());
            assertTrue(text.getText() + " reads at " + contrast + ":1", text.length() > 0 && contrast >= 4.5);
        }
        // the sheet's texts read apart, not as one word
        assertEquals("[]", StubApp.crowded(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
    }
}
