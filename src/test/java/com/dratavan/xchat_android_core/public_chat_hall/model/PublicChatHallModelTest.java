/*
 * Drives the public chat hall, both through PublicChatHallModel against the stub server and
 * through the real screens under Robolectric. Model tests call InitialModel.init so the hall id is
 * known, then enter, send and list messages by kind. UI tests open the hall the way the app does,
 * through RouterHelper from the main screen, and then type, tap and wait using the tree-search
 * helpers here. Other users act from another device by posting to the stub server's IM endpoints.
 * waitFor polls with StubApp.idle between checks, so background replies and main-looper work are
 * delivered before each condition is tested again.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.public_chat_hall.fragment.PublicChatHallMyMessageFragment;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserCardDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.Store;

/**
 * Jobs N1 (chat in the public chat hall: texts, members coming in, a gift from a sender's card),
 * N2 (its message centre: @ me, sent by me) and N3 (an @ of a fan): the hall named by
 * /client/init is entered, a text sent there is listed as sent, and an @ of another user reaches
 * that user's "@ me" list; the hall opens from its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PublicChatHallModelTest {

    /**
     * Shown for a message the hall cannot render; asserting it is absent checks that both text and
     * custom messages were recognised.
     */
    private static final String UNSUPPORTED = "[暂不支持的消息]";

    /**
     * Reached once per class so the stub server exists before any test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Shared by the model tests: init fills in the hall id, which must be positive before entering
     * the hall.
     */
    private void enterHall() throws Exception {
        StubApp.await(InitialModel.get().init(true));
        assertTrue(PublicChatHallDataManager.get().getPublicChatHallId() > 0);
        StubApp.await(PublicChatHallModel.get().enterPublicChatHall());
    }

    @Test
    public void theHallOpensFromItsRoute() throws Exception {
        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        // Route type 15 with an empty value is the hall's route, as the assertion below shows.
        route(banner, 15, "");
        // Robolectric only records the started intent; nothing is launched, so the test reads it
        // back.
        Intent started = shadowOf(banner).getNextStartedActivity();
        assertEquals(PublicChatHallHomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aTextSentInTheHallIsListedAsSentAndAnAtReachesTheOther() throws Exception {
        String friendPhone = StubApp.newPhone();
        Account friend = StubApp.server().store().createAccount(friendPhone, "friend-pass1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "hall-pass1");
        enterHall();
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());

        // Sent as me through the model, so it is stored as one of me's sent messages.
        StubApp.await(PublicChatHallModel.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hallId, "大家好"), false));

        AitFriendsAttachment ait = new AitFriendsAttachment();
        AitFriendsInfo info = new AitFriendsInfo();
        info.setRoomId(hallId);
        // atUids holds uids as strings; here only the friend's.
        info.setAtUids(Collections.singletonList(String.valueOf(friend.uid())));
        info.setAtNames(Collections.singletonList("friend"));
        info.setContent("@friend 来玩");
        ait.setAitFriendsInfo(info);
        StubApp.await(PublicChatHallModel.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(hallId, ait), false));

        // First argument 1 lists messages sent by me, and 0 lists the @s of me; second argument is
        // the page.
        List<PublicChatHallMessage> sent = StubApp.await(PublicChatHallModel.get().getMyMessages(1, 1));
        assertEquals(2, sent.size());
        // Newest first: the text went out before the @, so the text is at index 1 and the custom @
        // is at index 0.
        assertEquals("TEXT", sent.get(1).getMsgType());
        assertEquals("大家好", sent.get(1).getAttach());
        // No one has @ed me yet, so my own @ list is empty.
        assertTrue(StubApp.await(PublicChatHallModel.get().getMyMessages(0, 1)).isEmpty());

        // the friend, logged in on this device, finds the @ in its message centre
        StubApp.await(AuthModel.get().logout());
        StubApp.await(AuthModel.get().login(friendPhone, "friend-pass1", null, null));
        // Waits until the logged-in user's info belongs to the friend, so the next query runs as
        // the friend.
        StubApp.awaitLoginUserInfo(friend.uid(), StubApp.DEADLINE_MILLIS);
        List<PublicChatHallMessage> aits = StubApp.await(PublicChatHallModel.get().getMyMessages(0, 1));
        assertEquals(1, aits.size());
        assertEquals("CUSTOM", aits.get(0).getMsgType());
        // The @ was sent before the logout, so it carries me's uid as its sender.
        assertEquals(String.valueOf(me.uid()), aits.get(0).getFromAccount());
    }

    @Test
    public void anOrdinaryMemberIsNoHallAdmin() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "hall-pass4");
        enterHall();
        // A user who was only logged in and entered holds no admin role in the hall.
        assertFalse(PublicChatHallDataManager.get().isRoomAdmin());
    }

    /** Taps the tab of the screen's pager and runs the frames its page scrolls in on. */
    private static void openTab(View root, String tab, int page) throws InterruptedException {
        // The first pager found depth-first is the screen's own pager.
        ViewPager pages = find(root, ViewPager.class, null);
        StubApp.tap(find(root, TextView.class, tab));
        // computeScroll steps the pager's smooth scroll; the page has settled when scrollX equals
        // page times width, for example 1 × 1080 = 1080 for page 1 on a 1080-pixel-wide pager.
        StubApp.waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == page * pages.getWidth();
        });
    }

    @Test
    public void aTextTypedInTheHallShowsAndIsListedUnderSentByMe() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "hall-pass5");
        PublicChatHallHomeActivity hall = openHallFromMain();
        View root = hall.getWindow().getDecorView();

        // The first EditText in the tree is the hall's text input.
        find(root, EditText.class, null).setText("大厅里的第一句");
        StubApp.tap(find(root, Button.class, "发送"));
        // find returns the first exact match depth-first, so the wait ends only once that match is
        // a shown message rather than the input.
        waitFor("the text on screen", () -> {
            TextView shown = find(root, TextView.class, "大厅里的第一句");
            return shown != null && !(shown instanceof EditText);
        });

        // the hall's second tab, the message centre, then its "我发出的" tab
        openTab(root, "消息", 1);
        StubApp.tap(find(root, TextView.class, "我发出的"));
        waitFor("the text under 我发出的", () -> {
            // Page 1 of the centre is the sent list; it may not exist until its fragment has been
            // created.
            View sent = centrePage(hall, 1);
            return sent != null && find(sent, TextView.class, "大厅里的第一句") != null;
        });
    }

    @Test
    public void aFanPickedWithTheAtButtonIsAtInTheInput() throws Exception {
        Account fan = StubApp.server().store().createAccount(StubApp.newPhone(), "fan-pass1");
        fan.setNick("粉丝丁");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "hall-pass6");
        // The follow puts the fan on the picker's fans tab, where the test looks for them.
        ChatEndpoints.setFollow(StubApp.server().store(), fan.uid(), me.uid(), true);
        PublicChatHallHomeActivity hall = openHallFromMain();
        View root = hall.getWindow().getDecorView();
        waitFor("the @ button", () -> find(root, TextView.class, "@") != null);

        StubApp.tap(find(root, TextView.class, "@"));
        // The hall only recorded the picker's intent, so the picker is built from that intent.
        PublicChatHallAitFriendsActivity pick = Robolectric.buildActivity(PublicChatHallAitFriendsActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        View pickRoot = pick.getWindow().getDecorView();
        // The fans tab is page 2 of the picker's pager.
        openTab(pickRoot, "粉丝", 2);
        waitFor("the fan on the fans tab", () -> find(pickRoot, TextView.class, "粉丝丁") != null);
        View item = find(pickRoot, TextView.class, "粉丝丁");
        // Climbs to the row that is a direct child of the list, so the CheckBox search stays
        // within the fan's row.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        StubApp.tap(find(item, CheckBox.class, null));
        // The picker's first Button is taken as the confirm button.
        StubApp.tap(find(pickRoot, Button.class, null));
        StubApp.idle();

        EditText input = find(root, EditText.class, null);
        assertTrue(input.getText().toString().contains("@粉丝丁"));
        input.append("一起玩");
        StubApp.tap(find(root, Button.class, "发送"));
        waitFor("the @ in the hall", () -> {
            // The shown message holds more than the typed words, so a match that contains them is
            // searched for instead of an exact one.
            TextView shown = findContaining(root, "一起玩");
            return shown != null && shown.getText().toString().contains("@粉丝丁");
        });
        assertNull(find(root, TextView.class, UNSUPPORTED));
        // the hall's message, as the server keeps it, @s the fan
        PublicChatHallMessage sent = StubApp.await(PublicChatHallModel.get().getMyMessages(1, 1)).get(0);
        assertEquals("CUSTOM", sent.getMsgType());
        // The attachment JSON must name the fan's uid as the only @ target.
        assertTrue(sent.getAttach().contains("\"atUids\":[\"" + fan.uid() + "\"]"));
    }

    @Test
    public void theAtPickerClosedJustAfterAProfileUpdateLeavesTheAppRunning() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "hall-pass9");
        PublicChatHallHomeActivity hall = openHallFromMain();
        View root = hall.getWindow().getDecorView();
        waitFor("the @ button", () -> find(root, TextView.class, "@") != null);
        StubApp.tap(find(root, TextView.class, "@"));
        ActivityController<PublicChatHallAitFriendsActivity> pick = Robolectric.buildActivity(
                PublicChatHallAitFriendsActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
        // Waits until the picker's list exists before the profile refresh.
        waitFor("the friends tab", () -> find(pick.get().getWindow().getDecorView(), RecyclerView.class, null) != null);
        // the profile is refreshed, then back closes the picker before the friends tab's 250 ms reload
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        pick.get().onBackPressed();
        // Runs the picker's teardown right away, before its delayed reload would fire.
        pick.pause().stop().destroy();
        // Advances the main looper one second, past the 250 ms reload; the test passes if nothing
        // throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void anAtFromAnotherUserShowsInTheHallsMessageCentre() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "other-pass1");
        // Gives the other account a token so the IM posts below can be sent in its name.
        store.issueAccessToken(other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "hall-pass7");
        StubApp.await(InitialModel.get().init(true));
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        // the other user, on another device, enters the hall and @s me
        imPost(store, other, "room/enter", "roomId", hallId);
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "ChatRoom");
        msg.addProperty("sessionId", hallId);
        msg.addProperty("type", "custom");
        // A custom attachment whose aitFriendsInfo names me's uid in atUids; the content string is
        // what the centre row shows.
        msg.addProperty("attach", "{\"first\":28,\"second\":282,\"data\":{\"aitFriendsInfo\":{\"roomId\":\"" + hallId
                + "\",\"atUids\":[\"" + me.uid() + "\"],\"atNames\":[\"me\"],\"content\":\"@me 一起玩\"}}}");
        msg.addProperty("time", System.currentTimeMillis());
        imPost(store, other, "room/send", "msg", msg.toString());

        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        route(banner, 15, "");
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class,
                shadowOf(banner).getNextStartedActivity()).setup().get();
        // Switches straight to page 1, the message centre, without tapping its tab.
        find(hall.getWindow().getDecorView(), ViewPager.class, null).setCurrentItem(1);
        // "@我的" is the centre's first page: one row, the other user's message
        waitFor("the @ in the message centre", () -> {
            View atMe = centrePage(hall, 0);
            RecyclerView rows = atMe == null ? null : find(atMe, RecyclerView.class, null);
            // Exactly one row: the other user's @ is the only one addressed to me.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1
                    && find(rows, TextView.class, "@me 一起玩") != null;
        });
    }

    @Test
    public void anAvatarTappedInTheHallOpensTheCardWhoseGiftIsSent() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "other-pass2");
        other.setNick("大厅里的人");
        store.issueAccessToken(other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "hall-pass8");
        // 100 gold lets the gift be paid; the last wait sees the balance drop below 100.
        store.credit(me.uid(), "gold", 100);
        PublicChatHallHomeActivity hall = openHallFromMain();
        View root = hall.getWindow().getDecorView();
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());

        // the other user, on another device, comes into the hall and says hello
        imPost(store, other, "room/enter", "roomId", hallId);
        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "ChatRoom");
        msg.addProperty("sessionId", hallId);
        msg.addProperty("type", "text");
        msg.addProperty("content", "大家好呀");
        msg.addProperty("time", System.currentTimeMillis());
        imPost(store, other, "room/send", "msg", msg.toString());
        waitFor("the hello", () -> find(root, TextView.class, "大家好呀") != null);
        // The other user's entry must show as a welcome notice built from their nick.
        assertNotNull(find(root, TextView.class, "欢迎大厅里的人进入聊天室"));
        assertNull(find(root, TextView.class, UNSUPPORTED));

        // the avatar is the first view of the message's row
        View row = find(root, TextView.class, "大家好呀");
        // Climbs to the row that is a direct child of the list; its first child is then the
        // avatar.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        StubApp.tap(((ViewGroup) row).getChildAt(0));
        waitFor("the user card", () -> ShadowDialog.getLatestDialog() instanceof UserCardDialog
                && ShadowDialog.getLatestDialog().isShowing());
        StubApp.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "送礼物"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        // The send button works only once gifts are loaded; the entry with id 3 is taken as the
        // sign they are.
        waitFor("the gifts", () -> GiftModel.get().findGiftInfoById(3) != null);
        // Tapped by resource id because the button is inside the dialog, not the activity's tree.
        StubApp.tap(gifts.findViewById(R.id.btn_send));
        waitFor("the gift paid", () -> store.balance(me.uid(), "gold") < 100);
    }

    /** The hall as the app reaches it: the main screen, then the hall's route (banners, announcements, the web page). */
    private static PublicChatHallHomeActivity openHallFromMain() throws Exception {
        // Init first, so the hall id is known before the hall screen enters it.
        StubApp.await(InitialModel.get().init(true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        route(main, 15, "");
        PublicChatHallHomeActivity hall = Robolectric.buildActivity(PublicChatHallHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The owner member is set once the hall has been entered, and the input exists once the
        // screen is built.
        waitFor("the hall entered", () -> PublicChatHallDataManager.get().mOwnerMember != null
                && find(hall.getWindow().getDecorView(), EditText.class, null) != null);
        return hall;
    }

    /** The view of the message centre's page (0 "@我的", 1 "我发出的"), once it has one. */
    private static View centrePage(PublicChatHallHomeActivity hall, int position) {
        // the pages are children of the message centre's tab fragment
        for (Fragment tab : hall.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A pager adapter tags its fragments with a name ending in ":" and the item id,
                // which here stands for the page position.
                if (f instanceof PublicChatHallMyMessageFragment && f.getTag().endsWith(":" + position)) {
                    return f.getView();
                }
            }
        }
        return null;
    }

    private static TextView findContaining(View root, String text) {
        // EditText is skipped so text still in the input is not taken for a shown message.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void imPost(Store store, Account who, String path, String... keyValues) throws Exception {
        // Each post is authenticated as the given account with its IM token from the store.
        StringBuilder form = new StringBuilder("accid=" + who.uid() + "&token=" + store.imToken(who.uid()));
        // Reads key/value pairs; an unpaired last key is ignored. Values are URL-encoded, keys are
        // sent as given.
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
        // Any status but 200 fails the test at once, so a refused post cannot pass silently.
        assertEquals(200, c.getResponseCode());
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // A null text matches any view of the type; with a text, the view is cast to TextView, so
        // a text is only given for TextView kinds. The search is depth-first and returns the first
        // match.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // The deadline is fixed once; each poll runs StubApp.idle and sleeps 20 ms, then the
        // condition is checked again until the deadline passes.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            StubApp.idle();
            Thread.sleep(20);
        }
    }

    /** RouterHelper drops a route within 600 ms of the one before (a double tap): taps are apart. */
    private static void route(Activity from, int type, String value) throws InterruptedException {
        // Keeps each route more than 600 ms from the one before, so RouterHelper does not drop it
        // as a double tap.
        Thread.sleep(600);
        RouterHelper.routeTo(from, type, value);
    }
}
