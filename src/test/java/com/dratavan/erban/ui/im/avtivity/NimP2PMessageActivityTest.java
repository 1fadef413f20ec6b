/*
 * Exercises the private chat screen under Robolectric against the stub server. The peer is a
 * second account that never runs the app; it sends and reads messages by posting forms to the stub
 * IM endpoints, while the logged-in user drives the real activities. Tests open the chat by
 * capturing the intent that NimP2PMessageActivity.startWithIntent records and building the
 * activity from it. They then poll with waitFor until the server's history or the screen shows the
 * expected text. Black list tests go both through the IM server's friend/black endpoint and
 * through BlackListManager. Official-notice tests post custom attachments and check which activity
 * a tap on the notice starts.
 */
package com.dratavan.erban.ui.im.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.erban.radish.signin.SignInHelper;
import com.dratavan.erban.ui.patriarch.confirm.PatriarchModeManager;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Jobs M2 (private chat), M12 (black list) and M13 (official messages with links): the chat
 * screen opened from the peer's profile or through the app's own starter, a text typed and sent reaches the peer's account
 * on the IM server, and the peer's answer shows on the screen (and, after a logout and a login, still does, on the
 * message tab too, though not for another account); a black list stops messages both
 * ways; a sign-in notice in the chat opens the sign-in page, a level notice my level page and an
 * audio-party invite its room; M3 (chat extras): the chatter-box
 * action sends its topic box, which shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class NimP2PMessageActivityTest {

    /**
     * Reread before each test, because startApp runs again for every test.
     */
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
    }

    /** The peer, on another device: logged in on the server, talking to the IM server by HTTP. */
    private Account peer(String nick) {
        // The account exists only on the server; its access token is issued here so that callers
        // need not do it.
        Account peer = store.createAccount(StubApp.newPhone(), "peer-pass1");
        peer.setNick(nick);
        store.issueAccessToken(peer.uid());
        return peer;
    }

    /**
     * Posts a form to stub/im/ plus the path, with the account's uid and IM token first, then each
     * key and value pair in order with values URL-encoded. A trailing key without a value is
     * dropped by the i + 1 < length test. For status 400 and up the body is read from the error
     * stream, so a refusal comes back as JSON with its code instead of as an exception. The body
     * must be a single JSON object.
     */
    private JsonObject im(Account who, String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("accid=" + who.uid() + "&token=" + store.imToken(who.uid()));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "stub/im/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(buffer);
        }
        return JsonParser.parseString(buffer.toString("UTF-8")).getAsJsonObject();
    }

    /** The peer's P2P history with me, as the IM server keeps it. */
    private String peerHistory(Account peer, long me) throws Exception {
        // Returns the whole reply as JSON text; callers only search it for substrings.
        return im(peer, "history", "sessionType", "P2P", "sessionId", String.valueOf(me)).toString();
    }

    /**
     * Sends a text message from the peer into its P2P session with me, with a random uuid and the
     * current time. Returns the server's reply, whose code field the tests compare: 200 when
     * accepted.
     */
    private JsonObject peerSends(Account peer, long me, String text) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("sessionId", String.valueOf(me));
        msg.addProperty("type", "text");
        msg.addProperty("content", text);
        msg.addProperty("time", System.currentTimeMillis());
        return im(peer, "send", "msg", msg.toString());
    }

    /** Opens the chat with the peer the way the profile, lists and JS bridge do. */
    private NimP2PMessageActivity openChat(Account peer) {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.startWithIntent(profile, String.valueOf(peer.uid()), null);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), started.getComponent().getClassName());
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class, started).setup().get();
        StubApp.idle();
        return activity;
    }

    /**
     * Returns the first match in depth-first order, parent before children. A null text matches
     * any view of the type; otherwise the view is cast to TextView and its text must equal the
     * given text exactly.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each round runs StubApp.idle and then sleeps 20 ms of real time. Once the deadline passes
     * with the condition still false, it throws an AssertionError naming what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            StubApp.idle();
            Thread.sleep(20);
        }
    }

    /**
     * Lets a server lookup that can throw run inside a BooleanSupplier; any exception fails the
     * test as an AssertionError instead of being polled again.
     */
    private static boolean check(Callable condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike BooleanSupplier, its call may throw a checked Exception.
     */
    private interface Callable {
        boolean call() throws Exception;
    }

    /**
     * Takes the first EditText in depth-first order as the input, and taps the Button whose text
     * is exactly 发送, then idles once.
     */
    private static void send(NimP2PMessageActivity activity, String text) {
        View root = activity.getWindow().getDecorView();
        EditText edit = find(root, EditText.class, null);
        edit.setText(text);
        StubApp.tap(find(root, Button.class, "发送"));
        StubApp.idle();
    }

    @Test
    public void typedTextReachesThePeerAndTheAnswerShowsOnScreen() throws Exception {
        Account peer = peer("p2p-peer");
        String phone = StubApp.newPhone();
        Account me = StubApp.loginNewUser(phone, "me-pass1");
        // the peer's profile, then its chat button
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile is opened through Navigator from a main screen and built from the intent
        // main recorded.
        Navigator.openUserInfo(main, peer.uid());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the chat button shows once the header is swiped up
        StubApp.waitFor(() -> ((TextView) profile.findViewById(R.id.tv_nick)).length() > 0);
        ((AppBarLayout) profile.findViewById(R.id.abl_user_info)).setExpanded(false, true);
        StubApp.waitFor(() -> profile.findViewById(R.id.tv_chat).isShown() && profile.findViewById(R.id.tv_chat).getWidth() > 0);
        StubApp.tap(profile.findViewById(R.id.tv_chat));
        Intent[] started = new Intent[1];
        // A one-slot array lets the lambda hand back the started intent once one appears.
        StubApp.waitFor(() -> (started[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(NimP2PMessageActivity.class.getName(), started[0].getComponent().getClassName());
        NimP2PMessageActivity activity = Robolectric.buildActivity(NimP2PMessageActivity.class, started[0]).setup().get();

        send(activity, "你好，在吗");
        waitFor("the peer's history to hold the text", () -> check(() -> peerHistory(peer, me.uid()).contains("你好，在吗")));

        // The peer's answer must be accepted with code 200 before the screen can show it.
        assertEquals(200, peerSends(peer, me.uid(), "在的，你好").get("code").getAsInt());
        View root = activity.getWindow().getDecorView();
        waitFor("the answer on screen", () -> find(root, TextView.class, "在的，你好") != null);
        // My own sent line must still be on screen beside the answer.
        assertTrue(find(root, TextView.class, "你好，在吗") != null);

        // logged out in the settings and in again: the message tab still lists the chat (all read),
        // which shows both lines; an account logged in next sees none of them
        activity.finish();
        logOut();
        // Logs back in with the same phone and password and waits for that uid's user info before
        // the message tab is built.
        StubApp.await(AuthModel.get().login(phone, "me-pass1", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
        View tab = messageTab();
        waitFor("the chat on the message tab", () -> find(tab, TextView.class, "在的，你好") != null);
        // The reopened chat must show both lines again under the new login.
        View chat = openChat(peer).getWindow().getDecorView();
        waitFor("both lines", () -> find(chat, TextView.class, "你好，在吗") != null && find(chat, TextView.class, "在的，你好") != null);
        logOut();
        // A fresh account: the peer's message to it must reach its tab, while the first account's
        // answer must not show there.
        Account other = StubApp.loginNewUser(StubApp.newPhone(), "me-pass8");
        peerSends(peer, other.uid(), "另一个账号");
        View otherTab = messageTab();
        waitFor("the other account's chat on its message tab", () -> find(otherTab, TextView.class, "另一个账号") != null);
        assertTrue(find(otherTab, TextView.class, "在的，你好") == null);
    }

    /** Logs out as the settings' button does. */
    private static void logOut() throws Exception {
        // Builds the settings screen, taps its logout button and waits until AuthModel reports uid
        // 0.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StubApp.idle();
        StubApp.tap(settings.findViewById(R.id.btn_login_out));
        waitFor("logged out", () -> AuthModel.get().getCurrentUid() == 0);
    }

    /** The main screen's message tab. */
    private static View messageTab() {
        // the account's startup popups (today's sign-in, the parent mode prompt), which a new main
        // screen may show before the tap, are not what this test is about
        SignInHelper.recordSignInTime();
        PatriarchModeManager.saveStatusMap();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the message tab and idles once before handing back the window for callers to
        // search.
        StubApp.tap(main.findViewById(R.id.main_msg_tab));
        StubApp.idle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void aPeerWhoBlackListedMeGetsNothingAndIAmTold() throws Exception {
        Account peer = peer("blocking-peer");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass2");
        // The peer blacklists me on the IM server directly, not through the app, and the call must
        // answer 200.
        assertEquals(200, im(peer, "friend/black", "target", String.valueOf(me.uid()), "black", "true").get("code").getAsInt());
        NimP2PMessageActivity activity = openChat(peer);

        send(activity, "被拉黑后的消息");
        // the chat asked the server first (checkChat): its reason is shown and nothing was sent
        StubApp.waitFor(() -> ShadowToast.showedToast("对方已将你拉黑，无法发送消息"));
        assertFalse(peerHistory(peer, me.uid()).contains("被拉黑后的消息"));
        // the text stays in the input, not in the message list
        TextView shown = find(activity.getWindow().getDecorView(), TextView.class, "被拉黑后的消息");
        // Either no view shows the text, or only the input does; no message row may.
        assertTrue(shown == null || shown instanceof EditText);
    }

    @Test
    public void myBlackListRefusesThePeersMessagesUntilRemoved() throws Exception {
        Account peer = peer("blocked-peer");
        StubApp.loginNewUser(StubApp.newPhone(), "me-pass3");
        // The uid is read from AuthModel after login rather than from an account object.
        long me = com.dratavan.xchat_android_core.auth.AuthModel.get().getCurrentUid();
        String account = String.valueOf(peer.uid());

        // Each BlackListManager call is awaited, so the list has changed before the peer sends.
        StubApp.await(BlackListManager.get().addToBlackList(account));
        assertTrue(BlackListManager.get().isInBlackList(account));
        // While the peer is on my list, its send is answered with code 7101 instead of 200, and
        // the list query returns exactly one user.
        assertEquals(7101, peerSends(peer, me, "拉黑后").get("code").getAsInt());
        assertEquals(1, StubApp.await(BlackListManager.get().queryBlackListUsers()).size());

        StubApp.await(BlackListManager.get().removeFromBlackList(account));
        // After removal the account is gone from getBlackListAccounts, and the peer's next message
        // is accepted with 200.
        assertFalse(BlackListManager.get().getBlackListAccounts().contains(account));
        assertEquals(200, peerSends(peer, me, "解除后").get("code").getAsInt());
    }

    @Test
    public void theSettingsBlackListShowsTheUserAndRemovesIt() throws Exception {
        Account peer = peer("black-listed");
        StubApp.loginNewUser(StubApp.newPhone(), "me-pass4");
        String account = String.valueOf(peer.uid());
        StubApp.await(BlackListManager.get().addToBlackList(account));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StubApp.idle();
        StubApp.tap(settings.findViewById(R.id.tv_black_manager));
        Intent started = shadowOf(settings).getNextStartedActivity();
        // The black-list entry in the settings must start the manage activity, which is built from
        // the recorded intent.
        BlackListManageActivity list = Robolectric.buildActivity(BlackListManageActivity.class, started).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("the user on the black list", () -> find(root, TextView.class, "black-listed") != null);

        // the row slid open (as the swipe leaves it), then its remove button
        View remove = list.findViewById(R.id.tv_remove);
        // Moving the content row left by the button's width opens the row the way a swipe does, so
        // the remove button's contrast is measured in that position.
        list.findViewById(R.id.rl_content).setTranslationX(-remove.getWidth());
        double contrast = AVRoomActivityTest.lowestContrast((TextView) remove);
        // The remove label must reach at least 4.5:1.
        assertTrue("移除 reads at " + contrast, contrast >= 4.5);
        StubApp.tap(remove);
        // The tap must take the account off BlackListManager's list, and the peer can then send
        // again with 200.
        waitFor("the user out of the black list", () -> !BlackListManager.get().isInBlackList(account));
        assertEquals(200, peerSends(peer, com.dratavan.xchat_android_core.auth.AuthModel.get().getCurrentUid(), "又能说话了").get("code").getAsInt());
    }

    @Test
    public void aSignInNoticeFromTheOfficialAccountOpensTheSignInPage() throws Exception {
        Account official = peer("官方小秘书");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass5");
        // The attachment carries a title and a content under data.imNotice; only the content text
        // is looked for on screen.
        notice(official, me, "{\"first\":41,\"second\":411,\"data\":{\"imNotice\":{\"title\":\"签到提醒\",\"content\":\"今天还没有签到\"}}}");

        NimP2PMessageActivity chat = openChat(official);
        View root = chat.getWindow().getDecorView();
        waitFor("the notice in the chat", () -> find(root, TextView.class, "今天还没有签到") != null);
        // The tap goes to the notice's sign-in container, and the chat must start SignInActivity.
        StubApp.tap(chat.findViewById(R.id.ll_sign_in_container));

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The official account sends me a custom message with this attachment. */
    private void notice(Account official, Account me, String attach) throws Exception {
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "P2P");
        msg.addProperty("sessionId", String.valueOf(me.uid()));
        msg.addProperty("type", "custom");
        msg.addProperty("attach", attach);
        msg.addProperty("time", System.currentTimeMillis());
        assertEquals(200, im(official, "send", "msg", msg.toString()).get("code").getAsInt());
    }

    /**
     * The full refusal line the voice-review notice must show, with the reason 杂音太大 from the
     * attachment set inside it.
     */
    private static final String REFUSED = "你录制的声音没有通过审核，理由为： “杂音太大” 快重新录制一条吧~";

    @Test
    public void theLevelNoticeOpensMyLevelPageAndTheAudioPartyInviteItsRoom() throws Exception {
        Account official = peer("官方小秘书");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass7");
        // All three notices are sent before the chat opens, so they arrive with the history the
        // chat loads. The party invite names the official as the room owner, and the voice review
        // carries status 4 and a reason.
        notice(official, me, "{\"first\":24,\"second\":241,\"data\":{\"levelName\":\"Lv.5\"}}");
        notice(official, me, "{\"first\":46,\"second\":463,\"data\":{\"roomUid\":" + official.uid() + ",\"worldId\":7}}");
        notice(official, me, "{\"first\":45,\"second\":452,\"data\":{\"voiceInfo\":{\"status\":4,\"reason\":\"杂音太大\"}}}");

        NimP2PMessageActivity chat = openChat(official);
        View root = chat.getWindow().getDecorView();
        waitFor("the notices in the chat", () -> find(root, TextView.class, "恭喜!您的等级已到达Lv.5") != null
                && find(root, TextView.class, "加入语音派对") != null && find(root, TextView.class, REFUSED) != null);
        // the party's label and the voice review's refusal, its reason in a colour of its own, read on their cards
        for (TextView text : new TextView[]{find(root, TextView.class, "加入语音派对"), find(root, TextView.class, REFUSED)}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        // each notice's card (layout_container) holds its text
        StubApp.tap((View) find(root, TextView.class, "恭喜!您的等级已到达Lv.5").getParent());
        Intent level = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.dratavan.erban.ui.webview.CommonWebViewActivity.class.getName(), level.getComponent().getClassName());
        assertTrue(level.getStringExtra("url").endsWith("my-level.html?type=user&uid=" + me.uid()));

        StubApp.tap((View) find(root, TextView.class, "加入语音派对").getParent());
        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.dratavan.erban.avroom.activity.AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent must carry the official's uid as ROOM_UID; the default of 0 applies when
        // the extra is missing, and fails the match.
        assertEquals(official.uid(), room.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void theChatterBoxActionSendsATopicBoxToThePeer() throws Exception {
        Account peer = peer("chatter-peer");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass6");
        NimP2PMessageActivity chat = openChat(peer);
        View root = chat.getWindow().getDecorView();
        String action = chat.getString(R.string.chat_action);
        waitFor("the chatter-box action", () -> find(root, TextView.class, action) != null);

        // the actions panel opens under the input bar's "+"
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        // The "+" button is found by its content description; more.get(0) throws if nothing
        // matched.
        root.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        StubApp.tap(more.get(0));
        StubApp.tap(find(root, TextView.class, action));

        waitFor("the topic box in the peer's history",
                () -> check(() -> peerHistory(peer, me.uid()).replace("\\", "").contains("\"first\":44")));
        // the list lays the new row out on a frame: the clock moves on while waiting
        StubApp.waitFor(() -> find(root, TextView.class, "[话匣子] 你发起了话匣子") != null);
    }

    @Test
    public void theChatterBoxTopicGoesToTheChatBackOnTop() throws Exception {
        Account first = peer("first-peer");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass7");
        // Holds the first chat's controller so that it can be brought back once the second chat is
        // gone.
        org.robolectric.android.controller.ActivityController<NimP2PMessageActivity> firstChat = null;
        // the chat with the first peer; from it, the profile of a second peer and the chat with
        // that peer; then back
        for (Account peer : new Account[]{first, peer("second-peer")}) {
            org.robolectric.android.controller.ActivityController<Activity> profile =
                    Robolectric.buildActivity(Activity.class).setup();
            NimP2PMessageActivity.startWithIntent(profile.get(), String.valueOf(peer.uid()), null);
            org.robolectric.android.controller.ActivityController<NimP2PMessageActivity> chat = Robolectric
                    .buildActivity(NimP2PMessageActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup();
            StubApp.idle();
            // Each chat is paused and stopped, as when another screen covers it; the second chat
            // and its profile are then destroyed, so only the first chat can come back.
            chat.pause().stop();
            if (firstChat == null) {
                firstChat = chat;
            } else {
                chat.destroy();
                profile.pause().stop().destroy();
            }
        }
        // Restarting and resuming the first chat puts it back on top; the topic must then go to
        // the first peer, not to the second.
        NimP2PMessageActivity chat = firstChat.restart().resume().get();
        View root = chat.getWindow().getDecorView();
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        root.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        StubApp.tap(more.get(0));
        StubApp.tap(find(root, TextView.class, chat.getString(R.string.chat_action)));

        waitFor("the topic box in the first peer's history",
                () -> check(() -> peerHistory(first, me.uid()).replace("\\", "").contains("\"first\":44")));
    }
}
