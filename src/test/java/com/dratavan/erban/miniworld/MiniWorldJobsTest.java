/*
 * Robolectric tests that drive the mini world screens against a shared stub server while logged
 * in, and check each result both on screen and in the server's store. Each test seeds data either
 * straight into the store (accounts, worlds, categories, rooms) or through the app's models. It
 * then builds MainActivity and routes to a screen. Each next screen is built from the intent that
 * the previous activity's shadow recorded, so the chain of `getNextStartedActivity` calls must
 * follow the order of the taps. The private helpers locate a world in the home list, tap the one
 * visible removal icon, and gather clickable views in tree order.
 */
package com.dratavan.erban.miniworld;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.miniworld.activity.MiniWorldActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldEditActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldMainActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldMemberListActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldSearchActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldTeamMessageActivity;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import stubs.server.Account;
import stubs.server.MiniWorldEndpoints;
import stubs.server.RoomEndpoints;

/**
 * Jobs P1 (the mini world home lists a category's worlds and a tap opens the world's page), P2
 * (join an open world from its page, which says the join succeeded), P3 (the owner renames the world from its page's menu), P4 (the owner removes a member from the member list, or from the group chat's list only) and P5
 * (search worlds by name) and P6 (a member opens the world's group chat, whose bar lists the world's parties), logged in, from the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MiniWorldJobsTest {

    /**
     * Runs once for the class before any test's app start, so every test talks to the same stub
     * server, whose store and base URL later calls reach through `StubApp.server()`.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Each test starts from a freshly started app, so the login each test makes governs the
     * session it sees.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Gives the world data held in the server's store; called anew at each use, yet every call
     * reads the same store.
     */
    private static MiniWorldEndpoints.Worlds worlds() throws Exception {
        return MiniWorldEndpoints.Worlds.of(StubApp.server().store());
    }

    /**
     * The owner is created in the store and never logged in, so the test's logged-in user stays a
     * visitor. Each world gets its own category named from the owner's uid (uid 1001 gives
     * "分类1001"), so tests never share a category.
     */
    private static long world(String name) throws Exception {
        Account owner = StubApp.server().store().createAccount(StubApp.newPhone(), "secret0");
        return worlds().createWorld(owner.uid(), name, worlds().addCategory("分类" + owner.uid()));
    }

    @Test
    public void theMiniWorldHomeListsWorldsAndATapOpensThePage() throws Exception {
        // Created before login, so the user logged in next is not this world's owner.
        long worldId = world("首页的小世界");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity this route starts is built below as the mini world home.
        RouterHelper.routeTo(main, 47, "");
        MiniWorldMainActivity home = Robolectric.buildActivity(MiniWorldMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda store the found position for the lines after the
        // wait.
        int[] position = {-1};
        // The assignment inside the condition keeps polling until the loaded list holds this
        // world; -1 means not yet.
        waitFor(() -> (position[0] = positionOf(list, worldId)) >= 0);
        // RecyclerView binds only rows near the viewport, so the list scrolls first and then waits
        // for the row's view holder to exist.
        list.scrollToPosition(position[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(position[0]) != null);
        // the world's card shows its name; a tap on the card opens the world's page
        View card = list.findViewHolderForAdapterPosition(position[0]).itemView;
        assertEquals("首页的小世界", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        StubApp.tap(card);

        // The tap must record a start of the guest page that carries the world id as a string
        // extra under "world_id".
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MiniWorldGuestPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(worldId), started.getStringExtra("world_id"));

        // the home's first card opens the worlds' tabs; my tab (I am in no world) says so, and its button goes to the square
        list.scrollToPosition(0);
        // The first adapter position is the card that leads to the tabs, so it must be bound
        // before it can be tapped.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        StubApp.tap(list.findViewHolderForAdapterPosition(0).itemView);
        MiniWorldActivity tabs = Robolectric.buildActivity(MiniWorldActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = tabs.findViewById(R.id.view_pager);
        // The indicator's tab titles appear only after loading, so the test waits for "我的" before
        // tapping it.
        waitFor(() -> StubApp.findText(tabs.findViewById(R.id.magic_indicator), "我的") != null);
        StubApp.tap(StubApp.findText(tabs.findViewById(R.id.magic_indicator), "我的"));
        // the pages slide over frame by frame (computeScroll runs with each frame drawn)
        TextView[] empty = new TextView[1];
        // Robolectric draws no frames, so each poll calls `computeScroll` to advance the slide. A
        // scrollX of 0 means the pager rests on page 0, and only then is the empty-state text
        // searched for and checked on screen.
        waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == 0 && (empty[0] = StubApp.findText(pager, "还没加入世界哦  前往世界广场逛逛吧")) != null && StubApp.onScreen(empty[0]);
        });
        // The empty-state text must reach at least a 4.5:1 contrast against its background.
        assertTrue(AVRoomActivityTest.lowestContrast(empty[0]) >= 4.5);
        // This button should move the pager to index 1, the "推荐" tab.
        StubApp.tap(StubApp.findText(pager, "去世界广场"));
        // the tabs run 我的, 推荐 (all worlds), then the categories
        waitFor(() -> {
            pager.computeScroll();
            // With page 1 fully in view, scrollX equals one pager width, for example 1080 for a
            // pager that is 1080 pixels wide.
            return pager.getCurrentItem() == 1 && pager.getScrollX() == pager.getWidth();
        });
    }

    /**
     * Returns the adapter position of the world, or -1 while no adapter is set or the world is not
     * loaded yet. Items are `MiniWorldMainItemInfo` wrappers, and only wrappers holding a
     * `MiniWorldInfo` are compared, so other cards such as the first one are skipped.
     */
    private static int positionOf(RecyclerView list, long worldId) {
        if (list.getAdapter() == null) {
            return -1;
        }
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object item = ((MiniWorldMainItemInfo) data.get(i)).getData();
            if (item instanceof MiniWorldInfo && ((MiniWorldInfo) item).getId() == worldId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aVisitorJoinsTheWorldFromItsPage() throws Exception {
        long worldId = world("可加入的小世界");
        // The returned account supplies the uid whose membership is checked in the store.
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Routes with the world id as a string; the started activity is built as that world's
        // guest page.
        RouterHelper.routeTo(main, 49, String.valueOf(worldId));
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView nick = page.findViewById(R.id.tv_world_nick);
        // The name appears once the page's detail has loaded; tapping join before then could act
        // on an empty page.
        waitFor(() -> "可加入的小世界".equals(nick.getText().toString()));

        StubApp.tap(page.findViewById(R.id.tv_world_bottom_add));
        // Membership is read back from the server store. Checked exceptions from `worlds()` are
        // wrapped because the condition cannot throw them.
        waitFor(() -> {
            try {
                return worlds().isMember(worldId, me.uid());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // an open world needs no approval: the page says the join succeeded
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_world_dialog_message) != null
                && "可加入的小世界".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_world_dialog_message)).getText()));
        // With no approval needed, the "审核中" toast must not have shown.
        assertFalse(ShadowToast.showedToast("审核中"));
    }

    @Test
    public void searchFindsAWorldByName() throws Exception {
        // The world is in the store before the search runs, so one server query can find it.
        world("搜索用的小世界");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 47, "");
        MiniWorldMainActivity home = Robolectric.buildActivity(MiniWorldMainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the search action of the home's title bar
        StubApp.tap(StubApp.findText(home.findViewById(R.id.title_bar), "搜索"));
        // The search screen is the activity that the title bar's "搜索" action started.
        MiniWorldSearchActivity search = Robolectric.buildActivity(MiniWorldSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("搜索用的");
        // Only a leading part of the name is typed, so the search must match partial names.
        StubApp.tap(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Waits for the first result row and takes row 0 as this world; no other world's name in
        // this class starts with "搜索用的".
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("搜索用的小世界", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theOwnerRemovesAMemberFromTheMemberList() throws Exception {
        // The owner's phone is kept so the owner can log back in after the member's login replaces
        // the session.
        String ownerPhone = StubApp.newPhone();
        Account owner = StubApp.loginNewUser(ownerPhone, "secret1");
        long worldId = worlds().createWorld(owner.uid(), "有成员的小世界", worlds().addCategory("成员" + owner.uid()));
        Account member = StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        // The member joins through the app's model while logged in as the member.
        StubApp.await(MiniWorldModel.getInstance().joinWorld(worldId, member.uid()));
        // Logging back in as the owner, then waiting for the owner's user info, makes the page
        // load with the owner's controls.
        StubApp.await(AuthModel.get().login(ownerPhone, "secret1", null, null));
        StubApp.awaitLoginUserInfo(owner.uid(), StubApp.DEADLINE_MILLIS);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 49, String.valueOf(worldId));
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "有成员的小世界".equals(((TextView) page.findViewById(R.id.tv_world_nick)).getText().toString()));
        // The member entry of the page's bottom bar opens the world's member list.
        StubApp.tap(page.findViewById(R.id.layout_world_bottom_member));
        MiniWorldMemberListActivity members = Robolectric.buildActivity(MiniWorldMemberListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler_view);
        // Only the member's row offers removal; the owner's does not.
        removeTheMemberShowingRemoval(list);
        // The removal must reach the server: the condition polls the store until the member is
        // gone.
        waitFor(() -> {
            try {
                return !worlds().isMember(worldId, member.uid());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theOwnerRemovesAMemberFromTheGroupChatOnly() throws Exception {
        String ownerPhone = StubApp.newPhone();
        Account owner = StubApp.loginNewUser(ownerPhone, "secret1");
        // One `Worlds` instance is reused, and the lambda below reads it.
        MiniWorldEndpoints.Worlds data = worlds();
        long worldId = data.createWorld(owner.uid(), "有群聊的小世界", data.addCategory("群聊" + owner.uid()));
        Account member = StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        StubApp.await(MiniWorldModel.getInstance().joinWorld(worldId, member.uid()));
        // The detail is fetched as the member because it carries the world's chat id, which the
        // member needs to join the chat.
        MiniWorldDetailInfo detail = StubApp.await(MiniWorldModel.getInstance()
                .getWorldDetailInfo(String.valueOf(worldId), String.valueOf(member.uid())));
        StubApp.await(MiniWorldModel.getInstance().joinGroupChat(detail.getChatId(), member.uid()));
        StubApp.await(AuthModel.get().login(ownerPhone, "secret1", null, null));
        StubApp.awaitLoginUserInfo(owner.uid(), StubApp.DEADLINE_MILLIS);

        // the group chat's member list (type 1), opened as the world's own list is
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the member list for the chat id with type 1, which lists the group chat's members
        // instead of the world's.
        MiniWorldMemberListActivity.start(main, String.valueOf(detail.getChatId()), true, (byte) 1);
        MiniWorldMemberListActivity members = Robolectric.buildActivity(MiniWorldMemberListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler_view);
        removeTheMemberShowingRemoval(list);
        // the member leaves the chat and stays in the world
        waitFor(() -> !data.isChatMember(worldId, member.uid()));
        assertTrue(data.isMember(worldId, member.uid()));
    }

    /** Taps removal on the row that offers it and confirms. */
    private static void removeTheMemberShowingRemoval(RecyclerView list) throws Exception {
        // Scans the bound rows until one shows a visible removal icon. If several do, the last one
        // wins; the callers rely on the owner's row having no visible icon.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View remove = list.getChildAt(i).findViewById(R.id.iv_member_remove);
                if (remove != null && remove.getVisibility() == View.VISIBLE) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The tap is expected to open a confirmation dialog; `button1` is that dialog's positive
        // button.
        StubApp.tap(row[0].findViewById(R.id.iv_member_remove));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /**
     * Collects views with click listeners depth first, each parent before its children, so the
     * list's last entry is the last clickable view in layout order.
     */
    private static void clickables(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickables(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void theOwnerRenamesTheWorldFromItsMenu() throws Exception {
        // The owner is the logged-in user, so the page opens with the owner's menu.
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long worldId = worlds().createWorld(owner.uid(), "旧名字", worlds().addCategory("编辑" + owner.uid()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 49, String.valueOf(worldId));
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "旧名字".equals(((TextView) page.findViewById(R.id.tv_world_nick)).getText().toString()));

        // The title bar's last action is "more", which opens the owner's menu.
        List<View> actions = new java.util.ArrayList<>();
        // The last clickable view found under the title bar is taken as the "more" action.
        clickables(page.findViewById(R.id.title_bar), actions);
        StubApp.tap(actions.get(actions.size() - 1));
        // The owner's menu is a PopupWindow, found as the latest one shown through the
        // application's shadow.
        StubApp.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_world_guest_page_edit));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MiniWorldEditActivity.class.getName(), intent.getComponent().getClassName());
        MiniWorldEditActivity edit = Robolectric.buildActivity(MiniWorldEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etv_world_edit_name)).setText("新名字");
        // joining now needs my approval: one choice of the two stays checked
        StubApp.tap(edit.findViewById(R.id.rb_world_edit_permission_limited));
        assertFalse(((RadioButton) edit.findViewById(R.id.rb_world_edit_permission_unlimited)).isChecked());
        StubApp.tap(edit.findViewById(R.id.tv_world_edit_save));
        // The saved state is read back through the model as the owner; the new name and the set
        // agree flag together confirm both edits reached the server.
        waitFor(() -> {
            try {
                MiniWorldDetailInfo saved = StubApp.await(MiniWorldModel.getInstance()
                        .getWorldDetailInfo(String.valueOf(worldId), String.valueOf(owner.uid())));
                return "新名字".equals(saved.getName()) && saved.isAgreeFlag();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aMemberOpensTheWorldsGroupChat() throws Exception {
        // The host is created only in the store and never logs in; his nick is what his party row
        // must show.
        Account host = StubApp.server().store().createAccount(StubApp.newPhone(), "secret0");
        host.setNick("派对主人");
        long worldId = worlds().createWorld(host.uid(), "群聊的小世界", worlds().addCategory("分类" + host.uid()));
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // My nick is set on my store account so that my party row reads "我的派对".
        me.setNick("我的派对");
        StubApp.await(MiniWorldModel.getInstance().joinWorld(worldId, me.uid()));
        MiniWorldDetailInfo detail = StubApp.await(MiniWorldModel.getInstance()
                .getWorldDetailInfo(String.valueOf(worldId), String.valueOf(me.uid())));
        StubApp.await(MiniWorldModel.getInstance().joinGroupChat(detail.getChatId(), me.uid()));
        // the host and I each have a party on in the world
        URL open = new URL(StubApp.server().baseUrl() + "world/room/modeOpen?worldId=" + worldId + "&ticket="
                + StubApp.server().store().issueTicket(StubApp.server().store().issueAccessToken(host.uid())));
        // The host opens his party in the world over HTTP with a ticket issued from his own access
        // token, because the app is logged in as me.
        HttpURLConnection connection = (HttpURLConnection) open.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        // My party opens through the app's model, which makes two parties in the world.
        StubApp.await(MiniWorldModel.getInstance().roomWorldModeOpen(me.uid(), worldId));
        // the host's party is his room, which he is in, and his avatar is a picture of the server's
        host.setAvatar(StubApp.server().baseUrl() + "blindDate/match.png");
        // The avatar URL must be set before loading, because the party row later has to load this
        // picture.
        RoomEndpoints.openRoom(StubApp.server().store(), host.uid(), "派对主人的房间", 3);
        // The host enters his own room, so his row counts one person online while mine counts
        // none.
        URL in = new URL(StubApp.server().baseUrl() + "userroom/in?roomUid=" + host.uid() + "&ticket="
                + StubApp.server().store().issueTicket(StubApp.server().store().issueAccessToken(host.uid())));
        HttpURLConnection entering = (HttpURLConnection) in.openConnection();
        entering.setRequestMethod("POST");
        assertEquals(200, entering.getResponseCode());

        // The chat opens from the world's guest page, the same way a member reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 49, String.valueOf(worldId));
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "群聊的小世界".equals(((TextView) page.findViewById(R.id.tv_world_nick)).getText().toString()));
        StubApp.tap(page.findViewById(R.id.layout_world_bottom_chat));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MiniWorldTeamMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The chat is opened for the world's team id, passed as the "account" extra.
        assertEquals(detail.getTid(), intent.getStringExtra("account"));
        MiniWorldTeamMessageActivity chat = Robolectric.buildActivity(MiniWorldTeamMessageActivity.class, intent).setup().get();
        // Draining the main looper runs any work posted during setup, so a screen that closes
        // itself would already be finishing here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, chat.isFinishing());
        // no topic was set: the theme line does not read "null"
        waitFor(() -> StubApp.onScreen(chat.findViewById(R.id.rl_tips_party)));
        // The chat's theme line must not read "null" when no topic was set.
        assertFalse(((TextView) chat.findViewById(R.id.tv_mini_world_group_theme)).getText().toString().contains("null"));

        // the bar over the chat opens the parties: each row reads as its party (my nick in the code's
        // red on the owner's black ground), and 加入 on the host's enters its room
        View bar = chat.findViewById(R.id.rl_tips_party);
        // The bar appears only after the party count has loaded.
        waitFor(() -> StubApp.onScreen(bar));
        // the bar reads as the parties' count alone
        assertEquals(Arrays.asList("2人正在派对"), StubApp.shownTexts(bar));
        assertTrue(AVRoomActivityTest.lowestContrast(StubApp.findText(bar, "2人正在派对")) >= 4.5);
        // Tapping the bar opens a dialog fragment tagged "dialog_audio_party". The wait below
        // holds until its list shows both parties.
        StubApp.tap(bar);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("dialog_audio_party") != null
                && (list[0] = chat.getSupportFragmentManager().findFragmentByTag("dialog_audio_party").getView()
                .findViewById(R.id.recycler_view)).getChildCount() == 2);
        // For each party row, the texts must be the nick, the online count ("1在线" for the host,
        // who is in his room, "0在线" for me), then "加入", and each must reach a 4.5:1 contrast.
        for (String nick : new String[]{"派对主人", "我的派对"}) {
            View row = list[0].findContainingItemView(AVRoomActivityTest.shownWhole(list[0], nick));
            assertEquals(Arrays.asList(nick, nick.equals("派对主人") ? "1在线" : "0在线", "加入"), StubApp.shownTexts(row));
            for (String text : StubApp.shownTexts(row)) {
                TextView shown = AVRoomActivityTest.shownWhole(row, text);
                assertTrue(text + " at 4.5:1", shown != null && AVRoomActivityTest.lowestContrast(shown) >= 4.5);
            }
        }
        // the host's row shows his picture (pink at its middle)
        android.widget.ImageView head = list[0].findContainingItemView(AVRoomActivityTest.shownWhole(list[0], "派对主人")).findViewById(R.id.img_head);
        // Waits for the loaded bitmap, then compares its center pixel, at half its width and
        // height, with the expected pink. Before the image arrives the drawable is not a
        // BitmapDrawable.
        waitFor(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) head.getDrawable())
                .getBitmap().getPixel(head.getDrawable().getIntrinsicWidth() / 2, head.getDrawable().getIntrinsicHeight() / 2) == 0xFFF5A3C0);
        // Tapping "加入" on the host's row must start the room screen for his room.
        StubApp.tap(StubApp.findText(list[0].findContainingItemView(AVRoomActivityTest.shownWhole(list[0], "派对主人")), "加入"));
        Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room's uid travels as the long extra "ROOM_UID". The default of 0 cannot equal the
        // host's uid, so a missing extra fails the check.
        assertEquals(host.uid(), room.getLongExtra("ROOM_UID", 0));
    }
}
