/*
 * Robolectric tests of server-wide broadcasts, run against a stub server started once per class
 * with a new user logged in before each test. Each test sets up accounts and rooms in the shared
 * Store, enters a room or screen, and then makes the server push a broadcast, either by an HTTP
 * POST that acts as another user's app or through RoomEffectEndpoints. It then polls with waitFor
 * until the expected dialog or view is showing, and checks its text or the activity that a tap on
 * it starts. The @After step leaves the room so that room state does not carry into the next test.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.allservice.AllServiceNameplateDialog;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.Account;
import stubs.server.RoomEffectEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * E15, the global broadcasts of the server to everyone online: a big gift sent in another room
 * shows its banner in my room, whose "go and watch" link takes me to that room; an operators'
 * announcement shows its banner over any screen, and a tap on it leads where it says (here the
 * public hall); the notice of a nameplate someone was given shows in the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GlobalBannersTest {

    /**
     * The stub server's data store, fetched again in startApp before each test; tests create
     * accounts, rooms and balances in it directly.
     */
    private Store store;
    private Account me;

    /**
     * Calls StubApp.server() once for the class so the stub server exists before startApp runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Starts the app and logs in a user with a phone from StubApp.newPhone(); that user is the one
     * who receives every broadcast.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
    }

    /**
     * Closes any room opened through FromMain and releases AvRoomDataManager, so the next test
     * does not begin inside this test's room.
     */
    @After
    public void leaveRoomState() {
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    /**
     * Sends a POST with no body to the stub server's path and query, as another client would, and
     * fails the test unless the answer is 200.
     */
    private static void post(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubApp.server().baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; contentEquals compares characters, so spanned text also matches. Returns null if no
     * view matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGlobalGiftBannerTakesMeToItsRoom() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        Account otherOwner = store.createAccount(StubApp.newPhone(), "secret3");
        Account sender = store.createAccount(StubApp.newPhone(), "secret4");
        RoomEndpoints.openRoom(store, owner.uid(), "我的房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomEndpoints.openRoom(store, otherOwner.uid(), "隔壁房", RoomInfo.ROOMTYPE_HOME_PARTY);
        store.credit(sender.uid(), "gold", 2000);

        AVRoomActivity activity = FromMain.room(owner.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));

        // the sender's app sends ten lollipops (520 gold) in the other room
        String ticket = store.issueTicket(store.issueAccessToken(sender.uid()));
        // The gift goes to the other owner in the other owner's room, with a ticket made from the
        // sender's access token, so it comes from a different room than mine.
        post("gift/send?giftId=2&giftNum=10&targetUids=" + otherOwner.uid() + "&roomUid=" + otherOwner.uid()
                + "&ticket=" + ticket);

        // One-element arrays let the waitFor lambdas store what they find, because a lambda can
        // only capture effectively final locals.
        Dialog[] banner = new Dialog[1];
        waitFor(() -> (banner[0] = ShadowDialog.getLatestDialog()) instanceof AllServiceLevelTwoDialog && banner[0].isShowing());
        // The link's text is the click_go string followed by the other owner's erbanNo, and
        // findText needs that exact full text.
        String goWatch = activity.getString(R.string.click_go) + otherOwner.erbanNo();
        TextView[] link = new TextView[1];
        waitFor(() -> (link[0] = findText(banner[0].getWindow().getDecorView(), goWatch)) != null);
        StubApp.tap(link[0]);

        // A 0L default makes a missing ROOM_UID extra fail the assert instead of throwing.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(otherOwner.uid(), room.getLongExtra("ROOM_UID", 0L));
    }

    @Test
    public void anAnnouncementLeadsToThePublicHall() throws Exception {
        // The main screen is enough here, because the announcement shows without any room.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // a banner whose colour the app can't read still closes by itself, so the next one shows
        RoomEffectEndpoints.announce(store, "颜色写错了", "no-colour", 0, "");
        // The wait for it to close shows that a bad colour does not block the announcement queue.
        Dialog[] first = new Dialog[1];
        waitFor(() -> (first[0] = ShadowDialog.getLatestDialog()) instanceof AnnouncementDialog && first[0].isShowing());
        waitFor(() -> !first[0].isShowing());

        RoomEffectEndpoints.announce(store, "公聊大厅开张啦", "#FFFFFF", 15, "");

        Dialog[] banner = new Dialog[1];
        waitFor(() -> (banner[0] = ShadowDialog.getLatestDialog()) instanceof AnnouncementDialog && banner[0].isShowing());
        TextView text = banner[0].findViewById(R.id.tv_announcement);
        assertEquals("公聊大厅开张啦", text.getText().toString());
        // The tap goes to the container, not to the text view, so the whole banner is what leads
        // to the hall.
        StubApp.tap(banner[0].findViewById(R.id.container_announce));

        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicChatHallHomeActivity.class.getName(), hall.getComponent().getClassName());
    }

    @Test
    public void aNameplateNoticeShowsInTheRoom() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        Account winner = store.createAccount(StubApp.newPhone(), "secret3");
        winner.setNick("小红");
        RoomEndpoints.openRoom(store, owner.uid(), "我的房", RoomInfo.ROOMTYPE_HOME_PARTY);
        // No activity is kept, because only the dialog is checked.
        FromMain.room(owner.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));

        // The expected text joins the winner's nick, set above, with the plate name given here.
        RoomEffectEndpoints.nameplateGiven(store, winner.uid(), "星光守护");

        Dialog[] notice = new Dialog[1];
        waitFor(() -> (notice[0] = ShadowDialog.getLatestDialog()) instanceof AllServiceNameplateDialog && notice[0].isShowing());
        TextView text = notice[0].findViewById(R.id.tv_content);
        assertEquals("小红 获得了铭牌 星光守护", text.getText().toString());
    }

    @Test
    public void aNobleOpenedInTheRoomShowsItsNoticeBesideTheChat() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        Account noble = store.createAccount(StubApp.newPhone(), "secret3");
        noble.setNick("小明");
        RoomEndpoints.openRoom(store, owner.uid(), "我的房", RoomInfo.ROOMTYPE_HOME_PARTY);
        // the start-up data (with the nobles' rights and open effects) the splash screen loads
        StubApp.await(InitialModel.get().init(false));
        // The start-up data must be loaded before the room opens, so that the room can show the
        // noble notice.
        AVRoomActivity activity = FromMain.room(owner.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));

        RoomEffectEndpoints.nobleOpened(store, noble.uid(), owner.uid(), 4);

        // the notice names the nick and the noble, each with a mark on either side, in gold
        TextView[] notice = new TextView[1];
        // The view can exist before its text does, so the wait also requires some text.
        waitFor(() -> (notice[0] = activity.findViewById(R.id.tv_noble_open_content)) != null && notice[0].length() > 0);
        assertTrue("the notice is off the screen", StubApp.onScreen(notice[0]));
        Spanned text = (Spanned) notice[0].getText();
        // Collects the text under each ForegroundColorSpan in getSpans order, each followed by a
        // space; this shows which parts are coloured and which are not.
        StringBuilder gold = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            gold.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(' ');
        }
        assertEquals("恭喜【小明】开通了【伯爵】", text.toString());
        // Only the two bracketed parts are coloured; "恭喜" and "开通了" carry no colour span.
        assertEquals("【小明】 【伯爵】 ", gold.toString());
        // and the room's chat stays in view while it shows
        assertTrue("the room's chat list is off the screen", StubApp.onScreen(activity.findViewById(R.id.message_view)));
    }
}
