/*
 * Runs the user search screen in Robolectric against the stub server, always opened from the home
 * screen's search button or from the friend picker. Tests create accounts in the server store, log
 * in as someone else, type a nick or number, tap search, and wait for result rows. From a row they
 * check the profile or room Intent, the search history shown on the next visit, and the picked uid
 * returned to the picker. openFromHome returns the controller, not the activity, so a test can run
 * the screen through pause, stop and destroy.
 */
package com.dratavan.erban.ui.search;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job D1: search users (and the room each is in) from the home page's search button, with the
 * search history kept for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The search screen as the home page's search button opens it. */
    private static ActivityController<SearchActivity> openFromHome() throws Exception {
        // The home screen is built from scratch for each visit; after idling, any activities it
        // started on its own are drained, so the next Intent read is the search button's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // Each getNextStartedActivity call pops one recorded Intent, so the empty loop ends once
        // the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        // The search button may only appear after some idling, so its presence is polled before
        // the tap.
        waitFor(() -> main.findViewById(R.id.iv_search) != null);
        StubApp.tap(main.findViewById(R.id.iv_search));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept so a test can run the rest
        // of the lifecycle later.
        return Robolectric.buildActivity(SearchActivity.class, next).setup();
    }

    @Test
    public void findsAUserByNickShowsTheirRoomAndKeepsTheKeyword() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        // The uid suffix makes the nick unique in the store, so exactly one result is expected.
        String nick = "寻人" + owner.uid();
        owner.setNick(nick);
        // The searcher is a different, freshly logged-in account, so the owner shows as someone
        // else.
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        ActivityController<SearchActivity> controller = openFromHome();
        SearchActivity search = controller.get();
        ((EditText) search.findViewById(R.id.search_edit)).setText(nick);
        StubApp.tap(search.findViewById(R.id.tv_search));

        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // Exactly one match; the room label is hidden because the owner is in no room.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(nick, ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_room).getVisibility());
        // a tap on the row opens the user's profile
        StubApp.tap(row.findViewById(R.id.container));
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());

        // the history is kept when the screen closes and shown at the next visit
        controller.pause().stop().destroy();
        // Once the first screen is destroyed, a second visit from home must show the history list
        // holding just the searched nick.
        SearchActivity again = openFromHome().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.cl_search_history_container).getVisibility());
        RecyclerView history = again.findViewById(R.id.rv_search_history);
        assertEquals(java.util.Collections.singletonList(nick), ((SearchHistoryAdapter) history.getAdapter()).getData());
    }

    @Test
    public void aUserInARoomCanBeFollowedIntoIt() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        owner.setNick("房主" + owner.uid());
        // The owner opens a room on the server, but is not in it until the request below.
        RoomEndpoints.openRoom(store, owner.uid(), "派对", 3);
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // the owner's own app enters the room
        String ticket = store.issueTicket(store.issueAccessToken(owner.uid()));
        // Enters the room the way the owner's app would, with a GET to userroom/in carrying a
        // ticket issued from the owner's access token; the stream is only opened and closed to
        // send the request.
        new URL(StubApp.server().baseUrl() + "userroom/in?roomUid=" + owner.uid() + "&ticket=" + ticket)
                .openStream().close();
        assertTrue(RoomEndpoints.isInRoom(store, owner.uid(), owner.uid()));

        SearchActivity search = openFromHome().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(owner.erbanNo()));
        StubApp.tap(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // The room label on the first row; with the owner now inside their room, tapping it must
        // start AVRoomActivity.
        View room = list.getChildAt(0).findViewById(R.id.tv_room);
        StubApp.tap(room);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job D2: pick a recipient (a family invite) through search, from the friend picker. */
    @Test
    public void pickingARecipientReturnsThemToThePicker() throws Exception {
        // Job D2: the friend is found through search by erbanNo instead of being listed in the
        // picker, and the pick is returned as the search screen's result.
        Account friend = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        friend.setNick("受邀" + friend.uid());
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectFriendActivity.class)
                .putExtra("key_type", 4).putExtra("KEY_SECOND_OPERATOR", 101);
        SelectFriendActivity picker = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();

        // the picker's search action
        SearchActivity.startForResult(picker, 101);
        // The picker's search action is the started Intent recorded by its shadow, and the search
        // screen is built from it.
        Intent next = shadowOf(picker).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(friend.erbanNo()));
        StubApp.tap(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // The row's container id comes from the uikit module's R, not the app's.
        StubApp.tap(list.getChildAt(0).findViewById(com.netease.nim.uikit.R.id.container));
        // Picking opens a confirm dialog; button1 is its positive button.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The pick comes back as an OK result with the friend's uid as a string extra, and the
        // search screen finishes.
        assertEquals(String.valueOf(friend.uid()), shadowOf(search).getResultIntent().getStringExtra("EXTRA_TARGET_UID"));
    }
}
