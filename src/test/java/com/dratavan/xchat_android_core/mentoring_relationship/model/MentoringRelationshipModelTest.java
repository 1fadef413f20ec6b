package com.dratavan.xchat_android_core.mentoring_relationship.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.tutu.mentoring_relationship.activity.MentoringRelationshipActivity;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Account;

/**
 * Jobs Z1 (pick up an apprentice, the master/apprentice list) and Z2 (the mission cards in the
 * chat, approve), through the app's MentoringRelationshipModel against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MentoringRelationshipModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void theMentoringPageOpensFromItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubApp.loginNewUser(StubApp.newPhone(), "master-pass0");
        RouterHelper.routeTo(app, 28, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MentoringRelationshipActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMasterPicksUpTheNewestUserWhoAgreesAfterTheMissions() throws Exception {
        Account apprentice = StubApp.server().store().createAccount(StubApp.newPhone(), "apprentice1");
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass1");
        MentoringRelationshipModel model = MentoringRelationshipModel.get();

        // the newest user is the master itself; the one before is the apprentice
        long picked = StubApp.await(model.requestToPickUpApprentice());
        assertEquals(apprentice.uid(), picked);

        // a second pick while one runs is refused with 90014
        Throwable busy = StubApp.awaitError(model.requestToPickUpApprentice());
        assertTrue(busy instanceof FailReasonException);
        assertEquals(90014, ((FailReasonException) busy).getCode());

        // mission one's card arrives in the chat with the apprentice
        IMMessage card = waitForCard(String.valueOf(apprentice.uid()));
        assertTrue(card.getAttachment() instanceof MentoringMasterMissionOneAttachment);

        StubApp.await(model.sayHi(master.uid(), apprentice.uid()));
        StubApp.await(model.reportMissionThree(master.uid(), apprentice.uid()));
        StubApp.await(model.buildMentoringRelationship(master.uid(), apprentice.uid(), 1));

        List<MentoringUserInfo> mine = StubApp.await(model.getMyMasterAndApprenticesList(1));
        assertEquals(1, mine.size());
        assertEquals(apprentice.uid(), mine.get(0).getUid());
        assertEquals(2, mine.get(0).getType());

        StubApp.await(model.releaseMentoringRelationship(master.uid(), apprentice.uid()));
        assertTrue(StubApp.await(model.getMyMasterAndApprenticesList(1)).isEmpty());
    }

    @Test
    public void anApproveOfAMissionNoLongerRunningIsRefused() throws Exception {
        Account other = StubApp.server().store().createAccount(StubApp.newPhone(), "other-pass");
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass2");

        Throwable invalid = StubApp.awaitError(MentoringRelationshipModel.get().buildMentoringRelationship(master.uid(), other.uid(), 1));

        assertEquals(90020, ((FailReasonException) invalid).getCode());
    }

    private static IMMessage waitForCard(String account) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0);
            List<IMMessage> found = new ArrayList<>();
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, true)
                    .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> result, Throwable exception) {
                            if (result != null) {
                                found.addAll(result);
                            }
                        }
                    });
            StubApp.idle();
            Thread.sleep(50);
            StubApp.idle();
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
        }
        throw new AssertionError("no mission card in the chat with " + account);
    }
}
