/*
 * Robolectric tests for the KTV song picker, song search, the room's song queue, the song error
 * report dialog and the KTV room list, run against a stub server. Each setup starts the app, logs
 * in a new user, creates an owner whose home-party room has KTV opened, and stores that room's
 * info as the current room. Screens are built directly with Robolectric, and a tapped link's next
 * screen is built from the intent it started. Helpers find the first visible list in a view tree,
 * read its adapter data and bring a row into view, while a local waitFor polls by advancing the
 * main looper. Assertions check either the stub store's queue and reports or what the views show.
 */
package com.dratavan.erban.avroom.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.KtvEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs L2-L6: the KTV song picker, search, the room's song queue, song error reports and the KTV
 * room list, for a user in a KTV-mode room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class KtvJobsTest {

    /**
     * The stub server's data, fetched again in each setup; tests seed songs through it and read
     * queues and reports from it.
     */
    private Store store;
    private Account me;
    /**
     * Owns the room every test works in, so queue checks are keyed by owner.uid(), never by me.
     */
    private Account owner;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        owner = store.createAccount(StubApp.newPhone(), "secret2");
        // The uid suffix gives this test's room a name of its own.
        RoomEndpoints.openRoom(store, owner.uid(), "K歌房" + owner.uid(), RoomInfo.ROOMTYPE_HOME_PARTY);
        // After KTV is opened, the owner's room info is assigned straight into AvRoomDataManager
        // without entering the room, so the KTV screens read it as the current room.
        KtvEndpoints.openKtv(store, owner.uid());
        // the KTV room the user is in
        AvRoomDataManager.get().mCurrentRoomInfo = StubApp.await(AvRoomModel.get().requestRoomInfo(String.valueOf(owner.uid())));
    }

    @After
    public void leaveRoom() {
        // Drops the room info set in setup so it does not carry into the next test.
        AvRoomDataManager.get().release();
    }

    /**
     * The condition is checked before the deadline, so it always runs at least once; the deadline
     * is wall-clock time, not looper time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Runs main-thread tasks due within the next 50 ms of looper time, such as posted UI
            // updates from finished requests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives real threads, such as stub server calls, time to progress between polls.
            Thread.sleep(10);
        }
    }

    private static RecyclerView firstList(View view) {
        return firstOf(view, RecyclerView.class);
    }

    /** The first view of the type in the tree (the list pages bind theirs by tag, without an id). */
    static <V extends View> V firstOf(View view, Class<V> type) {
        // Depth-first, parents before children; a match counts only if the view itself is VISIBLE.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no visible view of the type exists, e.g. before a page has inflated its list.
        return null;
    }

    /** The row at the adapter position, scrolled into view on the screen. */
    private static View row(View root, int position) throws InterruptedException {
        RecyclerView list = firstList(root);
        // The holder exists only once the row is laid out, so the scroll comes first and the wait
        // follows.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> shown(View root) {
        RecyclerView list = firstList(root);
        // An empty list while no list or adapter exists yet lets waitFor conditions poll safely
        // during loading; the element type is whatever the caller names.
        return list == null || list.getAdapter() == null ? List.of() : ((BaseAdapter<T>) list.getAdapter()).getData();
    }

    private static boolean hasSong(List<MusicInfo> songs, long musicId) {
        // Matches by id rather than position, because the library may hold other tests' songs.
        return songs.stream().anyMatch(s -> s.getMusicId() == musicId);
    }

    /** L2: the hot list shows the library; a user off the mic may not choose. */
    @Test
    public void hotListShowsSongsAndOnlyMicUsersChoose() throws Exception {
        // The uid suffix makes this song's name unique in the shared library.
        long song = KtvEndpoints.addSong(store, "晴天" + me.uid(), "歌手");
        KtvSelectSongActivity select = Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get();
        View root = select.getWindow().getDecorView();
        waitFor(() -> hasSong(shown(root), song));

        List<MusicInfo> songs = shown(root);
        // Finds the seeded song's index among the shown rows, brings that row into view and taps
        // it.
        StubApp.tap(row(root, songs.indexOf(songs.stream().filter(s -> s.getMusicId() == song).findFirst().get())));
        StubApp.idle();
        // me never took a mic, so the tap shows a dialog instead of choosing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was queued for the room.
        assertTrue(KtvEndpoints.queue(store, owner.uid()).isEmpty());
    }

    /** L3: search by name from the picker's search bar. */
    @Test
    public void searchFindsASong() throws Exception {
        long song = KtvEndpoints.addSong(store, "稻香" + me.uid(), "歌手");
        KtvSelectSongActivity select = Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get();
        StubApp.tap(select.findViewById(R.id.container_search));
        // Robolectric records the started intent without launching it, so the search screen is
        // built from it.
        Intent next = shadowOf(select).getNextStartedActivity();
        KtvSearchSongActivity search = Robolectric.buildActivity(KtvSearchSongActivity.class, next).setup().get();
        EditText input = firstOf(search.getWindow().getDecorView(), EditText.class);
        input.setText("稻香" + me.uid());
        // Acts like pressing the keyboard's search key.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        waitFor(() -> hasSong(shown(root), song));
        // The uid in the name makes this the only match.
        assertEquals(1, shown(root).size());
        // the found song's row: its name, singer and length, nothing else, each readable
        MusicInfo found = KtvJobsTest.<MusicInfo>shown(root).get(0);
        View row = row(root, 0);
        assertEquals(List.of("稻香" + me.uid(), "歌手", found.getDurationFormat()), StubApp.shownTexts(row));
        for (String text : StubApp.shownTexts(row)) {
            double contrast = com.dratavan.erban.avroom.activity.AVRoomActivityTest.lowestContrast(StubApp.findText(row, text));
            // 4.5:1 is the WCAG AA level for normal text.
            assertTrue(text + " reads at " + contrast + ":1", contrast >= 4.5);
        }
    }

    /** L4: the room's queue from the picker's count label, each row its song and singer; deleting a chosen song. */
    @Test
    public void songQueueListsAndDeletes() throws Exception {
        long singing = KtvEndpoints.addSong(store, "在唱" + me.uid(), "歌手");
        long mine = KtvEndpoints.addSong(store, "我点的" + me.uid(), "周杰伦");
        Account other = store.createAccount(StubApp.newPhone(), "secret3");
        store.issueAccessToken(other.uid());
        // The other member's song is chosen first; after mine is deleted the queue must hold only
        // this one.
        chooseAs(other, singing);
        chooseAs(me, mine);

        KtvSelectSongActivity select = Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get();
        // The count label opens the queue screen, checked by the started intent's class.
        StubApp.tap(select.findViewById(R.id.stv_ktv_song));
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(KtvSongListActivity.class.getName(), next.getComponent().getClassName());
        KtvSongListActivity queue = Robolectric.buildActivity(KtvSongListActivity.class, next).setup().get();
        View root = queue.getWindow().getDecorView();
        waitFor(() -> hasSong(shown(root), mine));

        List<MusicInfo> songs = shown(root);
        int position = songs.indexOf(songs.stream().filter(s -> s.getMusicId() == mine).findFirst().get());
        waitFor(() -> firstList(root).findViewHolderForAdapterPosition(position) != null);
        // Read right after the wait, when the holder is known to exist.
        View row = firstList(root).findViewHolderForAdapterPosition(position).itemView;
        assertTrue(StubApp.onScreen(StubApp.findText(row, "我点的" + me.uid())));
        assertTrue(StubApp.onScreen(StubApp.findText(row, "周杰伦")));
        StubApp.tap(row.findViewById(R.id.stv_delete));
        // Waits until the server drops the song, then checks that exactly the other song remains.
        waitFor(() -> !KtvEndpoints.queue(store, owner.uid()).contains(mine));
        assertEquals(List.of(singing), KtvEndpoints.queue(store, owner.uid()));
    }

    private void chooseAs(Account who, long musicId) throws Exception {
        // the queue as another member of the room filled it
        if (who == me) {
            // My choice goes through the app's KtvModel, so it is sent with my session; other
            // members are written straight into the store.
            StubApp.await(com.dratavan.xchat_android_core.room.ktv.KtvModel.get().chooseMusic(musicId, me.uid(), owner.uid()));
        } else {
            KtvEndpoints.choose(store, owner.uid(), musicId, who.uid());
        }
    }

    /** L5: reporting what is wrong with a song. */
    @Test
    public void reportsASongError() throws Exception {
        long song = KtvEndpoints.addSong(store, "有误" + me.uid(), "歌手");
        KtvCommitErrorDialog dialog = KtvCommitErrorDialog.newInstance(
                Robolectric.buildActivity(KtvSelectSongActivity.class).setup().get(), (int) song);
        dialog.show();
        StubApp.idle();
        LinearLayout reasons = dialog.findViewById(R.id.ll_errs);
        // Taps the first and the seventh reason; the store records uid, song id and the chosen
        // reasons joined by a comma.
        StubApp.tap(reasons.getChildAt(0));
        StubApp.tap(reasons.getChildAt(6));
        StubApp.tap(dialog.findViewById(R.id.tv_sure));
        waitFor(() -> KtvEndpoints.reports(store).contains(me.uid() + " " + song + " 歌词有误,无法播放"));
        // The dialog confirms with a toast once the report succeeds.
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** L6: the KTV rooms; a tap enters the room. */
    @Test
    public void roomListShowsKtvRoomsAndEnters() throws Exception {
        KtvRoomListActivity rooms = Robolectric.buildActivity(KtvRoomListActivity.class).setup().get();
        View root = rooms.getWindow().getDecorView();
        // Waits until the owner's room appears among the loaded KTV rooms.
        waitFor(() -> this.<KtvRoomInfo>shown(root).stream().anyMatch(r -> r.getRoomUid() == owner.uid()));
        List<KtvRoomInfo> shown = shown(root);
        int position = -1;
        // Keeps the last matching index; the wait above ensures one exists, so position is never
        // left at -1.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getRoomUid() == owner.uid()) {
                position = i;
            }
        }
        StubApp.tap(row(root, position));
        // The tapped row starts the room screen, checked by the started intent's class.
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
    }
}
