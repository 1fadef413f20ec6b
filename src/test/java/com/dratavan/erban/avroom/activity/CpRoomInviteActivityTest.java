/*
 * Robolectric tests follow the owner of a CP room from the room screen, through the operation
 * panel, into the room limit dialog. They then check the stub server for either a saved
 * friends-only limit or an invite plus the room card sent to the friend. Setup creates two
 * accounts on the stub store that follow each other, logs in as the owner and opens a CP room for
 * that owner. roomLimit then starts the room screen from the main activity and walks the panel to
 * the dialog. The store, both accounts and the room screen controller are shared across methods,
 * and teardown destroys that screen before releasing the room data manager.
 */
package com.dratavan.erban.avroom.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.findText;
import static com.dratavan.xchat_android_core.testing.StubApp.roomScreen;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.dialog.RoomLimitDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.RoomAdminEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.RoomInviteEndpoints;
import stubs.server.Store;

/**
 * Job E13 (CP room limit and invite): the owner of a CP room opens the operation panel from the
 * room's bottom bar, picks "进房限制" and either lets only friends in or goes on to invite friends
 * (CpRoomInviteActivity), who get the room card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class CpRoomInviteActivityTest {

    private Store store;
    private Account me;
    private Account friend;
    /**
     * Built by roomLimit and kept so teardown can take the room screen through pause, stop and
     * destroy; it stays null in a test that never enters the room.
     */
    private ActivityController<AVRoomActivity> roomScreenController;
    private AVRoomActivity room;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        friend = store.createAccount(StubApp.newPhone(), "friend-pass1");
        friend.setNick("CP好友");
        String phone = StubApp.newPhone();
        me = store.createAccount(phone, "me-pass1");
        // the owner takes a mic on entering; the mic shows its nick and avatar
        me.setNick("CP房主");
        me.setAvatar("http://img/me.png");
        // Both directions are set, so each account follows the other; the invite list is later
        // expected to show the friend's nick.
        ChatEndpoints.setFollow(store, friend.uid(), me.uid(), true);
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        StubApp.await(AuthModel.get().login(phone, "me-pass1", null, null));
        // No screen is built until the logged-in user's info has arrived, bounded by
        // StubApp.DEADLINE_MILLIS.
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what these tests are about
        // The room exists on the store before the app enters it, and its type is CP, the kind
        // whose panel offers the room limit.
        RoomEndpoints.openRoom(store, me.uid(), "我的CP房", RoomInfo.ROOMTYPE_CP);
    }

    @After
    public void leaveRoomState() {
        // the room screen ends with its test, or its seats are laid out again in the next test
        if (roomScreenController != null && !room.isDestroyed()) {
            roomScreenController.pause().stop().destroy();
        }
        // Released after every test, whether or not a room screen was built, so room state held by
        // the manager does not carry into the next test.
        AvRoomDataManager.get().release();
    }

    /**
     * Climbs from a view to the ancestor whose parent is a RecyclerView, that is, the list row
     * that holds it. The view must sit inside a RecyclerView, or the climb runs past the root and
     * ends in an exception.
     */
    static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Enters my CP room, opens the operation panel from the bottom bar and taps "进房限制". */
    private RoomLimitDialog roomLimit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        // The room screen is built from the intent that AVRoomActivity.start fired from
        // MainActivity, so it gets the same extras the app would pass.
        roomScreenController = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        room = roomScreenController.get();
        // The bottom bar is not tapped until all three hold: the store has me in my own room, the
        // room fragment is attached, and the data manager sees me as owner.
        waitFor("my room", () -> RoomEndpoints.isInRoom(store, me.uid(), me.uid())
                && roomScreen(room.getSupportFragmentManager()) != null && AvRoomDataManager.get().isRoomOwner());
        StubApp.tap(roomScreen(room.getSupportFragmentManager()).getView().findViewById(R.id.icon_room_send_magic));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof RoomOperationDialog);
        View panelRoot = panel.getWindow().getDecorView();
        // The option rows can fill in after the panel shows, so the label is polled for rather
        // than read once.
        waitFor("the room limit option", () -> findText(panelRoot, "进房限制") != null);
        // itemOf turns the label into its list row, and the row, not the label, is what gets
        // tapped.
        StubApp.tap(itemOf(findText(panelRoot, "进房限制")));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof RoomLimitDialog);
        // the dialog's binding hands it its click listener on the next frame
        StubApp.idle();
        return (RoomLimitDialog) limit;
    }

    @Test
    public void theOwnerLetsOnlyFriendsIn() throws Exception {
        // tv_friend is the friends-only choice; it must lead to the 设置成功 toast and to the store
        // keeping the limit type isFriend.
        StubApp.tap(roomLimit().findViewById(R.id.tv_friend));

        waitFor("the saved limit", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("isFriend", RoomAdminEndpoints.limitType(store, me.uid()));
    }

    @Test
    public void theOwnerInvitesAFriendWhoGetsTheRoomCard() throws Exception {
        StubApp.tap(roomLimit().findViewById(R.id.tv_invite));

        // The invite choice starts CpRoomInviteActivity from the room screen, and the page is
        // built from that very intent.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(CpRoomInviteActivity.class.getName(), next.getComponent().getClassName());
        CpRoomInviteActivity invite = Robolectric.buildActivity(CpRoomInviteActivity.class, next).setup().get();
        View root = invite.getWindow().getDecorView();
        waitFor("the friend on the list", () -> findText(root, "CP好友") != null);
        // Tapping the row's container selects the friend, and the 邀请 button then sends the invite
        // for that selection.
        StubApp.tap(itemOf(findText(root, "CP好友")).findViewById(R.id.container));
        StubApp.tap(findText(root, "邀请"));

        // The waits run in order: the store lists the friend among my invitees, a peer-to-peer
        // entry from me to the friend exists, and the invite page finishes; the toast is read only
        // after all three.
        waitFor("the invite on the server", () -> RoomInviteEndpoints.invited(store, me.uid()).contains(friend.uid()));
        waitFor("the room card at the friend", () -> !RoomInviteEndpoints.p2p(store, me.uid(), friend.uid()).isEmpty());
        waitFor("the invite page to close", invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
    }
}
