package com.dratavan.tutu.music.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.tutu.database.AppDataBase;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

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
import stubs.server.Store;

/**
 * Jobs L7 and L9: the room's music list (my songs), its shared-music tab, and adding a shared song to my list (the local music database).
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static View row(RecyclerView list, int position) {
        StubApp.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** L9 and L7: the shared tab lists the song; adding it puts it in my list. */
    @Test
    public void addsASharedSongToMyList() throws Exception {
        Account sharer = store.createAccount(StubApp.newPhone(), "secret2");
        long musicId = MusicEndpoints.share(store, sharer.uid(), "夜曲" + me.uid(), "歌手");
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        music.selectPage(1);
        RecyclerView list = music.findViewById(R.id.rv_share_music);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ShareMusicInfo, ?> adapter = (BaseQuickAdapter<ShareMusicInfo, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(s -> s.getMusicId() == musicId));
        int position = 0;
        while (adapter.getData().get(position).getMusicId() != musicId) {
            position++;
        }

        row(list, position).findViewById(com.netease.nim.uikit.R.id.add_btn).performClick();
        waitFor(() -> MusicEndpoints.addedBy(store, musicId, me.uid()));
        List<LocalMusicBean> mine = AppDataBase.getInstance().getLocalMusicDao().getLocalMusicListAsyn();
        assertTrue(mine.stream().anyMatch(m -> String.valueOf(musicId).equals(m.getSongId())));
    }

    /**
     * L7 (its list part): my list shows the songs of the local music database. Playing one mixes
     * it into the room's audio, which needs the room's RTC engine (entering a room, E1).
     */
    @Test
    public void showsMyList() throws Exception {
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("本地歌" + me.uid());
        song.setArtistName("歌手");
        song.setLocalUri("/sdcard/Music/" + me.uid() + ".mp3");
        AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(song);
        MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        RecyclerView list = music.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<LocalMusicBean, ?> adapter = (BaseQuickAdapter<LocalMusicBean, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().stream().anyMatch(m -> song.getSongName().equals(m.getSongName())));
    }
}
