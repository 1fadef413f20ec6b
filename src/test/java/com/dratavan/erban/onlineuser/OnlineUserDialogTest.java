package com.dratavan.erban.onlineuser;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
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

    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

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
        TextView id = screen.getView().findViewById(R.id.room_id);
        TextView count = screen.getView().findViewById(R.id.room_nums);
        waitFor(() -> id.getText().toString().startsWith("ID") && count.length() > 0 && StubApp.onScreen(count));
        int[] idAt = new int[2], countAt = new int[2];
        id.getLocationOnScreen(idAt);
        count.getLocationOnScreen(countAt);
        assertTrue(id.getText() + " ends at " + (idAt[0] + id.getWidth()) + ", the count starts at " + countAt[0],
                idAt[0] + id.getWidth() < countAt[0]);
        assertTrue(AVRoomActivityTest.lowestContrast(count) >= 4.5);
        StubApp.tap(count);
        OnlineUserDialog[] panel = new OnlineUserDialog[1];
        waitFor(() -> (panel[0] = StubApp.findFragment(screen.getChildFragmentManager(), OnlineUserDialog.class)) != null
                && panel[0].getView() != null);
        return panel[0];
    }

    @Test
    public void f8_theOnlinePanelListsTheUsersInTheRoomAndOpensACard() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        me.setNick("在线的我");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        AVRoomActivity room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        BaseRoomFragment[] screen = new BaseRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(room.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && screen[0].getView() != null);

        OnlineUserDialog[] panel = {countOpensTheOnlineList(screen[0])};
        waitFor(() -> withText(panel[0].getView(), "在线的我") != null);

        View row = withText(panel[0].getView(), "在线的我");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        StubApp.tap(row);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
    }
}
