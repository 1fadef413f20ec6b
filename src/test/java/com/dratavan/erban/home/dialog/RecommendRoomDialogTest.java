/*
 * Seeds a room that the server recommends to new users, logs in a new user with gender 1, and
 * opens the main screen. The test then waits for RecommendRoomDialog and checks which picture it
 * shows for that gender. Tapping "go room" must dismiss the dialog and start AVRoomActivity for
 * the recommended room's owner.
 */
package com.dratavan.erban.home.dialog;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Account;
import stubs.server.HomeEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job C8: the main screen shows a new user the room the server recommends (with the picture for
 * the user's gender); "go room" enters it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RecommendRoomDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void c8_aNewUserIsShownTheRecommendedRoomAndGoesIn() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        // The owner's room is opened first, so the recommendation refers to a live room.
        RoomEndpoints.openRoom(store, owner.uid(), "新人房", 3);
        HomeEndpoints.addRoomForNewUsers(store, owner.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The gender is changed in the store, so the client's user info is refreshed and awaited
        // before the main screen reads it.
        me.setGender(1);
        StubApp.await(UserModel.get().updateCurrentUserInfo());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the newest dialog is a RecommendRoomDialog and is showing, since it appears
        // only after the main screen's requests return.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecommendRoomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        RecommendRoomDialog dialog = (RecommendRoomDialog) ShadowDialog.getLatestDialog();
        ImageView content = dialog.findViewById(R.id.iv_content);
        // A user with gender 1 is shown the girls picture; the check compares the resource id the
        // drawable was created from.
        assertEquals(R.mipmap.bg_recommend_room_girls, shadowOf(content.getDrawable()).getCreatedFromResId());

        StubApp.tap(dialog.findViewById(R.id.tv_go_room));
        assertFalse(dialog.isShowing());
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is identified by the owner's uid in "ROOM_UID".
        assertEquals(owner.uid(), room.getLongExtra("ROOM_UID", 0));
    }
}
