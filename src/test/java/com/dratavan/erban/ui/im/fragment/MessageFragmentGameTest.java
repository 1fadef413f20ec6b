/*
 * Drives the private-chat game flows end to end under Robolectric against a local stub server,
 * acting from both sides of the chat. One test picks a game in the chat's game picker and then
 * reads the peer's history from the server to check that the game arrived. The other test has the
 * peer post a game invite, accepts it in my chat, and checks the game screen's intent, URL and
 * loaded page. The server is started once per class and the app once per test. Asynchronous UI
 * work is driven by polling helpers that advance the main looper until a condition holds.
 * acceptPeersInvite, webViewIn and page are public so another test class can reuse them.
 */
package com.dratavan.erban.ui.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.GameEndpoints;
import stubs.server.Store;

/**
 * Jobs K4 (in a private chat the game button opens the game picker; the picked game goes to the
 * peer as a game invite message) and K2 (accepting a peer's game invite opens the game's page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MessageFragmentGameTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called only for its side effect before any test runs; the tests fetch the server again
        // wherever they need its store or base URL.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Runs before every test so each one starts with a fresh app; each test also makes new
        // accounts with new phone numbers, so no users are shared.
        StubApp.startApp();
    }

    /**
     * Polls the condition, advancing the main looper by 50 ms of simulated time and sleeping 10 ms
     * of real time per pass so background replies can post back; fails once real time passes
     * StubApp.DEADLINE_MILLIS. The condition runs on every pass, so any side effects in it repeat.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, returning
     * null if none matches; the loop's instanceof check skips children for views that are not
     * groups.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The peer's P2P history with me on the IM stand-in, as the peer's client reads it. */
    private static String peerHistory(Store store, Account peer, long me) {
        // From the peer's side the session is with me, so sessionId is my uid; the leading '&'
        // joins these fields onto the credentials that peerCalls puts first.
        return peerCalls(store, peer, "history", "&sessionType=P2P&sessionId=" + me);
    }

    /** The peer's client calling the IM stand-in. */
    private static String peerCalls(Store store, Account peer, String path, String form) {
        try {
            // The credentials are put before the caller's fields, so form must be empty or begin
            // with '&'.
            form = "accid=" + peer.uid() + "&token=" + store.imToken(peer.uid()) + form;
            // Joined without a separator, so the base URL is expected to end with '/'.
            HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "stub/im/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // For an error status, getInputStream throws an IOException, which lands in the catch
            // and fails the test.
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buffer);
            }
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so lambdas passed to waitFor can call this
            // without declaring them.
            throw new AssertionError(e);
        }
    }

    @Test
    public void k4_aGamePickedInPrivateChatIsSentToThePeer() throws Exception {
        Store store = StubApp.server().store();
        // The picker must list this game for the test to find it by name.
        GameEndpoints.addGame(store, "飞行棋", "all");
        Account peer = store.createAccount(StubApp.newPhone(), "secret2");
        // The peer exists only on the server with its tokens; the app under test is logged in as
        // me on the next line.
        store.issueAccessToken(peer.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat is opened through its own static start, and the recorded intent builds the
        // activity, so it gets exactly the extras that start() sets.
        NimP2PMessageActivity.start(profile, String.valueOf(peer.uid()));
        Intent next = shadowOf(profile).getNextStartedActivity();
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, next).setup().get();
        View game = chat.findViewById(R.id.iv_game);
        waitFor(() -> {
            // The tap is repeated on every pass until the latest dialog is the game picker, in
            // case the button does nothing before the chat has finished setting up.
            StubApp.tap(game);
            return ShadowDialog.getLatestDialog() instanceof GameSelectDialog;
        });

        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker fills its list asynchronously, so the name is awaited before it is looked up.
        waitFor(() -> withText(picker.getWindow().getDecorView(), "飞行棋") != null);
        View cell = withText(picker.getWindow().getDecorView(), "飞行棋");
        // Climbs from the label to the RecyclerView's direct child, so the tap goes to the row
        // view itself and not to the text inside it.
        while (!(cell.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            cell = (View) cell.getParent();
        }
        StubApp.tap(cell);

        waitFor(() -> peerHistory(store, peer, me.uid()).contains("飞行棋"));
        // 351 is the same value acceptPeersInvite builds its invite attachment with, so the sent
        // message must carry the same attachment data as a real invite.
        assertTrue(peerHistory(store, peer, me.uid()).contains("351"));
        // Picking a game must also close the picker.
        assertEquals(false, picker.isShowing());
    }

    /**
     * A peer's game invite in my private chat, accepted there: the game screen it starts (shared
     * with GameViewTest's K3).
     */
    public static Intent acceptPeersInvite(Store store, Account peer, Account me, String gameId, String gameName)
            throws Exception {
        // the peer's client sends me an invite, as its game picker does
        GameInfo game = new GameInfo();
        game.setGameId(gameId);
        game.setGameName(gameName);
        // Built with the same two values the k4 test expects in a picked game's message, so this
        // invite has the shape the app itself sends.
        ImGameAttachment invite = new ImGameAttachment(35, 351);
        invite.setImGameInfo(new ImGameInfo().setStartTime(System.currentTimeMillis()).setGameInfo(game)
                .setTime(ImGameMode.TIME).setStatus(1));
        JSONObject msg = new JSONObject();
        // The uuid is fixed per recipient; it stays unique because every test invites a freshly
        // created account.
        msg.put("uuid", "invite-" + me.uid());
        msg.put("sessionType", "P2P");
        msg.put("sessionId", String.valueOf(me.uid()));
        msg.put("type", "custom");
        msg.put("time", System.currentTimeMillis());
        msg.put("attach", invite.toJson(true));
        // The whole message JSON is URL-encoded as a single form field, so its own '&' and '='
        // characters survive.
        peerCalls(store, peer, "send", "&msg=" + java.net.URLEncoder.encode(msg.toJSONString(), "UTF-8"));

        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(profile, String.valueOf(peer.uid()));
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Searching from the decor view finds the accept button wherever the message list draws
        // it.
        View root = chat.getWindow().getDecorView();
        // Waits until the invite has arrived and the message shows its accept button.
        waitFor(() -> withText(root, "接受") != null);
        StubApp.tap(withText(root, "接受"));

        // A one-element array lets the lambda pass the intent out, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Returns the first activity the chat starts, whatever its class; the callers check that
        // it is the game screen.
        waitFor(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first search of the view tree for the first WebView, in the same way as withText;
     * returns null if there is none.
     */
    public static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page at url, as the game screen's WebView gets it. */
    public static String page(String url) throws Exception {
        // Fetches the URL directly over HTTP, outside the WebView, so the test can check what the
        // page contains.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void k2_acceptingAPeersGameInviteOpensTheGame() throws Exception {
        Store store = StubApp.server().store();
        // addGame returns the game's id, which the invite must carry so the accepted game is the
        // one that was registered.
        String gameId = GameEndpoints.addGame(store, "跳一跳", "all");
        Account peer = store.createAccount(StubApp.newPhone(), "secret2");
        store.issueAccessToken(peer.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        Intent next = acceptPeersInvite(store, peer, me, gameId, "跳一跳");
        assertEquals(PlayGameActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The URL must point at the server's game page with a query string and end with my uid;
        // for example, a base URL followed by "modules/game/index.html?...&uid=" and then
        // me.uid().
        assertTrue(url, url.startsWith(StubApp.server().baseUrl() + "modules/game/index.html?") && url.endsWith("&uid=" + me.uid()));
        // The room id extra must be the peer's uid; if the extra is missing it reads as the
        // default 0 and this fails.
        assertEquals(peer.uid(), next.getLongExtra("roomId", 0));

        // the game screen loads the game's page, whose script talks to it through its bridge
        PlayGameActivity play = Robolectric.buildActivity(PlayGameActivity.class, next).setup().get();
        WebView web = webViewIn(play.getWindow().getDecorView());
        // The game screen must load exactly the URL from its intent, not a rewritten one.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The served page must reference window.nativeApp, the bridge its script uses to talk to
        // the game screen.
        assertTrue(page(url).contains("window.nativeApp"));
    }
}
