package com.dratavan.xchat_android_core.public_chat_hall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import stubs.server.Account;

/**
 * Jobs N1 (chat in the public chat hall) and N2 (its message centre: @ me, sent by me): the hall
 * named by /client/init is entered, a text sent there is listed as sent, and an @ of another user
 * reaches that user's "@ me" list; the hall opens from its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class PublicChatHallModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private void enterHall() throws Exception {
        StubApp.await(InitialModel.get().init(true));
        assertTrue(PublicChatHallDataManager.get().getPublicChatHallId() > 0);
        StubApp.await(PublicChatHallModel.get().enterPublicChatHall());
    }

    @Test
    public void theHallOpensFromItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        RouterHelper.routeTo(app, 15, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicChatHallHomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aTextSentInTheHallIsListedAsSentAndAnAtReachesTheOther() throws Exception {
        String friendPhone = StubApp.newPhone();
        Account friend = StubApp.server().store().createAccount(friendPhone, "friend-pass1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "hall-pass1");
        enterHall();
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());

        StubApp.await(PublicChatHallModel.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(hallId, "大家好"), false));

        AitFriendsAttachment ait = new AitFriendsAttachment();
        AitFriendsInfo info = new AitFriendsInfo();
        info.setRoomId(hallId);
        info.setAtUids(Collections.singletonList(String.valueOf(friend.uid())));
        info.setAtNames(Collections.singletonList("friend"));
        info.setContent("@friend 来玩");
        ait.setAitFriendsInfo(info);
        StubApp.await(PublicChatHallModel.get().sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(hallId, ait), false));

        List<PublicChatHallMessage> sent = StubApp.await(PublicChatHallModel.get().getMyMessages(1, 1));
        assertEquals(2, sent.size());
        assertEquals("TEXT", sent.get(1).getMsgType());
        assertEquals("大家好", sent.get(1).getAttach());
        assertTrue(StubApp.await(PublicChatHallModel.get().getMyMessages(0, 1)).isEmpty());

        // the friend, logged in on this device, finds the @ in its message centre
        StubApp.await(AuthModel.get().logout());
        StubApp.await(AuthModel.get().login(friendPhone, "friend-pass1", null, null));
        StubApp.awaitLoginUserInfo(friend.uid(), 10_000);
        List<PublicChatHallMessage> aits = StubApp.await(PublicChatHallModel.get().getMyMessages(0, 1));
        assertEquals(1, aits.size());
        assertEquals("CUSTOM", aits.get(0).getMsgType());
        assertEquals(String.valueOf(me.uid()), aits.get(0).getFromAccount());
    }

    @Test
    public void anOrdinaryMemberIsNoHallAdmin() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "hall-pass4");
        enterHall();
        assertFalse(PublicChatHallDataManager.get().isRoomAdmin());
    }
}
