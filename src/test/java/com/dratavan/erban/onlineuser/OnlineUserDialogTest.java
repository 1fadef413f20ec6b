/*
 * A Robolectric test of the online-users panel in a room. The user opens the owner's room from
 * MainActivity. Two more users then join through direct calls to the stub server: one takes mic
 * seat 0, and the owner makes the other a manager. The test waits until the room's shared
 * AvRoomDataManager sees both, then opens the panel through countOpensTheOnlineList. It checks
 * each listed user's row for layout, contrast and shown words, and taps the last row to open a
 * user card. countOpensTheOnlineList is public and static so that other room tests can open the
 * panel the same way.
 */
package com.dratavan.erban.onlineuser;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job F8: in a room, a tap on the online count opens the online users panel; it lists the users
 * in the room and a tap on one opens their card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class OnlineUserDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Releases the room state held by AvRoomDataManager.get(), so the next test does not start
     * inside this room.
     */
    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

    /**
     * Depth-first search for the first TextView whose string equals text, or null. The loop's
     * instanceof test lets leaf views fall straight through.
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

    /**
     * F8 (also in a locked room: AVRoomActivityTest, RoomOperationDialogTest): the online count
     * reads (4.5:1) a gap apart from the room's ID, and a tap on it opens the online users panel.
     */
    public static OnlineUserDialog countOpensTheOnlineList(BaseRoomFragment<?, ?> screen) throws Exception {
        // Both views come from the room screen's own layout, so this works for any
        // BaseRoomFragment subclass that uses these ids.
        TextView id = screen.getView().findViewById(R.id.room_id);
        TextView count = screen.getView().findViewById(R.id.room_nums);
        // Waits until the id shows its "ID" prefix and the count has text and is on screen, since
        // both are filled in asynchronously.
        waitFor(() -> id.getText().toString().startsWith("ID") && count.length() > 0 && StubApp.onScreen(count));
        int[] idAt = new int[2], countAt = new int[2];
        id.getLocationOnScreen(idAt);
        count.getLocationOnScreen(countAt);
        // The id's right edge (its left x plus its width) must lie strictly left of the count's
        // left x, which leaves a gap between them.
        assertTrue(id.getText() + " ends at " + (idAt[0] + id.getWidth()) + ", the count starts at " + countAt[0],
                idAt[0] + id.getWidth() < countAt[0]);
        assertTrue(AVRoomActivityTest.lowestContrast(count) >= 4.5);
        StubApp.tap(count);
        // A one-element array, because the lambda cannot assign a local variable; the condition
        // stores the fragment it finds there.
        OnlineUserDialog[] panel = new OnlineUserDialog[1];
        waitFor(() -> (panel[0] = StubApp.findFragment(screen.getChildFragmentManager(), OnlineUserDialog.class)) != null
                && panel[0].getView() != null);
        return panel[0];
    }

    /** Another user's app: logs in, enters the room's chat room, then makes the given calls with its ticket. */
    private static void joins(Store store, Account user, long roomId, String... calls) throws Exception {
        // The ticket authorises the app calls. The IM login and room entry use the user's IM token
        // instead, so the user counts as present in the chat room before any calls run.
        String ticket = store.issueTicket(store.issueAccessToken(user.uid()));
        String im = "accid=" + user.uid() + "&token=" + store.imToken(user.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);
        for (String call : calls) {
            // &ticket is appended to each call, so every call passed in must already carry a query
            // string after "?".
            post(call + "&ticket=" + ticket);
        }
    }

    /**
     * Reads the whole reply with the \A delimiter. An empty body makes Scanner.next throw, and a
     * body without "code":200 fails with the call and body in the message.
     */
    private static void post(String call) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(StubApp.server().baseUrl() + call).openConnection();
        post.setRequestMethod("POST");
        try (java.util.Scanner answer = new java.util.Scanner(post.getInputStream(), "UTF-8")) {
            String body = answer.useDelimiter("\\A").next();
            assertTrue(call + ": " + body, body.contains("\"code\":200"));
        }
    }

    @Test
    public void f8_theOnlinePanelListsTheUsersInTheRoomAndOpensACard() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        me.setNick("在线的我");
        me.setAvatar("http://img/me.png");

        // start only records the intent on MainActivity, so the room activity is built from that
        // recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        // A one-element array, so the lambda can both store and test the fragment it finds.
        BaseRoomFragment[] screen = new BaseRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(room.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && screen[0].getView() != null);
        // a singer's app takes the first seat; the owner makes a helper the room's manager, whose app comes in
        Account singer = store.createAccount(StubApp.newPhone(), "secret3");
        singer.setNick("Ivana Novakova");
        singer.setAvatar("http://img/singer.png");
        // The singer's app goes up to mic position 0 of the owner's room.
        joins(store, singer, roomId, "room/mic/upRoomMic?micUid=" + singer.uid() + "&roomUid=" + owner.uid() + "&position=0");
        Account helper = store.createAccount(StubApp.newPhone(), "secret4");
        helper.setNick("Petra Pomocnikova");
        helper.setAvatar("http://img/helper.png");
        joins(store, helper, roomId);
        // The owner's own ticket authorises making the helper a member with a role.
        post("room/setMemberRole?roomUid=" + owner.uid() + "&targetUid=" + helper.uid() + "&opt=1&isSet=true&ticket="
                + store.issueTicket(store.issueAccessToken(owner.uid())));
        // Waits for the local room data to show the singer on the mic and the helper as manager;
        // only then are the row marks checked.
        waitFor(() -> AvRoomDataManager.get().isOnMic(singer.uid()) && AvRoomDataManager.get().isRoomAdmin(String.valueOf(helper.uid())));

        OnlineUserDialog[] panel = {countOpensTheOnlineList(screen[0])};
        // each member's row: the nick beside the avatar, read 4.5:1 on the room below, no other word
        View row = null;
        for (String nick : new String[] {"在线的我", "Ivana Novakova", "Petra Pomocnikova"}) {
            waitFor(nick, () -> withText(panel[0].getView(), nick) != null && StubApp.onScreen(withText(panel[0].getView(), nick)));
            TextView shown = withText(panel[0].getView(), nick);
            // Climbs from the nick up to the view whose parent is the RecyclerView, which is the
            // list's row item.
            for (row = shown; !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView); ) {
                row = (View) row.getParent();
            }
            View avatar = row.findViewById(R.id.noble_avatar_view);
            int[] avatarAt = new int[2], nickAt = new int[2];
            avatar.getLocationOnScreen(avatarAt);
            shown.getLocationOnScreen(nickAt);
            // The avatar must be on screen and end at or before the nick's left edge, and the two
            // must overlap vertically, so the nick sits beside it.
            assertTrue(nick + " beside its avatar", StubApp.onScreen(avatar) && avatarAt[0] + avatar.getWidth() <= nickAt[0]
                    && nickAt[1] < avatarAt[1] + avatar.getHeight() && avatarAt[1] < nickAt[1] + shown.getHeight());
            // whole, beside the marks its row shows
            assertTrue(nick + " whole", AVRoomActivityTest.drawnWhole(shown));
            // Contrast is measured against the room's window as well, since the panel is drawn
            // over the room.
            double contrast = AVRoomActivityTest.lowestContrast(shown, room.getWindow().getDecorView());
            assertTrue(nick + " reads " + contrast + ":1", contrast >= 4.5);
            assertEquals(Collections.singletonList(nick), words(row));
            // the on-mic mark for the singer, the manager's for the helper
            assertEquals(nick, !nick.equals("在线的我"), StubApp.onScreen(row.findViewById(R.id.room_owner_logo)));
        }
        assertTrue(AVRoomActivityTest.lowestContrast(panel[0].getView().findViewById(R.id.tv_online_count),
                room.getWindow().getDecorView()) >= 4.5);
        // row is the helper's row, which the last pass of the loop left in it.
        StubApp.tap(row);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
    }

    /** The words a row shows. */
    private static List<String> words(View view) {
        // Collects the text of every shown, non-empty TextView in pre-order, so hidden or empty
        // labels do not count as words.
        List<String> words = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.addAll(words(((ViewGroup) view).getChildAt(i)));
        }
        return words;
    }
}
