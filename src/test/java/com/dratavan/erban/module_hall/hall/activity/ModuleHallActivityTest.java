/*
 * Checks the hall home page and the server rules beneath it, both against the shared stub server.
 * The first test follows route 22 from the home screen into the hall page and joins the hall's
 * single group from its row. It then drives the page through a return from the chat and expects
 * the row to open the chat by its tid. The second test calls HTeamModel and HallModel directly as
 * one logged-in user. It checks each refusal message, the group and menu counts a plain member
 * gets, and that quitting the hall brings back the not-in-hall error.
 */
package com.dratavan.erban.module_hall.hall.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.HallEndpoints;
import stubs.server.Store;

/**
 * Job Y1 (hall home): route 22 opens the hall, its menu and group chats load, and joining a
 * public group opens its chat; back on the page its row shows the user in it and opens it; then
 * the rules the page rests on: who sees which groups and menus, internal groups, and leaving the hall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class ModuleHallActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The home screen, which the routes are followed from. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // getNextStartedActivity removes each intent, so the loop stops once the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    @Test
    public void joinAPublicGroupFromTheHallPage() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "星光厅");
        // One chat in the hall, created by the owner; its chatId is used below to check the join
        // on the server side.
        long chatId = HallEndpoints.createChat(store, hallId, owner.uid(), "大家的群", 1);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        HallEndpoints.addMember(store, hallId, me.uid(), HallEndpoints.ROLE_MEMBER);

        MainActivity main = home();
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleHallActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so that the page's lifecycle can be driven again after the chat
        // opens.
        ActivityController<ModuleHallActivity> page = Robolectric.buildActivity(ModuleHallActivity.class, next).setup();
        ModuleHallActivity hall = page.get();

        RecyclerView options = hall.findViewById(R.id.rv_option);
        // A plain member's menu holds exactly one option, the same count the model call in the
        // second test returns.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 1);
        RecyclerView groups = hall.findViewById(R.id.recycler_view);
        // The child count is waited on too, so that getChildAt(0) finds a laid-out row and not
        // null.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1);
        // the group's row: its name and its join button (the page's own create button is not in it)
        View row = groups.getChildAt(0);
        assertEquals("大家的群", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals(null, row.findViewById(R.id.tv_create_group));
        StubApp.tap(row.findViewById(R.id.tv_join));

        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent chat = shadowOf(hall).getNextStartedActivity();
        assertEquals(HallTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        // By the time the chat screen is started, the server already lists me in the chat.
        assertTrue(HallEndpoints.inChat(store, chatId, me.uid()));

        // The chat covers the hall page; back on it, the row shows me in the chat and opens it.
        page.pause().stop().restart().start().resume();
        waitFor(() -> groups.getChildCount() == 1
                && groups.getChildAt(0).findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
        // With the join button gone, a tap on the row itself is what opens the chat.
        StubApp.tap(groups.getChildAt(0));
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent again = shadowOf(hall).getNextStartedActivity();
        assertEquals(HallTeamMessageActivity.class.getName(), again.getComponent().getClassName());
        // The chat is addressed by the team's tid in the account extra, the same value the store's
        // tidOf gives.
        assertEquals(HallEndpoints.tidOf(store, chatId), again.getStringExtra("account"));
    }

    @Test
    public void groupsMenusAndLeavingFollowTheRole() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "月光厅");
        long open = HallEndpoints.createChat(store, hallId, owner.uid(), "公开群", 1);
        long internal = HallEndpoints.createChat(store, hallId, owner.uid(), "内部群", 2);
        // A second hall under a different uid, with an internal chat of its own, lets the test try
        // a group from outside my hall.
        long otherHall = HallEndpoints.createHall(store, owner.uid() + 100000, "别的厅");
        long foreign = HallEndpoints.createChat(store, otherHall, owner.uid() + 100000, "别的内部群", 2);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        assertEquals("你还没有加入厅",
                StubApp.awaitError(HTeamModel.get().getGroupChatList("")).getMessage());
        HallEndpoints.addMember(store, hallId, me.uid(), HallEndpoints.ROLE_MEMBER);

        // A member sees the public group only, and no income menu.
        List<HTeamInfo> list = StubApp.await(HTeamModel.get().getGroupChatList(""));
        assertEquals(1, list.size());
        assertEquals(open, list.get(0).getChatId());
        assertFalse(list.get(0).isInChat());
        // One menu for a member, matching the single option the hall page showed in the first
        // test.
        assertEquals(1, StubApp.await(HallModel.get().getHallMenusByUid(me.uid())).size());
        // An internal group of another hall is refused.
        assertEquals("内部群只有本厅成员可以加入",
                StubApp.awaitError(HTeamModel.get().joinHteam(foreign)).getMessage());
        // The hall's own internal group accepts me, and the join returns its tid; a second join of
        // the same group is refused as a duplicate.
        assertEquals(HallEndpoints.tidOf(store, internal), StubApp.await(HTeamModel.get().joinHteam(internal)));
        assertEquals("你已经在群里了", StubApp.awaitError(HTeamModel.get().joinHteam(internal)).getMessage());
        // Two members: the owner and me.
        assertEquals(2, StubApp.await(HallModel.get().getAllMembers(hallId, 1, 50)).getMembers().size());

        StubApp.await(HallModel.get().quit(me.uid()));
        assertEquals("你还没有加入厅",
                StubApp.awaitError(HallModel.get().getHallMenusByUid(me.uid())).getMessage());
    }
}
