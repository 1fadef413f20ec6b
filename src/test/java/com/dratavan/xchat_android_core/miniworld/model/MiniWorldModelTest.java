/*
 * Exercises the mini-world model against the stub server. Each test first seeds the server store
 * directly through the endpoint helper (categories, worlds, accounts), then logs a user in and
 * drives the singleton model. Every model call returns something that StubApp.await unwraps, or
 * that StubApp.awaitError turns into the expected failure, whose server message is compared word
 * for word. The final membership check reads the store rather than the model, so it shows what the
 * server itself recorded.
 */
package com.dratavan.xchat_android_core.miniworld.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.MiniWorldEndpoints;

/**
 * Jobs P1, P2, P4, P5 at the model layer: a world made on the server is found in its category and
 * by search; a user joins it and its group chat, shows among its members, and leaves it; only the
 * owner removes members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MiniWorldModelTest {

    /**
     * Reached once per class so the stub server exists before any test; the tests later reach the
     * same server through StubApp.server().
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * Runs before every test, after the server exists.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void aUserFindsJoinsAndLeavesAWorld() throws Exception {
        // The helper wraps the shared store, so worlds it creates are what the model's requests
        // will find.
        MiniWorldEndpoints.Worlds worlds = MiniWorldEndpoints.Worlds.of(StubApp.server().store());
        Account owner = StubApp.server().store().createAccount(StubApp.newPhone(), "secret0");
        long category = worlds.addCategory("音乐");
        long worldId = worlds.createWorld(owner.uid(), "唱歌的小世界", category);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        MiniWorldModel model = MiniWorldModel.getInstance();

        // Page 1 with 20 per page is wide enough that the single world in this new category comes
        // first.
        List<MiniWorldInfo> inCategory = StubApp.await(model.getWorldList(String.valueOf(category), 1, 20));
        assertEquals(worldId, inCategory.get(0).getId());
        assertEquals(worldId, StubApp.await(model.searchMiniWorldList("唱歌", 1, 20)).get(0).getId());

        StubApp.await(model.joinWorld(worldId, me.uid()));
        MiniWorldDetailInfo detail = StubApp.await(model.getWorldDetailInfo(String.valueOf(worldId), String.valueOf(me.uid())));
        assertTrue(detail.isInWorld());
        // Two members after one join: the owner who created the world and the user who just
        // joined.
        assertEquals(2, detail.getMemberNum());
        assertEquals(2, StubApp.await(model.getMemberList(worldId, 1, 20)).getTotal());

        StubApp.await(model.joinGroupChat(detail.getChatId(), me.uid()));
        assertTrue(StubApp.await(model.getWorldDetailInfo(String.valueOf(worldId), String.valueOf(me.uid()))).isInChat());

        // Sent from me's login with the owner's uid in the second slot, this must fail with the
        // owner-only message.
        assertEquals("只有创建者可以操作", StubApp.awaitError(model.removeMember(worldId, owner.uid(), me.uid())).getMessage());
        StubApp.await(model.quitWorld(worldId, me.uid()));
        assertFalse(worlds.isMember(worldId, me.uid()));
    }

    @Test
    public void joiningTwiceOrAnUnknownWorldIsRefused() throws Exception {
        MiniWorldEndpoints.Worlds worlds = MiniWorldEndpoints.Worlds.of(StubApp.server().store());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long worldId = worlds.createWorld(me.uid(), "mine", worlds.addCategory("c"));
        assertEquals("你已在该小世界中", StubApp.awaitError(MiniWorldModel.getInstance().joinWorld(worldId, me.uid())).getMessage());
        // An id 1000 past the one just made is taken to be one no world has.
        assertEquals("小世界不存在", StubApp.awaitError(MiniWorldModel.getInstance().joinWorld(worldId + 1000, me.uid())).getMessage());
        // The creator is a member from the start, so quitting is refused rather than treated as
        // not joined.
        assertEquals("创建者不能退出小世界", StubApp.awaitError(MiniWorldModel.getInstance().quitWorld(worldId, me.uid())).getMessage());
    }
}
