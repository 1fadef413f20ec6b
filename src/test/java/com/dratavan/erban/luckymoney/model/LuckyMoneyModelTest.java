/*
 * Exercises family teams and their lucky money against the stub server. Some tests call the models
 * directly, and some drive the team chat, settings, member list and lucky-money screens built by
 * Robolectric from the intents each screen starts. Each test creates its accounts in the store,
 * logs one in through StubApp, and switches users by logging out and in. Balances are checked in
 * the store, and the stub IM server is queried or posted to through im(). The helpers find views
 * by type and text, collect switches, poll conditions with a deadline while idling the looper, and
 * space out routes.
 */
package com.dratavan.erban.luckymoney.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.luckymoney.dialog.LuckyMoneyDialog;
import com.dratavan.erban.luckymoney.view.LuckyMoneyCreationActivity;
import com.dratavan.erban.team.view.NimTeamManagementActivity;
import com.dratavan.erban.team.view.TeamMemberListActivity;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.team.view.UpdateTeamNameActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachParser;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.FamilyEndpoints;
import stubs.server.Store;

/**
 * Jobs M5 (create a family team with members), M6 (team settings: roles, join verification, the
 * name row) and M7 (a team lucky money: send, then open once per member, from the packet in the
 * team chat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class LuckyMoneyModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void aTeamWithAMemberIsCreatedAndOnlyManagersChangeItsSettings() throws Exception {
        Store store = StubApp.server().store();
        String memberPhone = StubApp.newPhone();
        // The member is only created in the store, not logged in, so the owner logged in next is
        // the app's current user when the team is made.
        Account member = store.createAccount(memberPhone, "member-pass1");
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass1");
        LuckyMoneyModel teams = new LuckyMoneyModel();

        // The member's uid is the only one passed besides the owner's, which is why the count
        // checked below is 2: the owner plus one member.
        StubApp.await(teams.createTeam("f1", String.valueOf(owner.uid()), "icon.png", "我们的群", false, new String[]{String.valueOf(member.uid())}));
        List<TeamInfo> mine = StubApp.await(teams.loadTeamList());
        assertEquals(1, mine.size());
        TeamInfo team = mine.get(0);
        assertEquals("我们的群", team.getName());
        assertEquals(1, team.getRole());
        assertEquals(2, team.getMemberCount());

        TeamInfo verified = StubApp.await(teams.setTeamVerify(team.getId(), true));
        assertTrue(verified.isVerify());
        List<TeamMemberInfo> members = StubApp.await(teams.loadTeamMembers(team.getId(), 1));
        assertEquals(2, members.size());

        // Team calls act as whoever is logged in, so the session is switched to the member to test
        // the permission check.
        StubApp.await(AuthModel.get().logout());

        StubApp.await(AuthModel.get().login(memberPhone, "member-pass1", null, null));
        // Waits until the app's login user info is the member's, so the next call is made as the
        // member rather than the owner.
        StubApp.awaitLoginUserInfo(member.uid(), StubApp.DEADLINE_MILLIS);
        // awaitError yields the failure of the request; its message is the refusal text returned
        // for a member who is neither owner nor manager.
        Throwable refused = StubApp.awaitError(teams.setTeamVerify(team.getId(), false));
        assertEquals("只有群主和管理员可以操作", refused.getMessage());
        // The refused call left the server state alone: verification is still on. It is read back
        // by tid here, while setTeamVerify took the numeric id.
        assertTrue(StubApp.await(teams.getTeamInfo(team.getTid())).isVerify());
    }

    @Test
    public void aLuckyMoneyTakesTheSendersGoldAndEachMemberOpensItOnce() throws Exception {
        Store store = StubApp.server().store();
        String memberPhone = StubApp.newPhone();
        Account member = store.createAccount(memberPhone, "member-pass2");
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass2");
        // Starts the owner at 500 gold, so the 1000 send below exceeds the balance and the 100
        // send fits.
        store.credit(owner.uid(), "gold", 500);
        LuckyMoneyModel teams = new LuckyMoneyModel();
        StubApp.await(teams.createTeam("f2", String.valueOf(owner.uid()), "icon.png", "红包群", false, new String[]{String.valueOf(member.uid())}));
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();
        com.dratavan.erban.money.model.LuckyMoneyModel money = new com.dratavan.erban.money.model.LuckyMoneyModel();

        // Failure comes back as an unsuccessful ServiceResult, not an error, and takes no gold, as
        // the 400 below shows (500 - 100).
        ServiceResult<LuckyMoneyInfo> tooMuch = StubApp.await(money.sendLuckyMoney(tid, 1000, 2, "发财"));
        assertFalse(tooMuch.isSuccess());
        ServiceResult<LuckyMoneyInfo> sent = StubApp.await(money.sendLuckyMoney(tid, 100, 2, "发财"));
        assertTrue(sent.isSuccess());
        assertEquals(400, store.balance(owner.uid(), "gold"));

        StubApp.await(AuthModel.get().logout());

        StubApp.await(AuthModel.get().login(memberPhone, "member-pass2", null, null));
        StubApp.awaitLoginUserInfo(member.uid(), StubApp.DEADLINE_MILLIS);
        String id = String.valueOf(sent.getData().getId());
        ServiceResult<LuckyMoneyInfo> opened = StubApp.await(money.receiveLuckyMoney(id));
        assertEquals(2, opened.getData().getClaimStatus());
        // 100 gold in 2 parts pays 50 per part. The member started with no gold, so their balance
        // becomes exactly 50.
        assertEquals(50, (long) opened.getData().getAmount());
        assertEquals(50, store.balance(member.uid(), "gold"));
        // A second open by the same member returns code 7018 instead of another part.
        assertEquals(7018, StubApp.await(money.receiveLuckyMoney(id)).getCode());
    }

    @Test
    public void aTextInTheTeamChatReachesTheMemberAndTheAnswerShows() throws Exception {
        Store store = StubApp.server().store();
        Account member = store.createAccount(StubApp.newPhone(), "member-pass3");
        // The member never logs in through the app, so they are given a token before the im()
        // calls below act as them.
        store.issueAccessToken(member.uid());
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass3");
        LuckyMoneyModel teams = new LuckyMoneyModel();
        StubApp.await(teams.createTeam("f3", String.valueOf(owner.uid()), "icon.png", "聊天群", false, new String[]{String.valueOf(member.uid())}));
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();

        // A bare Activity is enough to route from; the chat is then built from the intent the
        // route started.
        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        route(family, 11, tid);
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // With null text, find returns the first EditText in tree order, which is taken to be the
        // chat input.
        waitFor("the input", () -> find(root, EditText.class, null) != null);
        find(root, EditText.class, null).setText("群里大家好");
        StubApp.tap(find(root, Button.class, "发送"));
        // Polls the stub IM server's history as the member, so passing means the text left the app
        // and reached the team session.
        waitFor("the member's history to hold the text",
                () -> im(store, member, "history", "sessionType", "Team", "sessionId", tid).contains("群里大家好"));

        JsonObject msg = new JsonObject();
        msg.addProperty("uuid", UUID.randomUUID().toString());
        msg.addProperty("sessionType", "Team");
        msg.addProperty("sessionId", tid);
        msg.addProperty("type", "text");
        msg.addProperty("content", "收到");
        msg.addProperty("time", System.currentTimeMillis());
        // The message is posted as the member straight to the stub IM server; its JSON reply must
        // report code 200.
        assertTrue(im(store, member, "send", "msg", msg.toString()).contains("\"code\":200"));
        // Passes only once the stub pushes the member's message into the owner's open chat and the
        // list shows it.
        waitFor("the answer on screen", () -> find(root, TextView.class, "收到") != null);
    }

    @Test
    public void aLuckyMoneySentFromTheTeamChatTakesTheGold() throws Exception {
        Store store = StubApp.server().store();
        String memberPhone = StubApp.newPhone();
        Account member = store.createAccount(memberPhone, "member-pass4");
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass4");
        // 300 gold lets the creation screen's send of 120 go through once, leaving 180.
        store.credit(owner.uid(), "gold", 300);
        String familyId = FamilyEndpoints.createFamily(store, owner.uid(), "红包家族二");
        FamilyEndpoints.addMember(store, familyId, member.uid());
        LuckyMoneyModel teams = new LuckyMoneyModel();
        StubApp.await(teams.createTeam(familyId, String.valueOf(owner.uid()), "icon.png", "红包群二", false, new String[]{String.valueOf(member.uid())}));
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();

        // the family's page, then the family team's chat
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Route type 10 with the family id starts the family page, which is built from that
        // intent. The chat is opened only after FamilyModel holds the family.
        route(main, 10, familyId);
        Robolectric.buildActivity(FamilyHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor("my family", () -> FamilyModel.Instance().getMyFamily() != null);
        route(main, 11, tid);
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        String action = chat.getString(R.string.action_red_packet);
        // The chat needs both the action in the panel and the current team info before the
        // lucky-money action can run.
        waitFor("the lucky money action and the team", () -> find(root, TextView.class, action) != null
                && TeamModel.get().getCurrentTeamInfo() != null);
        // the actions panel opens under the input bar's "+"
        ArrayList<View> more = new ArrayList<>();
        // The "+" button has no text; FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches its content
        // description, and the first match is tapped.
        root.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        StubApp.tap(more.get(0));
        StubApp.tap(find(root, TextView.class, action));

        // The lucky-money action starts the creation screen from the chat, so its intent is taken
        // from the chat's queue.
        LuckyMoneyCreationActivity create = Robolectric.buildActivity(LuckyMoneyCreationActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        View form = create.getWindow().getDecorView();
        EditText amount = find(form, EditText.class, null);
        amount.setText("120");
        ((EditText) ((ViewGroup) amount.getParent()).getChildAt(1)).setText("3");
        // a second tap while the first is sent creates and pays for nothing more
        Button send = find(form, Button.class, "塞钱进红包");
        StubApp.tap(send);
        StubApp.tap(send);

        // Exactly 180 (300 - 120) means the double tap paid once; a second send would have left
        // 60.
        waitFor("the gold taken", () -> store.balance(owner.uid(), "gold") == 180);
        waitFor("the screen closed", create::isFinishing);
        // the packet in the chat, carrying what was sent and whose it is
        String packetRow = "[红包] " + owner.nick() + "的红包\n";
        waitFor("the packet in the chat", () -> find(root, TextView.class, packetRow + "领取红包") != null);
        // Gives the member a token so the history below can be read as them.
        store.issueAccessToken(member.uid());
        // Reads the history's data array and keeps the first message whose attach contains "211",
        // which is taken as the packet.
        String attach = JSON.parseObject(im(store, member, "history", "sessionType", "Team", "sessionId", tid)).getJSONArray("data")
                .stream().map(m -> ((JSONObject) m).getString("attach")).filter(a -> a != null && a.contains("211")).findFirst().get();
        // Parsing the raw attach through CustomAttachParser checks that the message carries the
        // sent amount and the sender's uid, not just the text shown.
        LuckyMoneyAttachment packet = (LuckyMoneyAttachment) new CustomAttachParser().parse(attach);
        assertEquals(120, packet.getLuckyMoneyInfo().getAmount(), 0);
        assertEquals(String.valueOf(owner.uid()), packet.getUid());

        // the sender opens a part of it too; the row then shows it opened
        // the row as the list holds it once its updates have run
        waitFor("the row settled", () -> {
            TextView row = find(root, TextView.class, packetRow + "领取红包");
            StubApp.idle();
            return row != null && row.isAttachedToWindow();
        });
        StubApp.tap((View) find(root, TextView.class, packetRow + "领取红包").getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's background is what opens the packet.
        StubApp.tap(dialog.findViewById(R.id.rl_lucky_money_dialog_background));
        // the opened packet (its amount shown), laid out as the next frames draw it; 220 = 300 -
        // 120 paid once + the sender's share of 40
        StubApp.waitFor(() -> store.balance(owner.uid(), "gold") == 220 && dialog.findViewById(R.id.tv_amount) != null
                && StubApp.onScreen(dialog.findViewById(R.id.iv_close)));
        // The close icon is tapped only after the wait above has it on screen.
        StubApp.tap(dialog.findViewById(R.id.iv_close));
        // the list rebinds the row in its next layout pass
        StubApp.waitFor(() -> find(root, TextView.class, packetRow + "已领取") != null);
        // the member logs in; a tip on the owner's packet becomes the team's newest message (as a sync stores it): nothing throws
        StubApp.await(AuthModel.get().logout());
        StubApp.await(AuthModel.get().login(memberPhone, "member-pass4", null, null));
        // The tip carries the same packet info as the owner's packet, stored locally as the team's
        // newest message. The test passes if storing and the idle that follows throw nothing.
        LuckyMoneyTipsAttachment tip = new LuckyMoneyTipsAttachment();
        tip.setLuckyMoneyInfo(packet.getLuckyMoneyInfo());
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, tip), false, System.currentTimeMillis());
        StubApp.idle();
    }

    @Test
    public void theTeamSettingsFromTheChatTurnOnJoinVerification() throws Exception {
        Store store = StubApp.server().store();
        Account member = store.createAccount(StubApp.newPhone(), "member-pass5");
        // Nicks are set so the members' rows can be found by their text, and the ID check below
        // can name the row exactly.
        member.setNick("群员" + member.uid());
        Account stays = store.createAccount(StubApp.newPhone(), "member-pass5");
        stays.setNick("留下" + stays.uid());
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass5");
        LuckyMoneyModel teams = new LuckyMoneyModel();
        // Two members besides the owner make a team of three, the count the settings read first.
        StubApp.await(teams.createTeam("f5", String.valueOf(owner.uid()), "icon.png", "设置群", false,
                new String[]{String.valueOf(member.uid()), String.valueOf(stays.uid())}));
        TeamInfo team = StubApp.await(teams.loadTeamList()).get(0);

        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        route(family, 11, team.getTid());
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        waitFor("the settings button", () -> find(root, TextView.class, "设置") != null
                && find(root, TextView.class, "设置").getVisibility() == View.VISIBLE);
        StubApp.tap(find(root, TextView.class, "设置"));
        // The controller is kept so the settings can be stopped while another screen covers them
        // and brought back later, running their return path.
        ActivityController<NimTeamManagementActivity> shown = Robolectric.buildActivity(NimTeamManagementActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        NimTeamManagementActivity settings = shown.get();
        StubApp.idle();

        // the join-verification switch is the second switch on the page
        List<IOSSwitchView> switches = new ArrayList<>();
        collect(settings.getWindow().getDecorView(), switches);
        // Switches are collected depth-first in layout order, so index 1 is the second one found.
        StubApp.tap(switches.get(1));

        // check turns an exception from the server call into an AssertionError, since the
        // BooleanSupplier cannot throw checked exceptions.
        waitFor("join verification on the server", () -> check(() -> StubApp.await(teams.getTeamInfo(team.getTid())).isVerify()));

        // the name row shows the team's name; a tap opens the rename screen
        View nameRow = settings.findViewById(R.id.rl_team_name);
        assertTrue(StubApp.onScreen(StubApp.findText(nameRow, "设置群")));
        StubApp.tap(nameRow);
        assertEquals(UpdateTeamNameActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // the member-count row opens the member list, where the owner removes one of the three members
        View countRow = settings.findViewById(R.id.rl_team_member_count);
        // The count text comes from the app's own format string, so the expected text follows any
        // change to it.
        waitFor("three members", () -> StubApp.shownTexts(countRow).contains(settings.getString(R.string.text_team_member_count, 3)));
        // the rows' labels and values read apart, not as one word
        assertEquals("[]", StubApp.crowded(settings.getWindow().getDecorView()).toString());
        StubApp.tap(countRow);
        // Pausing and stopping the settings mirrors the member list covering them;
        // restart().start().resume() later returns to them.
        shown.pause().stop();
        TeamMemberListActivity members = Robolectric.buildActivity(TeamMemberListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View list = members.getWindow().getDecorView();
        waitFor("the member's row", () -> find(list, TextView.class, member.nick()) != null);
        // The nick's TextView sits two levels below the row view, so the grandparent is the row
        // holding the operation button.
        View row = (View) find(list, TextView.class, member.nick()).getParent().getParent();
        assertEquals("[群员" + member.uid() + ", ID:" + member.erbanNo() + "]", StubApp.shownTexts(row).toString());
        StubApp.tap(row.findViewById(R.id.btn_member_operation));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Three members become two on the server once the removal is confirmed.
        waitFor("the member removed", () -> check(() -> StubApp.await(teams.loadTeamMembers(team.getId(), 1)).size() == 2));
        // the list's header counts the two left above their two rows; back on the settings, the count reads 2
        RecyclerView rows = list.findViewById(R.id.rv_member);
        waitFor("two rows under 群成员(2)", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("群成员(2)", ((TextView) list.findViewById(R.id.tv_member_count)).getText().toString());
        members.finish();
        // The count row updates only through the return path, so reading it to be 2 shows the
        // settings refresh when shown again.
        shown.restart().start().resume();
        StubApp.idle();
        assertTrue(StubApp.shownTexts(countRow).toString(), StubApp.shownTexts(countRow).contains(settings.getString(R.string.text_team_member_count, 2)));

        // the owner makes the member who stays a manager, then mutes them: back on the settings, each count reads 1人
        for (int settingRow : new int[]{R.id.rl_set_team_managers, R.id.rl_team_mute_member}) {
            StubApp.tap(settings.findViewById(settingRow));
            shown.pause().stop();
            TeamMemberListActivity acting = Robolectric.buildActivity(TeamMemberListActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            View actingList = acting.getWindow().getDecorView();
            waitFor("the staying member's row", () -> find(actingList, TextView.class, stays.nick()) != null);
            View button = ((View) find(actingList, TextView.class, stays.nick()).getParent().getParent()).findViewById(R.id.btn_member_operation);
            CharSequence before = button.getContentDescription();
            StubApp.tap(button);
            StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            waitFor("the action done", () -> !before.equals(((View) find(actingList, TextView.class, stays.nick()).getParent().getParent())
                    .findViewById(R.id.btn_member_operation).getContentDescription()));
            acting.finish();
            shown.restart().start().resume();
            StubApp.idle();
            assertTrue(StubApp.shownTexts(settings.findViewById(settingRow)).toString(), StubApp.shownTexts(settings.findViewById(settingRow)).contains("1人"));
        }
        // settings opened anew read both too
        ActivityController<NimTeamManagementActivity> anew = Robolectric.buildActivity(NimTeamManagementActivity.class, settings.getIntent()).setup();
        NimTeamManagementActivity again = anew.get();
        StubApp.idle();
        assertTrue(StubApp.shownTexts(again.findViewById(R.id.rl_set_team_managers)).contains("1人"));
        assertTrue(StubApp.shownTexts(again.findViewById(R.id.rl_team_mute_member)).contains("1人"));

        // the owner removes that member: both rows read 0人 on return, in settings opened anew and after logging out and in
        StubApp.tap(again.findViewById(R.id.rl_team_member_count));
        anew.pause().stop();
        View left = Robolectric.buildActivity(TeamMemberListActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor("the staying member's row", () -> find(left, TextView.class, stays.nick()) != null);
        StubApp.tap(((View) find(left, TextView.class, stays.nick()).getParent().getParent()).findViewById(R.id.btn_member_operation));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // The list's row count dropping to 1 means only the first member is left.
        waitFor("the member removed", () -> ((RecyclerView) left.findViewById(R.id.rv_member)).getAdapter().getItemCount() == 1);
        anew.restart().start().resume();
        // The format managersAndMuted produces: each row's shown texts as a list, joined by a
        // space.
        String none = "[Set team managers, 0人] [Team mute member, 0人]";
        assertEquals(none, managersAndMuted(again));
        assertEquals(none, managersAndMuted(Robolectric.buildActivity(NimTeamManagementActivity.class, settings.getIntent()).setup().get()));
        // The cached object is kept so the wait below can tell when the cache holds a newly
        // fetched one.
        TeamInfo cached = TeamModel.get().getTeamInfoCache(team.getTid());
        // Logging out through the settings screen's button, not the model, exercises the app's own
        // logout path.
        StubApp.tap(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_login_out));
        waitFor("logged out", () -> AuthModel.get().getCurrentUid() == 0);
        StubApp.login(owner, "owner-pass5");
        route(family, 11, team.getTid());
        Robolectric.buildActivity(NimTeamMessageActivity.class, shadowOf(family).getNextStartedActivity()).setup();
        // A different cached object means the team info was fetched again after logging back in,
        // so the next check reads server data rather than the old cache.
        waitFor("the team info fetched anew", () -> TeamModel.get().getTeamInfoCache(team.getTid()) != cached);
        assertEquals(none, managersAndMuted(Robolectric.buildActivity(NimTeamManagementActivity.class, settings.getIntent()).setup().get()));
    }

    /** The team settings' manager and muted rows, as shown. */
    private static String managersAndMuted(Activity settings) {
        // Runs pending work first, so the rows show their latest counts when read.
        StubApp.idle();
        return StubApp.shownTexts(settings.findViewById(R.id.rl_set_team_managers)) + " "
                + StubApp.shownTexts(settings.findViewById(R.id.rl_team_mute_member));
    }

    @Test
    public void aMemberOpensTheTeamsLuckyMoneyInTheChat() throws Exception {
        Store store = StubApp.server().store();
        String memberPhone = StubApp.newPhone();
        Account member = store.createAccount(memberPhone, "member-pass6");
        member.setNick("member" + member.uid());
        store.issueAccessToken(member.uid());
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass6");
        // 110 gold covers both sends below: 100 + 10, leaving 0.
        store.credit(owner.uid(), "gold", 110);
        String familyId = FamilyEndpoints.createFamily(store, owner.uid(), "红包家族");
        FamilyEndpoints.addMember(store, familyId, member.uid());
        LuckyMoneyModel teams = new LuckyMoneyModel();
        StubApp.await(teams.createTeam(familyId, String.valueOf(owner.uid()), "icon.png", "红包群三", false, new String[]{String.valueOf(member.uid())}));
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();
        // the owner sends a lucky money of 100 in 2 parts, as the creation screen does
        LuckyMoneyInfo sent = StubApp.await(new com.dratavan.erban.money.model.LuckyMoneyModel().sendLuckyMoney(tid, 100, 2, "发财")).getData();
        // Sends the packet message into the team as the creation screen does, so the member later
        // finds it in the chat history.
        IMNetEaseManager.get().sendLuckyMoneyMessage(2, tid, String.valueOf(owner.uid()), sent);
        waitFor("the packet on the IM server", () -> im(store, member, "history", "sessionType", "Team", "sessionId", tid).contains("211"));
        // and one of 10 in 1 part, which the owner takes himself
        com.dratavan.erban.money.model.LuckyMoneyModel money = new com.dratavan.erban.money.model.LuckyMoneyModel();
        // The single 10-gold part is taken by the owner right away, so it is empty when the member
        // opens it.
        LuckyMoneyInfo emptied = StubApp.await(money.sendLuckyMoney(tid, 10, 1, "手快")).getData();
        IMNetEaseManager.get().sendLuckyMoneyMessage(2, tid, String.valueOf(owner.uid()), emptied);
        assertTrue(StubApp.await(money.receiveLuckyMoney(String.valueOf(emptied.getId()))).isSuccess());
        // String.valueOf turns a missing attach into "null", so messages without one are skipped
        // instead of throwing.
        waitFor("both packets on the IM server", () -> JSON.parseObject(im(store, member, "history", "sessionType", "Team", "sessionId", tid))
                .getJSONArray("data").stream().filter(m -> String.valueOf(((JSONObject) m).getString("attach")).contains("211")).count() == 2);
        StubApp.await(AuthModel.get().logout());

        StubApp.await(AuthModel.get().login(memberPhone, "member-pass6", null, null));
        StubApp.awaitLoginUserInfo(member.uid(), StubApp.DEADLINE_MILLIS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // straight to the family team's chat
        route(main, 11, tid);
        NimTeamMessageActivity chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The owner's nick is never set in this test; the row is expected to read "user" plus
        // their uid.
        String packet = "[红包] user" + owner.uid() + "的红包\n";
        waitFor("the packet in the chat", () -> find(root, TextView.class, packet + "领取红包") != null
                && TeamModel.get().getCurrentTeamInfo() != null);

        StubApp.tap(((View) find(root, TextView.class, packet + "领取红包").getParent()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LuckyMoneyDialog);
        TextView open = StubApp.findText(dialog.getWindow().getDecorView(), "开");
        assertTrue(StubApp.onScreen(open));
        // 4.5:1 is the WCAG AA minimum contrast ratio for normal-size text.
        double contrastOpen = AVRoomActivityTest.lowestContrast(open);
        assertTrue("开 reads at " + contrastOpen + ":1", contrastOpen >= 4.5);
        StubApp.tap(dialog.findViewById(R.id.rl_lucky_money_dialog_background));
        // 100 gold in 2 parts gives the member 50, from a starting balance of 0.
        waitFor("the part credited", () -> store.balance(member.uid(), "gold") == 50);
        // the part with my family's money name, which the app loaded at my login
        waitFor("the part shown", () -> dialog.findViewById(R.id.tv_amount) != null
                && ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString().matches("50(\\.0)?家族币"));
        // the opened packet alone: whose it was, the part taken (each readable) and the link to the takers
        TextView sender = dialog.findViewById(R.id.tv_user_name), amount = dialog.findViewById(R.id.tv_amount);
        // The shown texts must be exactly these three, in this order, so no other text in the
        // dialog may be visible.
        assertEquals(java.util.Arrays.asList("user" + owner.uid(), amount.getText().toString(), "查看领取详情"),
                StubApp.shownTexts(dialog.getWindow().getDecorView()));
        for (TextView text : new TextView[]{sender, amount}) {
            assertTrue(StubApp.onScreen(text));
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        StubApp.tap(dialog.findViewById(R.id.iv_close));
        waitFor("the packet shown opened, the other row settled", () -> {
            TextView other = find(root, TextView.class, packet + "领取红包");
            StubApp.idle();
            return find(root, TextView.class, packet + "已领取") != null && other != null && other.isAttachedToWindow();
        });

        // the packet the owner emptied says so (not that it expired)
        StubApp.tap(((View) find(root, TextView.class, packet + "领取红包").getParent()));
        Dialog second = ShadowDialog.getLatestDialog();
        StubApp.tap(second.findViewById(R.id.rl_lucky_money_dialog_background));
        waitFor("the packet shown emptied", () -> StubApp.shownTexts(second.getWindow().getDecorView()).contains("红包已被领完"));
    }

    /**
     * Depth-first, parent before children, so the list follows the layout tree order that the
     * switch index relies on.
     */
    private static void collect(View root, List<IOSSwitchView> out) {
        if (root instanceof IOSSwitchView) {
            out.add((IOSSwitchView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    private static boolean check(java.util.concurrent.Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Posts a form to the stub IM server as who, signed with their IM token from the store.
     * keyValues are read in pairs; a trailing key without a value is ignored, and only the values
     * are URL-encoded. On a status of 400 or more the error stream is read, so the body is
     * returned either way. Any exception becomes an AssertionError.
     */
    private static String im(Store store, Account who, String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder("accid=" + who.uid() + "&token=" + store.imToken(who.uid()));
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "stub/im/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, parent before children, returning the first match. When text is given, root is
     * cast to TextView, so type must be a TextView subtype. contentEquals needs the whole text to
     * match, so "[红包] …\n领取红包" does not match "领取红包".
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks the condition before the deadline, so one already true returns at once. Otherwise it
     * idles the looper and sleeps 20 ms per round until the condition holds or DEADLINE_MILLIS
     * passes, then fails naming what.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            StubApp.idle();
            Thread.sleep(20);
        }
    }

    /** RouterHelper drops a route within 600 ms of the one before (a double tap): taps are apart. */
    private static void route(Activity from, int type, String value) throws InterruptedException {
        // Each route therefore costs at least 600 ms of test time.
        Thread.sleep(600);
        RouterHelper.routeTo(from, type, value);
    }
}
