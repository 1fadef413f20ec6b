package com.dratavan.erban.avroom.ktv;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.KtvEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Job L1: the KTV player of a room (the KtvView of the room's mic area) for the user whose song is
 * being sung: it shows the song and switches to the next one. Nothing in the app turns a room's KTV
 * mode on (AvRoomDataManager.isOpenKTV always answers false), so the test shows the panel and loads
 * the room's songs as the room's KTV mode does (KtvMusicManager.reset).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class KtvViewTest {

    private Store store;
    private Account me;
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
        RoomEndpoints.openRoom(store, owner.uid(), "K歌房" + owner.uid(), RoomInfo.ROOMTYPE_HOME_PARTY);
        KtvEndpoints.openKtv(store, owner.uid());
    }

    @After
    public void leaveRoom() {
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    @Test
    public void theSingerSeesTheSongAndSwitchesToTheNext() throws Exception {
        long mine = KtvEndpoints.addSong(store, "我唱的" + me.uid(), "歌手");
        long next = KtvEndpoints.addSong(store, "下一首" + me.uid(), "歌手");
        Account other = store.createAccount(StubApp.newPhone(), "secret3");
        KtvEndpoints.choose(store, owner.uid(), mine, me.uid());
        KtvEndpoints.choose(store, owner.uid(), next, other.uid());

        AVRoomActivity activity = FromMain.room(owner.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()) && activity.findViewById(R.id.view_ktv) != null);
        // I sing from a seat (songs of a user off the mic are dropped)
        StubApp.await(AvRoomModel.get().upRoomMic(0, false));
        waitFor(() -> AvRoomDataManager.get().isOwnerOnMic());
        KtvView ktv = activity.findViewById(R.id.view_ktv);
        // the room's KTV panel shows, as the room's KTV mode shows it (MicroView.openKtvMode)
        ktv.setVisibility(View.VISIBLE);

        KtvMusicManager.INSTANCE.reset();
        waitFor(() -> KtvMusicManager.INSTANCE.getMusicList().size() == 2);
        assertEquals(mine, KtvMusicManager.INSTANCE.getCurrMusic().getMusicId());

        // a tap on the player opens the singer's controls
        StubApp.tap(ktv);
        View controls = ktv.findViewById(R.id.iv_switch_song);
        assertEquals("我唱的" + me.uid(), ((TextView) ktv.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals(View.VISIBLE, ktv.findViewById(R.id.group_seek_bar).getVisibility());

        StubApp.tap(controls);
        waitFor(() -> KtvEndpoints.queue(store, owner.uid()).equals(List.of(next)));
    }
}
