/*
 * One Robolectric test has the owner of a new room reach RoomManagerListActivity through the
 * room's more dialog and remove the only manager by tapping its row. Per-test setup starts the
 * app, and teardown releases the room data manager. The test creates the manager's account on the
 * stub store, opens and enters the room, and sets the role through AvRoomModel before opening the
 * list. Success is read from the list emptying after the tap.
 */
package com.dratavan.erban.avroom.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRoleOpt;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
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

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job F4: in my own room, the more panel's manager entry lists my room's managers; a tap on one
 * takes the manager role away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomManagerListActivityTest {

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

    @Test
    public void f4_theManagerListShowsMyManagersAndATapRemovesOne() throws Exception {
        Store store = StubApp.server().store();
        Account helper = store.createAccount(StubApp.newPhone(), "secret2");
        helper.setNick("小管家");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        RoomEndpoints.openRoom(store, me.uid(), "我的房间", RoomInfo.ROOMTYPE_HOME_PARTY);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Only the store's record of me in my room is awaited here; the role call below needs me
        // inside the room.
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        // made a manager earlier from the user's card in the room
        StubApp.await(AvRoomModel.get().setMemberRole(helper.uid(), RoomRoleOpt.OptManager, true));

        // A one-element array lets the polling lambda keep the fragment it finds, since a lambda
        // cannot assign a local variable.
        BaseRoomFragment[] screen = new BaseRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(room.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && screen[0].getView() != null);
        StubApp.tap(screen[0].getView().findViewById(R.id.room_more));
        RoomMoreDialog[] more = new RoomMoreDialog[1];
        // The more dialog is looked up as a child fragment of the room fragment and counts as open
        // only once it has a view.
        waitFor(() -> (more[0] = StubApp.findFragment(screen[0].getChildFragmentManager(), RoomMoreDialog.class)) != null
                && more[0].getView() != null);
        StubApp.tap(more[0].getView().findViewById(R.id.tv_manager));

        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomManagerListActivity.class.getName(), next.getComponent().getClassName());
        RoomManagerListActivity managers = Robolectric.buildActivity(RoomManagerListActivity.class, next).setup().get();
        // The list is the first child of the activity's content view; its items are read back as
        // plain strings, here the manager's nick.
        ListView list = (ListView) ((android.view.ViewGroup) managers.findViewById(android.R.id.content)).getChildAt(0);
        // Polls until the list has loaded exactly one row, the helper.
        waitFor(() -> list.getCount() == 1);
        assertEquals("小管家", list.getAdapter().getItem(0));

        // The click gets the row view the adapter makes for position 0, and the list must then
        // empty as the role is removed.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> list.getCount() == 0);
    }
}
