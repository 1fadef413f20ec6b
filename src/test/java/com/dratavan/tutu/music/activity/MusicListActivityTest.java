package com.dratavan.tutu.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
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

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.MusicEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs L7 and L9, from the room's music bar: the room's music list (my songs, played in the room),
 * its shared-music tab, and adding a shared song to my list (the local music database).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MusicListActivityTest {

    private Store store;
    private Account me;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
    }

    @After
    public void leaveRoomState() {
        FromMain.close();
        AvRoomDataManager.get().release();
        // the player outlives the test's app: the next test's room starts with nothing to play
        PlayerModel.get().stop();
        PlayerModel.get().setLocalMusicBeanList(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The row at the adapter position, scrolled into view on the screen. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * My music list as a user reaches it: in my own room, on my seat, the room's music button
     * shows the music bar, whose list button opens my list (shared with AddLocalMusicListActivityTest).
     */
    static MusicListActivity openFromTheRoom(Store store, Account me) throws Exception {
        AVRoomActivity room = onMyMic(store, me);
        View screen = StubApp.roomScreen(room.getSupportFragmentManager()).getView();
        View music = screen.findViewById(R.id.img_music);
        waitFor(() -> music.getVisibility() == View.VISIBLE);

        StubApp.tap(music);
        StubApp.tap(StubApp.findText(screen, "我的曲库"));
        return myList(room);
    }

    /** My own room, where I sit on the owner's seat. */
    private static AVRoomActivity onMyMic(Store store, Account me) throws Exception {
        RoomEndpoints.openRoom(store, me.uid(), "音乐房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AVRoomActivity room = FromMain.room(me.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        waitFor(() -> StubApp.roomScreen(room.getSupportFragmentManager()) != null
                && StubApp.roomScreen(room.getSupportFragmentManager()).getView() != null);
        StubApp.await(AvRoomModel.get().upRoomMic(-1, false));
        return room;
    }

    /** My music list, opened from the room. */
    private static MusicListActivity myList(AVRoomActivity room) {
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MusicListActivity.class, next).setup().get();
    }

    /** L9: the shared tab lists the song; adding it puts it in my list. */
    @Test
    public void addsASharedSongToMyList() throws Exception {
        Account sharer = store.createAccount(StubApp.newPhone(), "secret2");
        long musicId = MusicEndpoints.share(store, sharer.uid(), "夜曲" + me.uid(), "歌手");
        MusicListActivity music = openFromTheRoom(store, me);
        StubApp.tap(StubApp.findText(music.findViewById(R.id.stl_music_list), "共享音乐"));
        // the pager slides to the tab's page as a device's frames move it (Robolectric draws none)
        ViewPager pages = music.findViewById(R.id.vp_music_list);
        waitFor(() -> {
            pages.computeScroll();
            return pages.getCurrentItem() == 1 && pages.getScrollX() == pages.getWidth();
        });
        RecyclerView list = music.findViewById(R.id.rv_share_music);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ShareMusicInfo, ?> adapter = (BaseQuickAdapter<ShareMusicInfo, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(s -> s.getMusicId() == musicId));
        int position = 0;
        while (adapter.getData().get(position).getMusicId() != musicId) {
            position++;
        }

        StubApp.tap(row(list, position).findViewById(com.netease.nim.uikit.R.id.add_btn));
        waitFor(() -> MusicEndpoints.addedBy(store, musicId, me.uid()));
        List<LocalMusicBean> mine = AppDataBase.getInstance().getLocalMusicDao().getLocalMusicListAsyn();
        assertTrue(mine.stream().anyMatch(m -> String.valueOf(musicId).equals(m.getSongId())));
    }

    /**
     * L8/L9, E6: the bar that my seat brings up reads its state at once; with nothing to play its
     * tap opens my list, whose songs it then plays and pauses.
     */
    @Test
    public void theBarMySeatBringsUpPlaysAndPausesMyList() throws Exception {
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("本地歌" + me.uid());
        song.setLocalUri("/sdcard/Music/" + me.uid() + ".mp3");
        AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(song);
        AVRoomActivity room = onMyMic(store, me);
        View screen = StubApp.roomScreen(room.getSupportFragmentManager()).getView();
        waitFor(() -> StubApp.findText(screen, "已暂停") != null && StubApp.onScreen(StubApp.findText(screen, "已暂停")));
        TextView state = StubApp.findText(screen, "已暂停");

        StubApp.tap(state);
        MusicListActivity music = myList(room);
        RecyclerView list = music.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        StubApp.tap(music.findViewById(R.id.iv_back));
        StubApp.tap(state);
        assertEquals("播放中", state.getText().toString());
        assertEquals(song.getLocalUri(), PlayerModel.get().getCurrent().getLocalUri());
        StubApp.tap(state);
        assertEquals("已暂停", state.getText().toString());
        assertEquals(PlayerModel.STATE_PAUSE, PlayerModel.get().getState());
    }

    /** L7: my list shows the songs of the local music database; tapping one plays it in the room. */
    @Test
    public void playsASongOfMyListInTheRoom() throws Exception {
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("本地歌" + me.uid());
        song.setArtistName("歌手");
        song.setLocalUri("/sdcard/Music/" + me.uid() + ".mp3");
        AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(song);
        MusicListActivity music = openFromTheRoom(store, me);
        RecyclerView list = music.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<LocalMusicBean, ?> adapter = (BaseQuickAdapter<LocalMusicBean, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(m -> song.getSongName().equals(m.getSongName())));
        int position = 0;
        while (!song.getSongName().equals(adapter.getData().get(position).getSongName())) {
            position++;
        }

        StubApp.tap(row(list, position).findViewById(com.netease.nim.uikit.R.id.container));
        TextView playing = music.findViewById(R.id.song_name);
        waitFor(() -> song.getSongName().contentEquals(playing.getText()));
        assertEquals(PlayerModel.STATE_PLAY, PlayerModel.get().getState());
        assertEquals(song.getLocalUri(), PlayerModel.get().getCurrent().getLocalUri());
    }
}
