package com.dratavan.xchat_android_core.room.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Account;
import stubs.server.RoomEndpoints;

/**
 * Job E4 at the model layer: the owner turns queuing on, a user joins the mic queue, finds itself
 * in the list and leaves it; joining while queuing is off is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MicQueueModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void joinsTheMicQueueAndLeavesIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.await(AvRoomModel.get().openRoom(me.uid(), RoomInfo.ROOMTYPE_HOME_PARTY, "排麦房", "", "", null));

        Throwable refused = StubApp.awaitError(MicQueueModel.get().applyForQueuing(me.uid(), me.uid()));
        assertEquals("房间未开启排麦", refused.getMessage());

        StubApp.await(MicQueueModel.get().openQueuingMicMode(me.uid()));
        RespQueuingMicListInfo joined = StubApp.await(MicQueueModel.get().applyForQueuing(me.uid(), me.uid()));
        assertEquals(1, joined.getCount());
        assertEquals(1, joined.getMyPos());

        RespQueuingMicListInfo list = StubApp.await(MicQueueModel.get().loadMicQueueList(me.uid(), 1, 20));
        assertEquals(me.uid(), list.getQueue().get(0).getUid());

        RespQueuingMicListInfo left = StubApp.await(MicQueueModel.get().cancelApplyForQueuing(me.uid(), me.uid()));
        assertEquals(0, left.getCount());
        assertTrue(left.getMyPos() < 0);
        assertTrue(RoomEndpoints.micQueue(StubApp.server().store(), me.uid()).isEmpty());
    }
}
