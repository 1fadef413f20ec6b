/*
 * Builds the intents that a tapped IM push and an opened deep link deliver, starts the entry
 * activity for each straight from Robolectric, and checks what that activity starts or stores
 * before it finishes itself. The push test logs in one user and creates a second account directly
 * in the stub server's store. It then wraps a go-live attachment naming that second account in a
 * message, and reads back the two intents the middle activity starts. The link test builds the
 * link properties from a hand-filled Parcel and reads the result from the LinkedModel singleton
 * rather than from any intent.
 */
package com.dratavan.erban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.microquation.linkedme.android.util.LinkProperties;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.server.Account;

/**
 * Jobs A3 (a tap on an IM push opens the app, and a go-live push the room) and A4 (a deep link
 * hands its parameters to the app), with the intents the push notification and the link open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class EntryScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Runs before each test, so every test begins from StubApp.startApp().
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void goLivePushOpensTheMainScreenAndTheRoom() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The host only exists in the server's store and never logs in; only its uid is needed, to
        // name whose room goes live.
        Account host = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        OpenRoomNotiAttachment live = new OpenRoomNotiAttachment(6, 61);
        // The host's uid set here is what the check at the end looks for in the room intent's
        // extras.
        live.setUid(host.uid());
        ArrayList<IMMessage> messages = new ArrayList<>();
        // The message is a P2P one whose session id is the logged-in user's uid, as a push to that
        // user would carry.
        messages.add(MessageBuilder.createCustomMessage(String.valueOf(me.uid()), SessionTypeEnum.P2P, live));
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NimMiddleActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);

        // setup() runs create, start and resume in one pass, and the activity is expected to hand
        // on the push and finish within it.
        NimMiddleActivity middle = Robolectric.buildActivity(NimMiddleActivity.class, tap).setup().get();

        assertTrue(middle.isFinishing());
        // the room opens over the main screen (the latest started comes first)
        Intent room = shadowOf(middle).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        Intent main = shadowOf(middle).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is told it was opened from a push through this boolean extra.
        assertTrue(main.getBooleanExtra("is_nim_push", false));
        // Matching on the extras' string form checks that the host uid reached the room intent,
        // whatever key carries it.
        assertTrue(room.getExtras().toString().contains(String.valueOf(host.uid())));
    }

    @Test
    public void deepLinkHandsItsParametersToTheApp() {
        // The values are written in the order LinkProperties.CREATOR reads them back.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("share");
        parcel.writeString("https://lkme.cc/x");
        parcel.writeInt(1);
        parcel.writeInt(2);
        parcel.writeString("roomuid");
        parcel.writeString("100123");
        parcel.writeString("linkedmeChannel");
        parcel.writeString("wechat-share");
        // Rewinds to the start; without it the creator would read from the end of what was
        // written.
        parcel.setDataPosition(0);
        LinkProperties link = LinkProperties.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", link);

        // The activity reads the properties from the lmLinkProperties extra and is expected to
        // finish after handing them on.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, open).setup().get();

        assertTrue(middle.isFinishing());
        // The parameters land in the LinkedModel singleton, so the assertions read shared state
        // rather than anything the activity returns.
        LinkedInfo info = LinkedModel.get().getLinkedInfo();
        assertEquals("100123", info.getRoomUid());
        assertTrue(info.isNewUser());
    }
}
