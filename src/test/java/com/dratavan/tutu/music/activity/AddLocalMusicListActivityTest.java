/*
 * Drives the add-local-music screen end to end under Robolectric. A content provider registered
 * under the media store authority serves one song row. The test reaches the music list through the
 * room and taps its add button, then builds the started AddLocalMusicListActivity from the
 * recorded intent. It selects all, confirms, and reads the local music database. Each test gets a
 * fresh app and a newly logged-in user, and teardown clears room state. waitFor advances the main
 * looper in 50 ms slices until its condition holds or StubApp.DEADLINE_MILLIS passes.
 */
package com.dratavan.tutu.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Job L8: adding local music from the add button of the music list (opened from the room's music
 * bar): the screen scans the device's media store and adds the songs chosen to my list (the local
 * music database).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AddLocalMusicListActivityTest {

    /**
     * Server-side store, handed to the shared helper that opens my room and music list.
     */
    private Store store;
    /**
     * The user logged in for this test, who owns the room the music list is opened from.
     */
    private Account me;

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once per class, before any test's setup asks StubApp.server() for its store.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        // A new phone number per test gives each test its own user and room.
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
    }

    @After
    public void leaveRoomState() {
        // Room state is cleared after each test so the next test's room does not see this one's.
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // Polls rather than draining the looper: the idle runs main-thread tasks due within 50 ms,
        // and the sleep lets work on other threads progress between checks.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // Fails the test instead of hanging when the condition never comes true.
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The device's media store: its songs, as MediaStore.Audio.Media lists them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets the row
         * before building it, and every query reads it. Values follow the seven columns in order:
         * id, title, album, artist, data path, year, duration.
         */
        static Object[] song;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION});
            // Only the external audio URI gets the row; any other URI gets the same columns and no
            // rows.
            if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                cursor.addRow(song);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void scansTheDeviceAndAddsTheSongsChosen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device's media store holds one song
        String name = "设备上的歌" + System.nanoTime();
        // The title carries nanoTime, so the final assertion cannot match a row left in the
        // database by another test. The duration is 200000 ms, which is 200 seconds.
        MediaStoreProvider.song = new Object[]{7L, name, "专辑", "歌手", "/sdcard/Music/song.mp3", "2020", 200_000L};
        // Registers the provider under MediaStore.AUTHORITY, so this test's media store queries
        // reach MediaStoreProvider.query.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);

        MusicListActivity music = MusicListActivityTest.openFromTheRoom(store, me);
        StubApp.tap(music.findViewById(R.id.iv_more));
        // The tap only records the start intent; the activity has to be built from it by hand.
        Intent next = shadowOf(music).getNextStartedActivity();
        assertEquals(AddLocalMusicListActivity.class.getName(), next.getComponent().getClassName());
        AddLocalMusicListActivity add = Robolectric.buildActivity(AddLocalMusicListActivity.class, next).setup().get();
        RecyclerView found = add.findViewById(R.id.recycler_view);
        // The scan fills the list asynchronously. A count of exactly one means the provider's
        // single row was read and nothing else.
        waitFor(() -> found.getAdapter().getItemCount() == 1);

        StubApp.tap(add.findViewById(R.id.cb_select_all));
        StubApp.tap(add.findViewById(R.id.btn_action));
        // The screen finishes once the chosen songs are saved, so waiting for isFinishing orders
        // the result and database checks after the save.
        waitFor(add::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<LocalMusicBean> mine = AppDataBase.getInstance().getLocalMusicDao().getLocalMusicListAsyn();
        // Both the title and the data path must survive from the cursor row into the
        // LocalMusicBean.
        assertTrue(mine.stream().anyMatch(m -> name.equals(m.getSongName()) && "/sdcard/Music/song.mp3".equals(m.getLocalUri())));
    }
}
