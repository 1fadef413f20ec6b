/*
 * Checks HomeModel's home-page calls against the server's store. A test seeds accounts, rooms, a
 * tab and a banner directly through RoomEndpoints and HomeEndpoints, logs in a new user and then
 * awaits each model call. The server is started once for the class and the app restarted before
 * each test, so data from earlier tests stays in the store. The assertions therefore pick out this
 * test's own tab by id, check banners with allMatch or anyMatch, and look only at the first new
 * user.
 */
package com.dratavan.xchat_android_core.home.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;
import stubs.server.HomeEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * The rules of the home page's data (jobs C1, C6, C7): tabs and banners by type, a tab lists only
 * its open rooms page by page, an unknown tab fails, and new users come newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HomeModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void aTabPagesItsOpenRoomsOnly() throws Exception {
        Store store = StubApp.server().store();
        Account a = store.createAccount(StubApp.newPhone(), "secret1");
        Account b = store.createAccount(StubApp.newPhone(), "secret1");
        Account c = store.createAccount(StubApp.newPhone(), "secret1");
        RoomEndpoints.openRoom(store, a.uid(), "A", 3);
        RoomEndpoints.openRoom(store, b.uid(), "B", 3);
        // The tab id is account a's uid cast to int, so it stays distinct from tabs other tests
        // add to the shared store.
        int tabId = (int) a.uid();
        // The tab lists three uids, but only a and b have opened rooms, so c has nothing for the
        // tab to show.
        HomeEndpoints.addTab(store, tabId, "音乐", a.uid(), b.uid(), c.uid());
        HomeEndpoints.addBanner(store, 1, "首页活动", "", 2, "https://example.org/1.html");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        HomeBannerInfo info = StubApp.await(HomeModel.get().getBannerInfo(1));
        assertTrue(info.getAllVo().stream().anyMatch(t -> t.getTabId() == tabId && "音乐".equals(t.getName())));
        assertTrue(info.getFirstPageBannerVos().stream().allMatch(banner -> banner.getSkipType() == 2));

        // With 1 as the second argument, each page holds one room: the two open rooms fill pages 1
        // and 2, and page 3 comes back empty. The empty page shows that c, which has no room, adds
        // no entry.
        List<HomeRoom> first = StubApp.await(HomeModel.get().getTabRoomList(1, 1, String.valueOf(tabId)));
        List<HomeRoom> second = StubApp.await(HomeModel.get().getTabRoomList(2, 1, String.valueOf(tabId)));
        List<HomeRoom> third = StubApp.await(HomeModel.get().getTabRoomList(3, 1, String.valueOf(tabId)));
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertTrue(third.isEmpty());
    }

    @Test
    public void anUnknownTabFails() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The failure is checked by the server's exact message for a tab id it does not know.
        assertEquals("分类不存在", StubApp.awaitError(HomeModel.get().getTabRoomList(1, 20, "999999")).getMessage());
    }

    @Test
    public void newUsersComeNewestFirst() throws Exception {
        Store store = StubApp.server().store();
        store.createAccount(StubApp.newPhone(), "secret1");
        // The logged-in user is created after the other account, so as the newest user it must
        // head page 1 of 20.
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        List<UserInfo> users = StubApp.await(HomeModel.get().loadNewUserList("1", "20"));
        assertEquals(me.uid(), users.get(0).getUid());
    }
}
