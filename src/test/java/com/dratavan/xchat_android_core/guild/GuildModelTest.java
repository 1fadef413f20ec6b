/*
 * Checks GuildModel's guild calls against the server that StubApp starts. Each test creates a
 * president account in the server's store and registers a guild under the president's uid. It then
 * logs in a fresh user, drives the model and blocks on each result with StubApp.await or
 * awaitError. The server starts once for the class and the app restarts before each test, so all
 * tests share one store but use new accounts.
 */
package com.dratavan.xchat_android_core.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.guild.bean.GuildListInfo;
import com.dratavan.xchat_android_core.guild.bean.MyGuildInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.GuildEndpoints;
import stubs.server.Store;

/**
 * The rules job C10 (my labour union) rests on: find a guild by its president's number, apply,
 * see the pending application as my guild, cancel it; a user in no guild has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GuildModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void applyShowsThePendingGuildAndCancelLeavesNone() throws Exception {
        Store store = StubApp.server().store();
        Account president = store.createAccount(StubApp.newPhone(), "secret1");
        // The guild id reuses the president's uid cast to int, so each test's guild gets its own
        // id without clashing with guilds that earlier tests left in the shared store.
        int guildId = (int) president.uid();
        GuildEndpoints.addGuild(store, guildId, "星光俱乐部", president.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        GuildModel model = new GuildModel();

        // The search goes by the president's erbanNo as text, with 1 as the first argument, and
        // exactly one guild must match it.
        List<GuildListInfo> found = StubApp.await(model.searchGuildList(1, String.valueOf(president.erbanNo())));
        assertEquals(1, found.size());
        assertEquals("星光俱乐部", found.get(0).getGuildName());

        StubApp.await(model.applyJoinGuild(guildId));
        MyGuildInfo mine = StubApp.await(model.getMyGuild(me.uid()));
        assertEquals(guildId, mine.getGuildId());
        // Status 1 is what the server reports for the application just made; after the cancel, the
        // store's own status for this user and guild reads 0.
        assertEquals(1, mine.getStatus());
        assertEquals(president.nick(), mine.getPresident().getNick());

        StubApp.await(model.guildCancelApply(guildId));
        assertEquals(0, GuildEndpoints.status(store, guildId, me.uid()));
        // With the application cancelled, the user is in no guild, so getMyGuild has to end in an
        // error rather than an empty result.
        assertNotNull(StubApp.awaitError(model.getMyGuild(me.uid())));
    }

    @Test
    public void cancellingWithoutAnApplicationFails() throws Exception {
        Store store = StubApp.server().store();
        Account president = store.createAccount(StubApp.newPhone(), "secret1");
        int guildId = (int) president.uid();
        GuildEndpoints.addGuild(store, guildId, "夜猫俱乐部", president.uid());
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        // The user logs in but never applies, so the cancel fails, and the server's message is
        // compared as exact text.
        assertEquals("没有待审核的申请", StubApp.awaitError(new GuildModel().guildCancelApply(guildId)).getMessage());
    }
}
