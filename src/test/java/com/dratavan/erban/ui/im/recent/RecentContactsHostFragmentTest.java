/*
 * Checks the main screen's message tab against a stub server. The peer's client posts a text
 * message straight to the server's IM send endpoint. The test then polls the tab's view tree until
 * that text appears as a row. From the row it checks that the peer's nickname shows, that the
 * unread badge has enough contrast, and that tapping the row starts the P2P chat with the peer's
 * uid. The server is started once per class and the app before each test.
 */
package com.dratavan.erban.ui.im.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Job M1 (the conversation list of the main screen's message tab): a message from another
 * account puts that conversation on the list under the account's nickname with its unread count
 * (readable), and a tap on it opens the P2P chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RecentContactsHostFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Sends a text message as the peer's client, with a random uuid so repeated sends never
     * collide; the 200 check makes a rejected send fail here rather than as a timeout later.
     */
    private static void peerSends(Store store, Account peer, long me, String text) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("sessionId", String.valueOf(me));
        msg.addProperty("type", "text");
        msg.addProperty("content", text);
        String form = "accid=" + peer.uid() + "&token=" + store.imToken(peer.uid()) + "&msg=" + URLEncoder.encode(msg.toString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "stub/im/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static TextView findText(View root, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches without
        // converting it to a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPeersMessageListsTheConversationByNicknameWhichOpensTheChat() throws Exception {
        Store store = StubApp.server().store();
        Account peer = store.createAccount(StubApp.newPhone(), "peer-pass1");
        peer.setNick("来聊天的人");
        store.issueAccessToken(peer.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is opened before the message is sent, so the list has to update while it is on
        // screen.
        StubApp.tap(activity.findViewById(R.id.main_msg_tab));
        StubApp.idle();
        peerSends(store, peer, me.uid(), "在吗，来聊天");

        View root = activity.getWindow().getDecorView();
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        TextView row = null;
        // Hand-written poll that stops when the row appears or the deadline passes; the null check
        // after it gives its own failure message.
        while (row == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(20);
            row = findText(root, "在吗，来聊天");
        }
        if (row == null) {
            throw new AssertionError("the conversation is not on the list");
        }
        StubApp.waitFor("the peer's nickname on the row", () -> findText(root, "来聊天的人") != null);
        // Two parents up from the message text is the row container, and its second child is taken
        // as the unread count, so changes to the row layout can break this cast or point it at
        // another view.
        TextView unread = (TextView) ((ViewGroup) row.getParent().getParent()).getChildAt(1);
        double contrast = AVRoomActivityTest.lowestContrast(unread);
        // 4.5:1 is the usual minimum contrast ratio for normal-size text.
        assertTrue("the unread count " + unread.getText() + " reads at " + contrast, contrast >= 4.5);

        StubApp.tap(((View) row.getParent().getParent()));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), started.getComponent().getClassName());
        // The chat receives the peer's uid as a string in the "account" extra.
        assertEquals(String.valueOf(peer.uid()), started.getStringExtra("account"));
    }
}
