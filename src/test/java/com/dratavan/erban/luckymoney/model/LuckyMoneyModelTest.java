package com.dratavan.erban.luckymoney.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.Store;

/**
 * Jobs M5 (create a family team with members), M6 (team settings: roles, join verification) and
 * M7 (a team lucky money: send, then open once per member).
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
        Account member = store.createAccount(memberPhone, "member-pass1");
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass1");
        LuckyMoneyModel teams = new LuckyMoneyModel();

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

        StubApp.await(AuthModel.get().logout());

        StubApp.await(AuthModel.get().login(memberPhone, "member-pass1", null, null));
        StubApp.awaitLoginUserInfo(member.uid(), 10_000);
        Throwable refused = StubApp.awaitError(teams.setTeamVerify(team.getId(), false));
        assertEquals("只有群主和管理员可以操作", refused.getMessage());
        assertTrue(StubApp.await(teams.getTeamInfo(team.getTid())).isVerify());
    }

    @Test
    public void aLuckyMoneyTakesTheSendersGoldAndEachMemberOpensItOnce() throws Exception {
        Store store = StubApp.server().store();
        String memberPhone = StubApp.newPhone();
        Account member = store.createAccount(memberPhone, "member-pass2");
        Account owner = StubApp.loginNewUser(StubApp.newPhone(), "owner-pass2");
        store.credit(owner.uid(), "gold", 500);
        LuckyMoneyModel teams = new LuckyMoneyModel();
        StubApp.await(teams.createTeam("f2", String.valueOf(owner.uid()), "icon.png", "红包群", false, new String[]{String.valueOf(member.uid())}));
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();
        com.dratavan.erban.money.model.LuckyMoneyModel money = new com.dratavan.erban.money.model.LuckyMoneyModel();

        ServiceResult<LuckyMoneyInfo> tooMuch = StubApp.await(money.sendLuckyMoney(tid, 1000, 2, "发财"));
        assertFalse(tooMuch.isSuccess());
        ServiceResult<LuckyMoneyInfo> sent = StubApp.await(money.sendLuckyMoney(tid, 100, 2, "发财"));
        assertTrue(sent.isSuccess());
        assertEquals(400, store.balance(owner.uid(), "gold"));

        StubApp.await(AuthModel.get().logout());

        StubApp.await(AuthModel.get().login(memberPhone, "member-pass2", null, null));
        StubApp.awaitLoginUserInfo(member.uid(), 10_000);
        String id = String.valueOf(sent.getData().getId());
        ServiceResult<LuckyMoneyInfo> opened = StubApp.await(money.receiveLuckyMoney(id));
        assertEquals(2, opened.getData().getClaimStatus());
        assertEquals(50, (long) opened.getData().getAmount());
        assertEquals(50, store.balance(member.uid(), "gold"));
        assertEquals(7018, StubApp.await(money.receiveLuckyMoney(id)).getCode());
    }
}
