/*
 * Robolectric tests for sharing a room. Each test puts an owner and an open room in the stub
 * server's store, logs a user in, and builds AVRoomActivity from the intent MainActivity starts.
 * It then opens the share sheet on the room fragment and checks what the stub server recorded. The
 * WeChat test checks the share report; the in-app test runs the friend picker, hands its result
 * back to the room activity, and checks the private message stored for the friend. Teardown
 * destroys the room activity and releases the shared room state between tests.
 */
package com.dratavan.erban.avroom.fragment;

import static com.dratavan.xchat_android_core.testing.StubApp.findText;
import static com.dratavan.xchat_android_core.testing.StubApp.roomScreen;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.UriProvider;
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

import java.util.List;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.RoomInviteEndpoints;
import stubs.server.ShareEndpoints;
import stubs.server.Store;

/**
 * Job E9 (share a room): nothing in the room opens its share sheet (BaseRoomFragment.showShareDialog
 * has no caller), so the sheet is opened as that method opens it; a platform share is reported to
 * the server, and an in-app share goes through the friend picker to the friend as a room card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomShareTest {

    /**
     * The stub server's data store, fetched again in each startApp; the accounts and rooms made
     * here are what the app's requests see.
     */
    private Store store;
    private Account owner;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        // The owner is only created in the store, never logged in, so each test logs in its own
        // user before entering the room.
        owner = store.createAccount(StubApp.newPhone(), "owner-pass1");
        RoomEndpoints.openRoom(store, owner.uid(), "分享房", RoomInfo.ROOMTYPE_HOME_PARTY);
    }

    /**
     * Set by shareSheet, so it stays null if a test fails before entering the room, which is why
     * teardown checks it.
     */
    private ActivityController<AVRoomActivity> roomController;

    @After
    public void leaveRoomState() {
        // the room screen ends with its test: left open, it still hears the next test's room events
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        // Without this, AvRoomDataManager's mCurrentRoomInfo could still be set from the last
        // test, and shareSheet's wait would pass before this test's room had loaded.
        AvRoomDataManager.get().release();
    }

    /** Enters the owner's room from the main screen and opens its share sheet. */
    private ShareDialog shareSheet(AVRoomActivity[] room) throws Exception {
        // Reads the current uid, so a user must be logged in before this is called.
        StubApp.chargedBefore(AuthModel.get().getCurrentUid()); // the room's recharge page is not what these tests are about
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        roomController = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        room[0] = roomController.get();
        waitFor("the room screen", () -> roomScreen(room[0].getSupportFragmentManager()) != null
                && AvRoomDataManager.get().mCurrentRoomInfo != null);
        roomScreen(room[0].getSupportFragmentManager()).showShareDialog();
        // getLatestDialog returns the dialog shown most recently, so the assertion checks that
        // showShareDialog itself showed a ShareDialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        return (ShareDialog) sheet;
    }

    @Test
    public void sharingTheRoomToWechatIsReported() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        ShareDialog sheet = shareSheet(new AVRoomActivity[1]);

        StubApp.tap(sheet.findViewById(R.id.tv_weixin));

        // The report reaches the store asynchronously, so the store is polled until it holds an
        // entry.
        waitFor("the share report", () -> !ShareEndpoints.sharesOf(store, me.uid()).isEmpty());
        ShareEndpoints.Share share = ShareEndpoints.sharesOf(store, me.uid()).get(0);
        assertEquals(String.valueOf(owner.uid()), share.targetUid);
        // The URL joins IM_SERVER_URL with the sharer and the room owner; for sharer 5 and owner 7
        // it ends in share_room.html?shareUid=5&uid=7.
        assertEquals(UriProvider.IM_SERVER_URL + "/modules/share/share_room.html?shareUid=" + me.uid() + "&uid=" + owner.uid(),
                share.shareUrl);
    }

    @Test
    public void aFriendPickedForAnInAppShareGetsTheRoomCard() throws Exception {
        Account friend = store.createAccount(StubApp.newPhone(), "friend-pass1");
        friend.setNick("分享好友");
        String phone = StubApp.newPhone();
        Account me = store.createAccount(phone, "me-pass2");
        // The follow is set in both directions before login, so the picker's friends tab can list
        // the friend.
        ChatEndpoints.setFollow(store, friend.uid(), me.uid(), true);
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        // Logs in through AuthModel with the pre-made account instead of loginNewUser, because the
        // follows must exist before that user is logged in.
        StubApp.await(AuthModel.get().login(phone, "me-pass2", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
        AVRoomActivity[] room = new AVRoomActivity[1];
        ShareDialog sheet = shareSheet(room);

        StubApp.tap(sheet.findViewById(R.id.tv_erban));

        // Robolectric only records the picker's intent, so the picker is built from that intent by
        // hand.
        Intent pick = shadowOf(room[0]).getNextStartedActivity();
        assertEquals(SelectFriendActivity.class.getName(), pick.getComponent().getClassName());
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        View root = select.getWindow().getDecorView();
        waitFor("the friend on the friends tab", () -> findText(root, "分享好友") != null);
        View row = findText(root, "分享好友");
        // Climbs from the nick's text view to the RecyclerView's direct child, the row whose
        // container takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        StubApp.tap(row.findViewById(R.id.container));
        // Picking a friend shows a confirm dialog held by the picker's dialog manager; confirming
        // is what sets the OK result.
        StubApp.tap(findText(select.getDialogManager().getDialog().getWindow().getDecorView(), "确定"));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Robolectric does not pass results back between activities, so the picker's result code
        // and intent are handed to the room activity by hand.
        shadowOf(room[0]).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        waitFor("the room card at the friend", () -> !RoomInviteEndpoints.p2p(store, me.uid(), friend.uid()).isEmpty());
        List<String> sent = RoomInviteEndpoints.p2p(store, me.uid(), friend.uid());
        // The message text doubles as the failure message; the card must name the room title and
        // the owner's uid.
        assertTrue(sent.get(0), sent.get(0).contains("分享房") && sent.get(0).contains(String.valueOf(owner.uid())));
    }
}
