/*
 * Checks the in-room private-chat path. Three accounts are created on the server, and two of them
 * follow each other. The test logs in, opens the third user's room from MainActivity, taps the
 * room's message button, and picks the friend on the panel's friends tab. It then sends a text in
 * the chat that opens and polls the server until the friend's history holds it. Each activity is
 * built by Robolectric from the intent its predecessor recorded, so the steps must run in this
 * order. find searches the view tree depth-first, and roomScreen searches fragments and their
 * children for the room screen.
 */
package com.dratavan.tutu.room_chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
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

import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.RoomInviteEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job E16: the room's private-message button opens the room message panel; a friend picked on its
 * friends tab opens the in-room private chat, and a text sent there reaches the friend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomMsgActivityTest {

    /**
     * Fetched fresh per test from the running server.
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

    @After
    public void leaveRoomState() {
        // Releases the room joined in the test so it does not carry into the next one.
        AvRoomDataManager.get().release();
    }

    /**
     * Names what it waits for, so a timeout message says which step stalled. Each pass runs
     * StubApp.idle and then sleeps 20 ms.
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

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Matches by type and, when text is given, by exact text. With non-null text the view is
        // cast to TextView, so callers passing text must ask for TextView or a subclass, as
        // EditText and Button are.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        // Pre-order, child order: when two views match, the one earlier in the tree wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; the test's waitFor conditions rely on this to keep polling.
        return null;
    }

    private static BaseRoomFragment<?, ?> roomScreen(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // A room fragment counts only once its view exists. Until then the search goes on, and
            // the caller's waitFor retries.
            if (fragment instanceof BaseRoomFragment && fragment.getView() != null) {
                return (BaseRoomFragment<?, ?>) fragment;
            }
            // Only added fragments are searched for children, since getChildFragmentManager needs
            // an attached fragment.
            BaseRoomFragment<?, ?> child = fragment.isAdded() ? roomScreen(fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aFriendPickedInTheRoomsMessagePanelGetsTheText() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "owner-pass1");
        Account friend = store.createAccount(StubApp.newPhone(), "friend-pass1");
        friend.setNick("房内好友");
        String phone = StubApp.newPhone();
        Account me = store.createAccount(phone, "me-pass1");
        ChatEndpoints.setFollow(store, friend.uid(), me.uid(), true);
        // Follows are set in both directions before login, so me and friend follow each other when
        // my data loads.
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        StubApp.await(AuthModel.get().login(phone, "me-pass1", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        RoomEndpoints.openRoom(store, owner.uid(), "私聊房", RoomInfo.ROOMTYPE_HOME_PARTY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The room screen fragment attaches after setup, so it is polled for.
        waitFor("the room screen", () -> roomScreen(room.getSupportFragmentManager()) != null);
        StubApp.tap(roomScreen(room.getSupportFragmentManager()).getView().findViewById(R.id.iv_room_message));

        Intent panelIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomMsgActivity.class.getName(), panelIntent.getComponent().getClassName());
        RoomMsgActivity panel = Robolectric.buildActivity(RoomMsgActivity.class, panelIntent).setup().get();
        View root = panel.getWindow().getDecorView();
        // The unselected tab's text must reach a contrast of at least 4.5 before it is tapped.
        double contrast = AVRoomActivityTest.lowestContrast(find(root, TextView.class, "好友"));
        assertTrue("the unselected tab reads at " + contrast, contrast >= 4.5);
        StubApp.tap(find(root, TextView.class, "好友"));
        // The friends tab loads from the server, so the friend's nick appears only later.
        waitFor("the friend on the friends tab", () -> find(root, TextView.class, "房内好友") != null);
        View row = find(root, TextView.class, "房内好友");
        // Climbs from the nick's TextView to the RecyclerView's direct child, the row's item view,
        // which holds the container that takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        StubApp.tap(row.findViewById(R.id.container));

        Intent chatIntent = shadowOf(panel).getNextStartedActivity();
        assertEquals(NimRoomP2PMessageActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The chat is keyed by the friend's uid, passed as a string extra.
        assertEquals(String.valueOf(friend.uid()), chatIntent.getStringExtra("account"));
        NimRoomP2PMessageActivity chat = Robolectric.buildActivity(NimRoomP2PMessageActivity.class, chatIntent).setup().get();
        // Lets the chat screen finish its setup before the input is filled.
        StubApp.idle();
        View chatRoot = chat.getWindow().getDecorView();
        // The first EditText in the chat's view tree is taken as the message input.
        find(chatRoot, EditText.class, null).setText("房间里见");
        StubApp.tap(find(chatRoot, Button.class, "发送"));

        // RoomInviteEndpoints.p2p reads the server-side history between the two users. The send is
        // asynchronous, so the history is polled.
        waitFor("the text in the friend's history", () -> RoomInviteEndpoints.p2p(store, me.uid(), friend.uid()).contains("房间里见"));
    }
}
