/*
 * Drives the hall's group-chat screens against the stub server. It covers creating a group from
 * the hall page, the member picker for a new group, and sending and receiving in a group chat. It
 * also covers muting, removing, promoting and inviting members from the group's info page. Each
 * test seeds its own hall, chat and accounts in the server's store and enters the screens through
 * helpers that chain started intents: home, then route 22 or the chat, then the info page. Results
 * are checked in the store or, for chat messages, through the IM server's history as another
 * member reads it. The file's own waitFor reports toasts, logged errors and busy io threads on
 * timeout.
 */
package com.dratavan.erban.module_hall.team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.module_hall.hall.activity.ModuleHallActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonParser;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.HallEndpoints;
import stubs.server.SocialEndpoints;
import stubs.server.Store;

/**
 * Jobs Y9 (create a group chat from the hall page), Y10 (talk in a group chat) and Y12 (ban,
 * remove, set a manager and invite group members from the group's info); each test has its own
 * hall and users.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HallTeamActivitiesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Polls the condition until StubApp.DEADLINE_MILLIS of wall-clock time has passed. It then
     * fails with the last toast, the last logged error and the stacks of busy io threads, so a
     * hang shows what it was waiting on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast()
                        + "; last logged error: " + lastLoggedError() + "; busy io threads: " + busyIoThreads());
            }
            // idleFor runs the main looper's tasks that fall due within the next 20 ms of its
            // clock, so posted and delayed UI work moves on. The sleep gives real time to the
            // background threads talking to the stub server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** What the app last logged as an error (a subscriber's failure, say), Glide's misses aside. */
    private static String lastLoggedError() {
        String last = null;
        // Every log entry is scanned and the last match is kept. A match is any entry with a
        // throwable whose tag does not start with Glide, or any EventBus entry with or without
        // one. The text is cut to 300 characters; with no match the result is null.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((item.throwable != null && !item.tag.startsWith("Glide")) || "EventBus".equals(item.tag)) {
                String text = item.tag + ": " + item.msg + " " + item.throwable;
                last = text.substring(0, Math.min(300, text.length()));
            }
        }
        return last;
    }

    /** Where RxJava's io threads that are not idle stand (a request that never returns, say). */
    private static String busyIoThreads() {
        StringBuilder busy = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String stack = java.util.Arrays.toString(e.getValue());
            // RxJava's io scheduler names its threads RxCachedThreadScheduler, and an idle one
            // parks in DelayedWorkQueue.take. Any other such thread is reported with its stack cut
            // to 600 characters.
            if (e.getKey().getName().startsWith("RxCachedThreadScheduler") && !stack.contains("DelayedWorkQueue.take")) {
                busy.append(e.getKey().getName()).append(' ').append(stack, 0, Math.min(600, stack.length())).append(' ');
            }
        }
        return busy.toString();
    }

    /**
     * Waits for the source to queue a start, removes that intent, checks its class and builds the
     * activity from it through setup(). Because the intent is removed, later calls on the same
     * source see only newer starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity home() throws InterruptedException {
        // my profile as the server holds it now, with the hall the test made after my login (the
        // hall screens read the hall id from it; the main screen's own reload may come later)
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // getNextStartedActivity removes each intent, so the loop ends with an empty queue and
        // later reads see only starts made after it.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    /** Opens the group's info page from its chat's settings icon, once it shows the group's name. */
    private static TeamInfoShowActivity groupInfo(String tid, String chatName) throws InterruptedException {
        MainActivity main = home();
        HallTeamMessageActivity.start(main, tid);
        HallTeamMessageActivity chat = next(main, HallTeamMessageActivity.class);
        View setting = chat.findViewById(R.id.iv_setting);
        waitFor(() -> setting.getVisibility() == View.VISIBLE);
        StubApp.tap(setting);
        TeamInfoShowActivity info = next(chat, TeamInfoShowActivity.class);
        TextView name = info.findViewById(R.id.tv_team_name);
        // Returning only once the name shows means callers act on an info page that has loaded
        // this group.
        waitFor(() -> chatName.equals(name.getText().toString()));
        return info;
    }

    private static RecyclerView listOf(Activity page) {
        // The list page's RefreshRecyclerView wraps the RecyclerView that holds the rows, which is
        // what row() and the adapter counts need.
        return ((RefreshRecyclerView<?, ?, ?>) page.findViewById(R.id.refresh_recycler_view)).getRealRecyclerView();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first lets the holder be bound; for a row that is not laid out,
        // findViewHolderForAdapterPosition returns null and itemView would throw.
        list.scrollToPosition(position);
        StubApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search from root that returns the first view of the type whose text equals
        // the given one by content, or the first view of the type when text is null. A non-null
        // text casts the match to TextView, so it works only with TextView types such as Button or
        // EditText. With no match anywhere it returns null.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The IM server's team history, as a member's own device reads it. */
    private static String teamHistory(Store store, Account member, String tid) throws Exception {
        return asMember(store, member, "stub/im/history", "&sessionType=Team&sessionId=" + tid);
    }

    /** What the IM server answers a member's own device at the path (stub/im/history, stub/im/send). */
    private static String asMember(Store store, Account member, String path, String form) throws Exception {
        // The form must start with '&', because the member's accid and IM token are put in front
        // of it. A status of 400 or above reads the error stream, so the server's error body comes
        // back instead of an exception. The body is parsed and written out again by Gson, and the
        // history check searches that text.
        form = "accid=" + member.uid() + "&token=" + store.imToken(member.uid()) + form;
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(buffer);
        }
        return JsonParser.parseString(buffer.toString("UTF-8")).toString();
    }

    @Test
    public void createAGroupChatOfTheHall() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String hallName = "建群厅" + me.uid();
        long hallId = HallEndpoints.createHall(StubApp.server().store(), me.uid(), hallName);
        // Waits until my login user info is available before the hall page is opened.
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        ModuleHallActivity hall = ownHall(hallId, hallName);
        View create = hall.findViewById(R.id.tv_create_group);
        assertEquals(View.VISIBLE, create.getVisibility());
        StubApp.tap(create);
        CreateHallTeamActivity page = next(hall, CreateHallTeamActivity.class);
        ((EditText) page.findViewById(R.id.et_team_name)).setText("新群");
        // the group's picture: the upload area, "本地相册", then the device's gallery hands one back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the camera and storage permissions already granted above, the upload tap goes on to
        // its source dialog.
        StubApp.tap(page.findViewById(R.id.view_upload));
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle(); // the list lays out its rows
        // Row 1 of the dialog's list is taken; getChildAt works only after the idle above has laid
        // out the rows.
        StubApp.tap(source.getListView().getChildAt(1));
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // Removing the plain-queue copy as well keeps it from being read later as the screen the
        // create button starts.
        shadowOf(page).getNextStartedActivity(); // the same gallery, in the queue of started screens
        File picture = new File(page.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 64 by 64 PNG in the app's cache is handed back as the gallery's RESULT_OK data.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Create is tapped only once its button has become clickable after the picture result.
        waitFor(() -> page.findViewById(R.id.stv_create_team).isClickable());
        // an internal group: choosing it unchecks the public one
        StubApp.tap(page.findViewById(R.id.rb_private_group));
        assertFalse(((RadioButton) page.findViewById(R.id.rb_public_group)).isChecked());
        StubApp.tap(page.findViewById(R.id.stv_create_team));

        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(HallTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The store is read back through the model: one chat, named as typed, of type 2 for the
        // internal choice made above, with me in it, and with the tid the chat screen was opened
        // with.
        List<HTeamInfo> chats = StubApp.await(HTeamModel.get().getGroupChatList(""));
        assertEquals(1, chats.size());
        assertEquals("新群", chats.get(0).getName());
        assertEquals(2, chats.get(0).getType());
        assertTrue(chats.get(0).isInChat());
        assertEquals(chats.get(0).getTid(), chat.getStringExtra("account"));
    }

    /** The owner's hall page, opened by route 22 from the home screen. */
    private static ModuleHallActivity ownHall(long hallId, String hallName) throws InterruptedException {
        // the owner's own actions show once this hall's info is held: from the second visit on
        MainActivity main = home();
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        ModuleHallActivity first = next(main, ModuleHallActivity.class);
        // The first visit waits until HallManager holds this hall's name and the owner role, then
        // closes; the page returned is the one from the second visit below.
        waitFor(() -> hallName.equals(HallManager.getInstance().getHallName())
                && HallManager.getInstance().getRoleType() == HallEndpoints.ROLE_OWNER);
        first.finish();
        // RouterHelper takes no second route within 600 ms of the first, by the wall clock
        Thread.sleep(600);
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        return next(main, ModuleHallActivity.class);
    }

    @Test
    public void newGroupsMemberPickerListsEachHallMemberOnce() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        String hallName = "选人厅" + me.uid();
        long hallId = HallEndpoints.createHall(store, me.uid(), hallName);
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        ModuleHallActivity hall = ownHall(hallId, hallName);
        StubApp.tap(hall.findViewById(R.id.tv_create_group));
        CreateHallTeamActivity page = next(hall, CreateHallTeamActivity.class);
        StubApp.tap(page.findViewById(R.id.tv_select_member));
        SelectTeamMemberActivity select = next(page, SelectTeamMemberActivity.class);

        // the first page, then the next one the list asks for at once, which ends the list
        RefreshRecyclerView<?, ?, ?> list = select.findViewById(R.id.refresh_recycler_view);
        // With no status views left, loading of both pages has ended. The hall holds two members,
        // me and the other, and each must appear once.
        waitFor(() -> list.getWrapper().getStatusViewCount() == 0 && list.getWrapper().getItemCount() > 0);
        assertEquals(2, list.getWrapper().getItemCount());
    }

    @Test
    public void talkInTheHallsGroupChat() throws Exception {
        Store store = StubApp.server().store();
        Account peer = store.createAccount(StubApp.newPhone(), "secret1");
        peer.setNick("老王");
        store.issueAccessToken(peer.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, peer.uid(), "聊天厅" + me.uid());
        HallEndpoints.addMember(store, hallId, me.uid(), HallEndpoints.ROLE_MEMBER);
        long chatId = HallEndpoints.createChat(store, hallId, peer.uid(), "闲聊群", 1);
        StubApp.await(HTeamModel.get().joinHteam(chatId));
        String tid = HallEndpoints.tidOf(store, chatId);

        MainActivity main = home();
        HallTeamMessageActivity.start(main, tid);
        HallTeamMessageActivity chat = next(main, HallTeamMessageActivity.class);
        StubApp.idle();
        View root = chat.getWindow().getDecorView();
        // a member sees the group (its name in the title), not the invalid-group tip
        waitFor(() -> find(root, TextView.class, "闲聊群(2人)") != null);
        assertFalse(StubApp.onScreen(chat.findViewById(R.id.invalid_team_text)));
        // The first EditText in the window is the message input, and the 发送 button is the one that
        // sends it.
        find(root, EditText.class, null).setText("大家好");
        StubApp.tap(find(root, Button.class, "发送"));

        // The peer's own read of the team history is polled until it holds my text. The checked
        // exception is rethrown as an AssertionError because BooleanSupplier cannot throw it.
        waitFor(() -> {
            try {
                return teamHistory(store, peer, tid).contains("大家好");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the other member's answer shows under his name, which reads on the chat's ground
        asMember(store, peer, "stub/im/send", "&msg=" + URLEncoder.encode("{\"uuid\":\"welcome\",\"sessionType\":\"Team\",\"sessionId\":\""
                + tid + "\",\"type\":\"text\",\"content\":\"欢迎\"}", "UTF-8"));
        // The peer's reply went out through stub/im/send as a url-encoded JSON text message; his
        // nick appearing shows it reached my screen.
        waitFor(() -> find(root, TextView.class, "老王") != null);
        double contrast = AVRoomActivityTest.lowestContrast(find(root, TextView.class, "老王"));
        assertTrue("his name reads at " + contrast + ":1", contrast >= 4.5);
    }

    @Test
    public void banAndRemoveAGroupMember() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        other.setNick("群员" + other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "管群厅" + me.uid());
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        long chatId = HallEndpoints.createChat(store, hallId, me.uid(), "管理群", 1);
        String tid = HallEndpoints.tidOf(store, chatId);
        // The other account is put in the group through the model before the screens open.
        StubApp.await(HTeamModel.get().invateHteamMember(chatId, String.valueOf(other.uid())));

        TeamInfoShowActivity info = groupInfo(tid, "管理群");

        // ban: the mute list's lock on the member's row, confirmed
        StubApp.tap(info.findViewById(R.id.ll_team_mute_member));
        HTeamMemberListActivity mute = next(info, HTeamMemberListActivity.class);
        RecyclerView muteList = listOf(mute);
        waitFor(() -> muteList.getAdapter().getItemCount() >= 2);
        // Row 1 is taken as the other member's row; assertMemberRow checks that it is.
        assertMemberRow(row(muteList, 1), other);
        StubApp.tap(row(muteList, 1).findViewById(R.id.iv_operation));
        // button1 is the positive button of the confirmation dialog.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> SocialEndpoints.bannedInChat(store, chatId, other.uid()));
        // Leaving the mute list returns to the same info page, which the next step uses.
        mute.onBackPressed();

        // remove: the member list's remove action, then the row's remove icon, confirmed
        StubApp.tap(info.findViewById(R.id.ll_check_all_member));
        HTeamMemberListActivity members = next(info, HTeamMemberListActivity.class);
        RecyclerView memberList = listOf(members);
        waitFor(() -> memberList.getAdapter().getItemCount() >= 2);
        // The title bar's remove action is tapped before the row's iv_operation.
        clickAction(members, R.drawable.ic_remove_hteam_member);
        StubApp.tap(row(memberList, 1).findViewById(R.id.iv_operation));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> !HallEndpoints.inChat(store, chatId, other.uid()));
        assertFalse(HallEndpoints.inChat(store, chatId, other.uid()));
    }

    @Test
    public void setAGroupMemberAsManager() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        other.setNick("群员" + other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "管理员厅" + me.uid());
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        long chatId = HallEndpoints.createChat(store, hallId, me.uid(), "设管理群", 1);
        String tid = HallEndpoints.tidOf(store, chatId);
        StubApp.await(HTeamModel.get().invateHteamMember(chatId, String.valueOf(other.uid())));

        TeamInfoShowActivity info = groupInfo(tid, "设管理群");

        // the managers list's icon on the member's row, confirmed
        StubApp.tap(info.findViewById(R.id.rl_set_team_managers));
        HTeamMemberListActivity managers = next(info, HTeamMemberListActivity.class);
        RecyclerView list = listOf(managers);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        StubApp.tap(row(list, 1).findViewById(R.id.iv_operation));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // Comparing with Integer.equals keeps a null role from being unboxed.
        waitFor(() -> Integer.valueOf(HallEndpoints.ROLE_MANAGER).equals(HallEndpoints.chatRole(store, chatId, other.uid())));
    }

    @Test
    public void inviteAHallMemberIntoTheGroup() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        other.setNick("厅员" + other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "邀请厅" + me.uid());
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        long chatId = HallEndpoints.createChat(store, hallId, me.uid(), "邀请群", 1);
        String tid = HallEndpoints.tidOf(store, chatId);

        TeamInfoShowActivity info = groupInfo(tid, "邀请群");

        // the member list's add action, then the hall member's tick and 确定
        StubApp.tap(info.findViewById(R.id.ll_check_all_member));
        HTeamMemberListActivity members = next(info, HTeamMemberListActivity.class);
        clickAction(members, R.drawable.ic_add_hteam_member);
        SelectTeamMemberActivity select = next(members, SelectTeamMemberActivity.class);
        RecyclerView list = listOf(select);
        // The wait covers the tick icon too, so the row is bound with its selector before it is
        // read and tapped.
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && row(list, 0).findViewById(R.id.iv_select) != null);
        assertMemberRow(row(list, 0), other);
        StubApp.tap(row(list, 0).findViewById(R.id.iv_select));
        StubApp.tap(find(select.getWindow().getDecorView(), TextView.class, "确定"));

        waitFor(() -> HallEndpoints.inChat(store, chatId, other.uid()));
        // After the invite reaches the store, the picker is expected to finish itself.
        waitFor(select::isFinishing);
    }

    /** The row reads as the member: his nick beside his avatar, his ID under it, no other word, each readable. */
    private static void assertMemberRow(View row, Account member) {
        TextView nick = find(row, TextView.class, member.nick());
        View avatar = row.findViewById(R.id.iv_avatar);
        // Exactly these two texts, in this order, may show in the row.
        assertEquals(List.of(member.nick(), "ID : " + member.erbanNo()), StubApp.shownTexts(row));
        int[] a = new int[2], n = new int[2];
        avatar.getLocationOnScreen(a);
        nick.getLocationOnScreen(n);
        // Beside means the nick starts at or to the right of the avatar's right edge, and its top
        // is above the avatar's bottom. For example, an avatar at x 16 that is 48 wide needs the
        // nick at x 64 or more.
        assertTrue(StubApp.onScreen(avatar) && n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight());
        // Each shown text must reach a contrast of at least 4.5:1.
        for (String text : StubApp.shownTexts(row)) {
            double contrast = AVRoomActivityTest.lowestContrast(find(row, TextView.class, text));
            assertTrue(text + " reads at " + contrast + ":1", contrast >= 4.5);
        }
    }

    /** Clicks the title bar action that shows the drawable. */
    private static void clickAction(Activity page, int drawable) {
        assertTrue(clickAction(page.findViewById(R.id.title_bar), drawable));
    }

    private static boolean clickAction(View view, int drawable) {
        // Walks the tree depth-first for a view tagged with a TitleBar.Action of that drawable,
        // taps the first one found and stops; false means none was found.
        if (view.getTag() instanceof com.dratavan.erban.base.TitleBar.Action
                && ((com.dratavan.erban.base.TitleBar.Action) view.getTag()).getDrawable() == drawable) {
            StubApp.tap(view);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickAction(((ViewGroup) view).getChildAt(i), drawable)) {
                return true;
            }
        }
        return false;
    }
}
