package com.dratavan.erban.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.setting.ModifyPwdActivity;
import com.dratavan.erban.ui.wallet.RedBagActivity;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.Gson;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.Account;
import stubs.server.RecallEndpoints;

/**
 * Job A8: the level-up, recall and new-user red-packet popups (activities that the app's system
 * messages open), each started the way its start method does, from the main screen; and U7's red
 * bag page the red packet opens (its rules, ranking and withdraw entries).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PopupScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        return main;
    }

    @Test
    public void levelUpRecallAndRedPacketPopups() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Account friend = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        MainActivity main = main();

        LevelUpDialog level = null;
        for (boolean exper : new boolean[] {false, true}) { // the charm level's colours, then the level's
            LevelUpDialog.start(main, "LV.10", exper);
            level = Robolectric.buildActivity(LevelUpDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("LV.10", ((TextView) level.findViewById(R.id.tv_level)).getText().toString());
            for (int id : new int[] {R.id.tv_level, R.id.tv_i_know}) {
                TextView text = level.findViewById(id);
                double contrast = AVRoomActivityTest.lowestContrast(text);
                assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
            }
        }
        StubApp.tap(level.findViewById(R.id.tv_i_know));
        assertTrue(level.isFinishing());

        // the returning user names the friend who recalled them and gets the return gift
        RecallDialog.start(main);
        RecallDialog recall = Robolectric.buildActivity(RecallDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) recall.findViewById(R.id.et_recall_input)).setText(String.valueOf(friend.erbanNo()));
        StubApp.tap(recall.findViewById(R.id.tv_get_recall_gift));
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!recall.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(recall.isFinishing());
        assertEquals(Long.valueOf(friend.uid()), RecallEndpoints.recalledBy(StubApp.server().store(), me.uid()));

        // as the system message carries it
        RedPacketInfoV2 packet = new Gson().fromJson("{\"packetName\":\"新人\",\"packetNum\":8.8}", RedPacketInfoV2.class);
        RedPacketDialog.launch(main, packet);
        RedPacketDialog red = Robolectric.buildActivity(RedPacketDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("收到新人红包", ((TextView) red.findViewById(R.id.source)).getText().toString());
        StubApp.tap(red.findViewById(R.id.img_open));
        StubApp.waitFor(() -> StubApp.onScreen(red.findViewById(R.id.tv_look))); // the packet opens
        StubApp.tap(red.findViewById(R.id.tv_look));
        Intent bag = shadowOf(red).getNextStartedActivity();
        assertEquals(RedBagActivity.class.getName(), bag.getComponent().getClassName());

        // the red bag page: its rules and ranking are pages of the web host; withdrawing first asks
        // for a payment password
        RedBagActivity page = Robolectric.buildActivity(RedBagActivity.class, bag).setup().get();
        // the balance stands apart from the words beside it
        StubApp.waitFor(() -> ((TextView) page.findViewById(R.id.tv_red_money)).length() > 0);
        assertEquals(java.util.List.of(), StubApp.crowded(page.getWindow().getDecorView()));
        StubApp.tap(page.findViewById(R.id.tv_red_rule));
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("/modules/bonus/fight.html?uid=" + me.uid()));
        StubApp.tap(page.findViewById(R.id.tv_red_rank));
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("/modules/bonus/rankList.html?uid=" + me.uid()));
        StubApp.tap(page.findViewById(R.id.tv_withdraw));
        Intent[] next = new Intent[1];
        StubApp.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ModifyPwdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(3, next[0].getIntExtra("type", 0));
    }
}
