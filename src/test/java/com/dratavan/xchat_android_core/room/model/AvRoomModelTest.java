/*
 * Runs the room model's calls against a stub server and checks each outcome twice: in the value
 * the model returns and in the server's own store, read through RoomEndpoints. Every test logs in
 * a fresh user first, and the store field, fetched after each app start, lets tests create other
 * accounts and query server state. Model calls that take no room argument read the current room
 * from AvRoomDataManager, so tests set mCurrentRoomInfo before calling them, and the after-hook
 * clears it. Asynchronous results are read with StubApp.await, or by polling until a callback
 * fills a one-slot array.
 */
package com.dratavan.xchat_android_core.room.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Jobs E1, E2, E3 and E7 at the model layer: a logged-in user finds another user's room and goes
 * into it, leaves it, opens and closes an own room, goes on and off a mic seat and collects a
 * room; then the rules they rest on (a closed room cannot be entered).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AvRoomModelTest {

    /**
     * The stub server's store, fetched again after every app start; tests create extra accounts
     * and check seats, membership and collections through it.
     */
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
    }

    /**
     * mCurrentRoomInfo lives on a singleton, so clearing it keeps a room set by one test from
     * becoming the current room of the next.
     */
    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
    }

    /**
     * Fails the calling test right here if the server refuses to open the room, so callers always
     * get room data back.
     */
    private RoomInfo openOwnRoom(Account me, String title) throws Exception {
        RoomResult result = StubApp.await(AvRoomModel.get().openRoom(me.uid(), RoomInfo.ROOMTYPE_HOME_PARTY, title, "", "", null));
        assertTrue(result.isSuccess());
        return result.getData();
    }

    @Test
    public void entersAnotherUsersRoomAndLeavesIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);

        // The room is looked up by its owner's uid, passed as a string, and must match the id the
        // stub handed out when it opened the room.
        RoomInfo info = StubApp.await(AvRoomModel.get().requestRoomInfo(String.valueOf(owner.uid())));
        assertEquals(roomId, info.getRoomId());
        assertEquals("周末派对", info.getTitle());

        ServiceResult<RoomInfo> in = StubApp.await(AvRoomModel.get().userRoomIn(String.valueOf(me.uid()), owner.uid()));
        assertTrue(in.isSuccess());
        assertEquals(1, in.getData().onlineNum);
        assertTrue(RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));

        // quitUserRoomV2 takes no room argument, so the room just entered is made the current room
        // before quitting.
        AvRoomDataManager.get().mCurrentRoomInfo = in.getData();
        assertEquals("quit room success", StubApp.await(AvRoomModel.get().quitUserRoomV2().firstOrError()));
        assertFalse(RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
    }

    @Test
    public void ownerClosesOwnRoomAndNoOneCanEnterIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        RoomInfo mine = openOwnRoom(me, "我的房间");
        assertEquals("我的房间", mine.getTitle());
        assertTrue(RoomEndpoints.isOpen(store, me.uid()));

        // A one-slot array lets the anonymous callback hand its result to the test thread; null
        // means no answer has arrived yet.
        String[] closed = new String[1];
        AvRoomModel.get().quitRoomForOurService(new com.dratavan.xchat_android_library.net.request.callback.RequestCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                closed[0] = "ok";
            }

            @Override
            public void onFail(int code, String error) {
                closed[0] = error;
            }
        });
        // Idles the app every 10 ms until the callback answers or the deadline passes; on a
        // timeout closed[0] stays null and the assertion below fails.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (closed[0] == null && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(10);
        }
        assertEquals("ok", closed[0]);
        assertFalse(RoomEndpoints.isOpen(store, me.uid()));

        // Once closed, even the owner's own entry is refused, and the server's message comes back
        // in the result.
        ServiceResult<RoomInfo> refused = StubApp.await(AvRoomModel.get().userRoomIn(String.valueOf(me.uid()), me.uid()));
        assertFalse(refused.isSuccess());
        assertEquals("房间已关闭", refused.getMessage());
    }

    @Test
    public void goesOnAndOffAMicSeat() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // upRoomMic and downRoomMic take no room id, so the new room is made current before either
        // call.
        AvRoomDataManager.get().mCurrentRoomInfo = openOwnRoom(me, "麦位房");

        StubApp.await(AvRoomModel.get().upRoomMic(2, false));
        // seats maps a seat position to the uid on it; after leaving, the map holds no entries at
        // all.
        assertEquals(Long.valueOf(me.uid()), RoomEndpoints.seats(store, me.uid()).get(2));

        StubApp.await(AvRoomModel.get().downRoomMic(me.uid()));
        assertTrue(RoomEndpoints.seats(store, me.uid()).isEmpty());
    }

    @Test
    public void ownerLocksAndUnlocksASeat() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        AvRoomDataManager.get().mCurrentRoomInfo = openOwnRoom(me, "锁麦房");
        HomePartyModel model = new HomePartyModel();

        // Locking takes the seat position, the owner's uid as the room key and the login ticket,
        // then is checked in the store.
        StubApp.await(model.lockMicroPhone(3, String.valueOf(me.uid()), AuthModel.get().getTicket()));
        assertTrue(RoomEndpoints.isSeatLocked(store, me.uid(), 3));
        StubApp.await(model.unLockMicroPhone(3, String.valueOf(me.uid()), AuthModel.get().getTicket()));
        assertFalse(RoomEndpoints.isSeatLocked(store, me.uid(), 3));
    }

    @Test
    public void aFailedMemberFetchIsReportedAndKeepsTheMembersHeld() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ChatRoomMember creator = new ChatRoomMember();
        // A known member object is held before the fetch, so assertSame can prove a failed fetch
        // leaves that very object in place.
        AvRoomDataManager.get().mRoomCreateMember = creator;
        String[] failed = new String[1];
        // The fetch for this id is expected to fail, and the callback records the failure code as
        // a string for comparison.
        new HomePartyModel().loadNormalMembers("404404", 0, 20, new com.dratavan.xchat_android_library.net.request.callback.RequestCallback2<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> data) {
                failed[0] = "ok";
            }

            @Override
            public void onFail(int code, String error) {
                failed[0] = String.valueOf(code);
            }
        });
        StubApp.waitFor(() -> failed[0] != null);
        assertEquals("404", failed[0]);
        assertSame(creator, AvRoomDataManager.get().mRoomCreateMember);
    }

    @Test
    public void collectsARoomAndTakesItBack() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "收藏房", RoomInfo.ROOMTYPE_HOME_PARTY);

        // The room starts uncollected; collecting with true adds it for me on the server, and
        // false removes it again.
        assertFalse(StubApp.await(AvRoomModel.get().hasCollection(roomId)));
        StubApp.await(AvRoomModel.get().collectRoom(roomId, true));
        assertTrue(StubApp.await(AvRoomModel.get().hasCollection(roomId)));
        assertTrue(RoomEndpoints.isCollectedBy(store, owner.uid(), me.uid()));

        StubApp.await(AvRoomModel.get().collectRoom(roomId, false));
        assertFalse(StubApp.await(AvRoomModel.get().hasCollection(roomId)));
    }
}
