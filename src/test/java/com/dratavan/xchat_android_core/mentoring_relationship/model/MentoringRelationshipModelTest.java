/*
 * Drives the mentoring features end to end: model calls, screens built with Robolectric, and IM
 * messages pushed in through the server's HTTP paths. Each test logs in a fresh master with
 * StubApp and creates other accounts directly in the store. Many then post forms with the post
 * helper, wait until the IM has taken the messages, and run the main looper with StubApp.idle
 * before asserting on views, fragments or started intents. findText searches a view tree for exact
 * text, waitForCard reads the local P2P history, shown counts dialog fragments and route keeps
 * routes apart in time. Chat screens built through an ActivityController are torn down at the end
 * of their test.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.home.dialog.CreateRoomDialog;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.tutu.mentoring_relationship.activity.MentoringRelationshipActivity;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Jobs Z1 (pick up an apprentice, the masters' ranking, the master/apprentice list) and Z2 (the mission cards in the
 * chat, laid out readable, approve), through the app's MentoringRelationshipModel against the backend stand-in.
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
    public void theMentoringPageFromItsRoutePicksUpAnApprenticeAndOpensTheChat() throws Exception {
        Account apprentice = StubApp.server().store().createAccount(StubApp.newPhone(), "apprentice0");
        StubApp.loginNewUser(StubApp.newPhone(), "master-pass0");
        // A bare Activity is the starting point for the route; its shadow records the intent the
        // route starts instead of launching it.
        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        // Route type 28 with an empty value; the resulting intent is then read back from the
        // shadow.
        route(banner, 28, "");
        Intent started = shadowOf(banner).getNextStartedActivity();
        assertEquals(MentoringRelationshipActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the very intent the route made, so whatever extras it carries
        // reach the page's onCreate.
        MentoringRelationshipActivity page = Robolectric.buildActivity(MentoringRelationshipActivity.class, started).setup().get();
        android.widget.TextView title = page.findViewById(R.id.tv_go_to_pick_up_apprentice);
        // the page's title comes from the server; once it shows, the page has loaded
        StubApp.waitFor("the pick-up title from the server", () -> "收徒".contentEquals(title.getText()));
        StubApp.tap(page.findViewById(R.id.ll_mentoring_relationship_ranking));
        Intent ranking = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), ranking.getComponent().getClassName());
        // The ranking entry must open the web view at exactly UriProvider's mentor ranking URL.
        assertEquals(UriProvider.getMentorRankingList(), ranking.getStringExtra(CommonWebViewActivity.KEY_URL));

        StubApp.tap(page.findViewById(R.id.ll_go_to_pick_up_apprentice));
        // The pick-up waits on a server answer before the chat starts, so the shadow is polled,
        // with the looper run between checks, until an intent appears or the deadline passes.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        Intent chat;
        while ((chat = shadowOf(page).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no chat with the apprentice");
            }
            StubApp.idle();
            Thread.sleep(20);
        }
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The apprentice was created just before the master logged in, so it is the user the
        // pick-up finds, and the chat's account extra is its uid as text.
        assertEquals(String.valueOf(apprentice.uid()), chat.getStringExtra("account"));
        // Once picking up has begun, the title switches from the server's text to the app's
        // picking-up string.
        assertEquals(page.getString(R.string.text_picking_up_apprentice), title.getText().toString());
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
        // The card is read from the local P2P history with the apprentice, and its attachment type
        // shows that it is mission one's card.
        assertTrue(card.getAttachment() instanceof MentoringMasterMissionOneAttachment);

        // The missions are reported in order, say-hi and then mission three, before the build with
        // type 1 is asked for.
        StubApp.await(model.sayHi(master.uid(), apprentice.uid()));
        StubApp.await(model.reportMissionThree(master.uid(), apprentice.uid()));
        StubApp.await(model.buildMentoringRelationship(master.uid(), apprentice.uid(), 1));

        List<MentoringUserInfo> mine = StubApp.await(model.getMyMasterAndApprenticesList(1));
        assertEquals(1, mine.size());
        assertEquals(apprentice.uid(), mine.get(0).getUid());
        // Seen from the master's side, the apprentice's row carries type 2.
        assertEquals(2, mine.get(0).getType());

        StubApp.await(model.releaseMentoringRelationship(master.uid(), apprentice.uid()));
        // After the release, page 1 of the master's list is empty again.
        assertTrue(StubApp.await(model.getMyMasterAndApprenticesList(1)).isEmpty());
    }

    @Test
    public void anApproveOfAMissionNoLongerRunningIsRefused() throws Exception {
        Account other = StubApp.server().store().createAccount(StubApp.newPhone(), "other-pass");
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass2");

        // No pick-up ran for this pair, so the build has no running mission and is refused. The
        // error is cast without a type check, so any other exception fails the test with a
        // ClassCastException.
        Throwable invalid = StubApp.awaitError(MentoringRelationshipModel.get().buildMentoringRelationship(master.uid(), other.uid(), 1));

        assertEquals(90020, ((FailReasonException) invalid).getCode());
    }

    @Test
    public void theMentoringPageReopenedListsMyApprenticeWithItsReleaseButton() throws Exception {
        Account apprentice = StubApp.server().store().createAccount(StubApp.newPhone(), "apprentice5");
        // The nick is set so the apprentice's row can be found by its text in the list.
        apprentice.setNick("apprentice five");
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass5");
        // The pick-up and the build go straight to the server over HTTP, so the relationship
        // already exists when the page loads.
        post("mentoring/pickUp", "uid=" + master.uid());
        post("mentoring/build", "masterUid=" + master.uid() + "&apprenticeUid=" + apprentice.uid() + "&type=1");
        // the page opened once I have an apprentice: each row draws its level badges
        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        route(banner, 28, "");
        MentoringRelationshipActivity page = Robolectric.buildActivity(MentoringRelationshipActivity.class,
                shadowOf(banner).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_my_apprentices);
        StubApp.waitFor("my apprentice in the list", () -> findText(list, apprentice.nick()) != null);

        // findText returns the name's TextView. Climbing parents until reaching a direct child of
        // the RecyclerView gives the whole row, where the release button sits.
        View row = (View) findText(list, apprentice.nick()).getParent();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        StubApp.tap(row.findViewById(R.id.iv_release_mentoring_relationship));
        // Tapping release does not release at once: it opens a dialog through the page's dialog
        // manager.
        assertTrue("the release is asked for", page.getDialogManager().isDialogShowing());
    }

    @Test
    public void aMasterWithNoRoomInvitesTheApprenticeFromTheCreateRoomDialog() throws Exception {
        Store store = StubApp.server().store();
        Account apprentice = store.createAccount(StubApp.newPhone(), "apprentice6");
        // The apprentice gets an access token so that store.imToken can later read its side of the
        // chat from the server.
        store.issueAccessToken(apprentice.uid());
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass6");
        // The model is created before the server pushes anything; its return value is not needed.
        MentoringRelationshipModel.get();
        post("mentoring/pickUp", "uid=" + master.uid());
        post("mentoring/mission/sayHi", "masterUid=" + master.uid() + "&apprenticeUid=" + apprentice.uid());
        // the invite card (346) is in the chat's local history before the chat opens
        StubApp.waitFor("mission three's card in the chat", () -> {
            try {
                return waitForCard(String.valueOf(apprentice.uid())).getAttachment() instanceof MentoringMasterMissionThreeAttachment;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // start is handed the bare activity, and the intent it records is used to build the chat,
        // so the chat opens with the extras the app's own launcher gives it.
        NimP2PMessageActivity.start(page, String.valueOf(apprentice.uid()));
        ActivityController<NimP2PMessageActivity> opening = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        NimP2PMessageActivity chat = opening.get();
        View root = chat.getWindow().getDecorView();
        StubApp.waitFor("the invite card", () -> findText(root, "任务二：邀请徒弟进房") != null);
        View card = findText(root, "任务二：邀请徒弟进房");
        // From the card's title text, climb to the first ancestor that holds a tv_button, which is
        // the card's own button.
        while (card.findViewById(R.id.tv_button) == null) {
            card = (View) card.getParent();
        }

        StubApp.tap(card.findViewById(R.id.tv_button));
        // The dialog opens after the tap asynchronously, so the wait checks both its type and that
        // it is showing.
        StubApp.waitFor("the create room dialog", () -> ShadowDialog.getLatestDialog() instanceof CreateRoomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        CreateRoomDialog dialog = (CreateRoomDialog) ShadowDialog.getLatestDialog();
        View choices = dialog.getWindow().getDecorView();
        // Each of the three choices must be visible, and a missing one is named in the assertion
        // message.
        for (String choice : new String[]{"创建陪伴房", "查看房间样式", "创建普通房"}) {
            assertTrue(choice, StubApp.onScreen(findText(choices, choice)));
        }
        // the normal room: the room opens (room/open), the invite goes to the apprentice and the room screen starts
        StubApp.tap(findText(choices, "创建普通房"));

        Intent room = null;
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // The chat's started intents are polled; the latest toast goes into the failure message to
        // show why no room opened.
        while ((room = shadowOf(chat).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the room did not open; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            StubApp.idle();
            Thread.sleep(20);
        }
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The apprentice's side of the conversation is read from the server with the apprentice's
        // own IM token.
        String form = "accid=" + apprentice.uid() + "&token=" + store.imToken(apprentice.uid()) + "&sessionType=P2P&sessionId=" + master.uid();
        String history = post("stub/im/history", form);
        // With (?s) the pattern spans lines; it looks for roomUid, then non-word characters, then
        // the master's uid as a whole number, so a longer uid sharing the prefix does not match.
        assertTrue("the apprentice's chat has the invite: " + history, history.matches("(?s).*roomUid\\W+" + master.uid() + "\\b.*"));
        // The chat screen is torn down so that answers arriving late lay out no screen during the
        // next test.
        opening.pause().stop().destroy();
    }

    /**
     * Queries the local P2P history with the account again and again until a message shows or the
     * deadline passes, then returns the last one found.
     */
    private static IMMessage waitForCard(String account) throws Exception {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            // A fresh empty message for the account anchors a query for up to 10 messages in the
            // older direction.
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
            // The looper is idled before and after the sleep, so a callback queued on the main
            // thread at either point runs before found is checked.
            StubApp.idle();
            Thread.sleep(50);
            StubApp.idle();
            if (!found.isEmpty()) {
                // The last element of the result is returned, and the tests treat it as the card
                // just delivered.
                return found.get(found.size() - 1);
            }
        }
        throw new AssertionError("no mission card in the chat with " + account);
    }

    @Test
    public void aGrabApprenticePushShowsTheNoticeWhichOpensTheMessageTab() throws Exception {
        Store store = StubApp.server().store();
        // A second account with its own access token sends the push into the master's chat as the
        // backend.
        Account backend = store.createAccount(StubApp.newPhone(), "backend-pass");
        store.issueAccessToken(backend.uid());
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass3");
        MentoringRelationshipModel.get();
        // setup takes the main screen through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the device's task list: the main screen on top
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.getComponentName();
        // The shadowed ActivityManager then reports MainActivity as the top task to any code that
        // checks the running tasks.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        // The form posts as the backend account to the master; the content is URL-encoded JSON
        // with first 34, second 3414 and empty data.
        String form = "accid=" + backend.uid() + "&token=" + store.imToken(backend.uid()) + "&sessionType=P2P&sessionId=" + master.uid()
                + "&content=" + URLEncoder.encode("{\"first\":34,\"second\":3414,\"data\":{}}", "UTF-8");
        // This request is made inline rather than through post, so that the response code itself
        // can be checked to be 200.
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "stub/im/notify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        Fragment notice = null;
        // The fragment can exist before its view does, so each pass idles the looper and then
        // looks the notice up by tag again until both are present.
        while (notice == null || notice.getView() == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no grab-apprentice notice");
            }
            StubApp.idle();
            Thread.sleep(20);
            notice = main.getSupportFragmentManager().findFragmentByTag("GrabApprenticesNoticeDi");
        }
        // Tapping the notice's container must start MainActivity again with msgTab set to true.
        StubApp.tap(notice.getView().findViewById(R.id.cl_container));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("msgTab", false));
    }

    @Test
    public void aGrabApprenticeNoticeLeftInTheBackgroundIsGoneOnReturn() throws Exception {
        Store store = StubApp.server().store();
        Account backend = store.createAccount(StubApp.newPhone(), "backend-pass7");
        store.issueAccessToken(backend.uid());
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass7");
        MentoringRelationshipModel.get();
        ActivityController<MainActivity> opening = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opening.get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // two grabs reach the master at once: the newer notice takes the older one's place
        for (int i = 0; i < 2; i++) {
            post("stub/im/notify", "accid=" + backend.uid() + "&token=" + store.imToken(backend.uid()) + "&sessionType=P2P&sessionId="
                    + master.uid() + "&content=" + URLEncoder.encode("{\"first\":34,\"second\":3414,\"data\":{}}", "UTF-8"));
        }
        // Both pushes must have been taken by the IM and their handlers run before the dialogs are
        // counted.
        awaitTaken(store, master, "the grabs");
        // After both pushes, exactly one GrabApprenticesNoticeDialog is among the main screen's
        // fragments.
        assertEquals("grab-apprentice notices", 1, shown(main, mentor.dialog.GrabApprenticesNoticeDialog.class));

        // the user leaves the app at once; the notice's 3 s run out while the app is in the background
        opening.pause().stop().saveInstanceState(new android.os.Bundle());
        // 3.5 s of sleep runs past the notice's 3 s, and the idle that follows lets its timer
        // fire.
        Thread.sleep(3500);
        StubApp.idle();
        // After returning to the foreground, the notice must be gone from the fragment manager by
        // its tag.
        opening.restart().resume();
        StubApp.waitFor("the notice closed", () -> main.getSupportFragmentManager().findFragmentByTag("GrabApprenticesNoticeDi") == null);
    }

    @Test
    public void twoApprenticesJoiningAtOnceShowOneSuccessDialog() throws Exception {
        Store store = StubApp.server().store();
        Account first = store.createAccount(StubApp.newPhone(), "apprentice8");
        Account second = store.createAccount(StubApp.newPhone(), "apprentice9");
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass8");
        MentoringRelationshipModel.get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NimP2PMessageActivity.start(page, String.valueOf(first.uid()));
        ActivityController<NimP2PMessageActivity> opening = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // both success cards reach the IM before the main looper runs either
        for (Account apprentice : new Account[]{first, second}) {
            // Each apprentice needs an access token to send its success card to the master through
            // the IM.
            store.issueAccessToken(apprentice.uid());
            // The success content is JSON with first 34, second 3410 and a missionVo naming the
            // master, this apprentice and a title.
            String success = "{\"first\":34,\"second\":3410,\"data\":{\"missionVo\":{\"masterUid\":" + master.uid()
                    + ",\"apprenticeUid\":" + apprentice.uid() + ",\"title\":\"收徒成功\"}}}";
            post("stub/im/notify", "accid=" + apprentice.uid() + "&token=" + store.imToken(apprentice.uid())
                    + "&sessionType=P2P&sessionId=" + master.uid() + "&content=" + URLEncoder.encode(success, "UTF-8"));
        }
        awaitTaken(store, master, "the success cards");
        // Two success cards arrived, yet only one BuildMentoringSuccessDialog may sit among the
        // chat screen's fragments.
        assertEquals("success dialogs", 1, shown(opening.get(), mentor.dialog.BuildMentoringSuccessDialog.class));
        opening.pause().stop().destroy();
    }

    /** Waits until the IM has handed the app every message sent to the master, then runs them. */
    private static void awaitTaken(Store store, Account master, String what) throws Exception {
        String im = "accid=" + master.uid() + "&token=" + store.imToken(master.uid());
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // With wait=0 the poll answers at once, and an empty events array means nothing is left
        // queued for the master. The loop sleeps between polls without idling, so the handlers
        // only run in the single idle after it.
        while (!post("stub/im/poll", im + "&wait=0").contains("\"events\":[]")) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(what + " did not reach the IM");
            }
            Thread.sleep(20);
        }
        StubApp.idle();
    }

    /**
     * Counts the activity's support fragments that are instances of the given class, so only
     * dialogs shown as fragments are counted.
     */
    private static int shown(androidx.fragment.app.FragmentActivity activity, Class<?> dialog) {
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown += dialog.isInstance(fragment) ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void theMissionCardInTheChatSaysHiToTheApprentice() throws Exception {
        Store store = StubApp.server().store();
        Account apprentice = store.createAccount(StubApp.newPhone(), "apprentice4");
        store.issueAccessToken(apprentice.uid());
        Account master = StubApp.loginNewUser(StubApp.newPhone(), "master-pass4");
        MentoringRelationshipModel.get();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The master's IM form is reused both for sending the history line and for the polls.
        String im = "accid=" + master.uid() + "&token=" + store.imToken(master.uid());
        // the chat's history: the master's last line, sent from another phone, is on the server only
        post("stub/im/send", im + "&msg=" + URLEncoder.encode("{\"uuid\":\"hello4\",\"sessionType\":\"P2P\",\"sessionId\":\""
                + apprentice.uid() + "\",\"type\":\"text\",\"content\":\"在吗\"}", "UTF-8"));
        // the mentoring page's pick-up: the server pushes the mission card; once the IM has taken it (the server keeps
        // no event for the master), its notification waits on the main looper, which nothing runs yet
        assertTrue(post("mentoring/pickUp", "uid=" + master.uid()).contains("\"data\":" + apprentice.uid()));
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        // The same wait as awaitTaken but without the final idle, so the card's notification stays
        // queued on the main looper.
        while (!post("stub/im/poll", im + "&wait=0").contains("\"events\":[]")) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the mission card did not reach the IM");
            }
            Thread.sleep(20);
        }
        // the chat opens and reads its local history, empty as the card is not saved yet (a read asked after the
        // chat's is awaited first); that answer, which then asks for the server's, is queued behind the card
        NimP2PMessageActivity.start(page, String.valueOf(apprentice.uid()));
        // Only create and start run here, so the chat reads its local history before the blocking
        // query below and before resume.
        ActivityController<NimP2PMessageActivity> opening = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(page).getNextStartedActivity()).create().start();
        // This one-message read is issued after the chat's own, and syncRequest blocks until it
        // answers.
        NIMClient.syncRequest(NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(
                String.valueOf(apprentice.uid()), SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 1, true));
        // postCreate, resume and visible finish the lifecycle and attach the window so the message
        // views get laid out.
        NimP2PMessageActivity chat = opening.postCreate(null).resume().visible().get();
        View root = chat.getWindow().getDecorView();
        RecyclerView list = chat.findViewById(R.id.messageListView);
        // Each pass scrolls to the top, because the server's line sits above the card and may be
        // off screen.
        StubApp.waitFor("the server's history at the top of the chat", () -> {
            list.scrollToPosition(0);
            return findText(root, "在吗") != null;
        });
        String sayHi = chat.getString(R.string.btn_say_hi);
        assertTrue("the mission card stays in the chat", findText(root, sayHi) != null);
        // Exactly two items means the card was not added once from the push and again from the
        // history.
        assertEquals("the history's line and the card, each once", 2, list.getAdapter().getItemCount());
        // the card takes a chat's width, its title and button each on a line or two
        View card = findText(root, sayHi);
        while (card.findViewById(R.id.tv_title) == null) {
            card = (View) card.getParent();
        }
        // At least 200 dp wide, converted to pixels with the display density.
        assertTrue("card " + card.getWidth() + "px wide", card.getWidth() >= 200 * chat.getResources().getDisplayMetrics().density);
        assertTrue(((android.widget.TextView) card.findViewById(R.id.tv_title)).getLineCount() <= 2);
        assertTrue(findText(root, sayHi).getLineCount() <= 2);

        // Tapping the card's say-hi button has to send the greeting into the apprentice's chat.
        StubApp.tap(findText(root, sayHi));

        deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        String form = "accid=" + apprentice.uid() + "&token=" + store.imToken(apprentice.uid()) + "&sessionType=P2P&sessionId=" + master.uid();
        // The apprentice's history is read back from the server until the greeting text appears or
        // the deadline passes.
        while (!post("stub/im/history", form).contains("你好，我是你的师父")) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the greeting did not reach the apprentice");
            }
            StubApp.idle();
            Thread.sleep(20);
        }
        // the chat closes with its test: an answer still on its way to it (a slow machine's) then lays out
        // no screen while the next test starts
        opening.pause().stop().destroy();
    }

    /**
     * Searches depth-first, children in index order, for the first TextView whose text equals the
     * given string exactly; returns null if none is found.
     */
    private static android.widget.TextView findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Posts the form URL-encoded in UTF-8 and returns the whole response body. For an error status
     * getInputStream throws an IOException, so a failing path fails the test.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** RouterHelper drops a route within 600 ms of the one before (a double tap): taps are apart. */
    private static void route(Activity from, int type, String value) throws InterruptedException {
        // The wait comes before the route, so even a test's first route waits 600 ms.
        Thread.sleep(600);
        RouterHelper.routeTo(from, type, value);
    }
}
