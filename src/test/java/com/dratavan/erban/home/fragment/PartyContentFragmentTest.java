/*
 * Sets up on the stub server a room the logged-in user has collected and another room recorded as
 * one they entered, then opens the main screen. It checks that the first tab's list shows the
 * collected room on screen, that the recent list shows the other one, and that IDs and titles are
 * not crowded together. It then checks that tapping the row starts the room screen for the owner's
 * uid. Finally it clears the recent list through its confirmation dialog and checks the empty text
 * and the server's now empty record.
 */
package com.dratavan.erban.home.fragment;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.server.Account;
import stubs.server.HomeEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job C2: the home page's first tab lists the rooms I collected and the rooms I entered lately where
 * a 360x640dp screen shows them; a tap enters the room, and 清空 clears the recent ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PartyContentFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static Store store() throws Exception {
        return StubApp.server().store();
    }

    /** True when some of the view is on the screen, inside the parents that clip it. */
    private static boolean onScreen(View view) {
        // isShown checks the visibility of the view and its ancestors. getGlobalVisibleRect
        // returns false when clipping parents cut the view off entirely, so a row scrolled out of
        // a list fails even though it is shown.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void myRoomsAreListedATapEntersOneAndTheRecentOnesClear() throws Exception {
        Account owner = store().createAccount(StubApp.newPhone(), "secret1");
        long roomId = RoomEndpoints.openRoom(store(), owner.uid(), "收藏的房间" + owner.uid(), 3);
        Account other = store().createAccount(StubApp.newPhone(), "secret1");
        RoomEndpoints.openRoom(store(), other.uid(), "进过的房间" + other.uid(), 3);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // Collects the room through the app's own model while logged in as the new user, before
        // the main screen is built, so the first fetch of the tab already includes it.
        StubApp.await(new RoomBaseModel().collectRoom(roomId, true));
        // Writes the entry straight into the store, so the recent list holds the other room
        // without the app ever entering it.
        HomeEndpoints.recordEntry(store(), me.uid(), other.uid());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment and its view are created asynchronously, so both are polled before the list
        // is looked up.
        waitFor(() -> StubApp.findFragment(main.getSupportFragmentManager(), PartyContentFragment.class) != null
                && StubApp.findFragment(main.getSupportFragmentManager(), PartyContentFragment.class).getView() != null);
        RecyclerView list = StubApp.findFragment(main.getSupportFragmentManager(), PartyContentFragment.class)
                .getView().findViewById(R.id.rv_rooms);
        // Waits for a bound row rather than just a child, since the nickname view only exists once
        // the adapter has bound row 0. The collected room is the only collected one, so it is
        // expected first.
        waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.tv_nickname) != null);
        View row = list.getChildAt(0);
        assertEquals("收藏的房间" + owner.uid(),
                ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        waitFor(() -> onScreen(row));
        // the rooms I entered lately are listed below
        View page = StubApp.findFragment(main.getSupportFragmentManager(), PartyContentFragment.class).getView();
        waitFor(() -> StubApp.findText(page.findViewById(R.id.rv_lately_enter_room), "进过的房间" + other.uid()) != null
                && onScreen(StubApp.findText(page.findViewById(R.id.rv_lately_enter_room), "进过的房间" + other.uid())));
        // the rooms' IDs and titles read apart, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(page));

        StubApp.tap(row);
        // The room is identified by its owner's uid in ROOM_UID, not by the roomId returned when
        // it was opened.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(owner.uid(), started.getLongExtra("ROOM_UID", 0));

        // 清空 empties the rooms I entered, on the server too
        StubApp.tap(page.findViewById(R.id.tv_clear));
        // The clear tap shows its confirmation through the activity's dialog manager; button1 is
        // the positive button.
        StubApp.tap(main.getDialogManager().getDialog().findViewById(android.R.id.button1));
        // Both conditions are required: the entry gone from the list and the clear button hidden
        // once nothing is left to clear.
        waitFor(() -> StubApp.findText(page.findViewById(R.id.rv_lately_enter_room), "进过的房间" + other.uid()) == null
                && page.findViewById(R.id.tv_clear).getVisibility() == View.GONE);
        // Lets the empty-state row bind before its texts are read.
        StubApp.idle();
        assertEquals(Collections.singletonList("还没有进入过房间"), StubApp.shownTexts(page.findViewById(R.id.rv_lately_enter_room)));
        // Reads the in-room record back through UserModel's request, so an empty list reflects the
        // server and not just the screen.
        assertEquals(0, StubApp.await(UserModel.get().getInRoomRecord()).size());
    }
}
