/*
 * One Robolectric test has a room owner put another user, who is in the room through the stub IM
 * endpoints, onto an empty seat. The path runs from the main activity into the room screen,
 * through the seat's menu to RoomInviteActivity, and back to the room screen. The test hands the
 * picker's result back by hand, and the stub store must then show the guest on a seat. The post
 * helper sends a bare POST to the stub server and requires HTTP 200.
 */
package com.dratavan.erban.avroom.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.findText;
import static com.dratavan.xchat_android_core.testing.StubApp.roomScreen;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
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
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job E9 (invite into the room: a user in the room onto a mic): the owner taps an empty seat,
 * picks "抱上麦", picks a user of the room in RoomInviteActivity, and the user is put on that seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomInviteActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

    /**
     * Sends a POST with no body to the stub server's base URL plus the given path and query, and
     * reads only the status; any status but 200 fails the test.
     */
    private static void post(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubApp.server().baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void theOwnerPutsAUserOfTheRoomOnAnEmptySeat() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        // the owner takes a mic on entering; the mic shows its nick and avatar
        me.setNick("抱麦房主");
        me.setAvatar("http://img/owner.png");
        // The guest exists only on the store and is never logged into the app, which stays logged
        // in as me.
        Account guest = store.createAccount(StubApp.newPhone(), "guest-pass1");
        guest.setNick("房间游客");
        guest.setAvatar("http://img/guest.png");
        // The room id is kept for the guest's IM room entry further down.
        long roomId = RoomEndpoints.openRoom(store, me.uid(), "抱麦房", RoomInfo.ROOMTYPE_HOME_PARTY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("my room", () -> RoomEndpoints.isInRoom(store, me.uid(), me.uid())
                && roomScreen(room.getSupportFragmentManager()) != null && AvRoomDataManager.get().isRoomOwner());
        // the guest's own app enters the room
        store.issueAccessToken(guest.uid());
        String im = "accid=" + guest.uid() + "&token=" + store.imToken(guest.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);

        RecyclerView seats = roomScreen(room.getSupportFragmentManager()).getView()
                .findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // More than one item means there is a seat past position 0, which the tap below needs.
        waitFor("the seats", () -> seats.getAdapter() != null && seats.getAdapter().getItemCount() > 1);
        // the first seat after the owner's
        StubApp.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        String embrace = room.getString(R.string.embrace_up_mic);
        // Scans the menu items by text for the embrace_up_mic string; if no item matches, the loop
        // runs past the adapter's end and the test fails.
        int item = 0;
        while (!embrace.equals(String.valueOf(items.getItem(item)))) {
            item++;
        }
        // No view is passed, and the item's position serves as both position and id.
        menu.getListView().performItemClick(null, item, item);

        Intent pick = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomInviteActivity.class.getName(), pick.getComponent().getClassName());
        RoomInviteActivity invite = Robolectric.buildActivity(RoomInviteActivity.class, pick).setup().get();
        View root = invite.getWindow().getDecorView();
        waitFor("the guest on the list", () -> findText(root, "房间游客") != null);
        View row = findText(root, "房间游客");
        // Climbs from the nick's text view up to its row in the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        StubApp.tap(row);
        // The room screen receives the picker's result code and data as the result for the pick
        // intent, which is how the chosen user reaches the seat logic.
        shadowOf(room).receiveResult(pick, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());

        // seats maps to uids, so the test passes when any seat holds the guest.
        waitFor("the guest on a seat", () -> RoomEndpoints.seats(store, me.uid()).containsValue(guest.uid()));
    }
}
