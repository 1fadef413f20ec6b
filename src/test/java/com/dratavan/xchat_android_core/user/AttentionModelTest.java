/*
 * Each test starts the stub server once for the class and the app again before every test. It logs
 * in a fresh account made from a new phone number, so lists and friend state begin empty. Follows
 * and unfollows go through PraiseModel, and the results are read back through AttentionModel and
 * IMFriendModel. StubApp.await blocks on each Rx call.
 */
package com.dratavan.xchat_android_core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;

/**
 * Jobs M9 (my fans) and M10 (who I follow, unfollow): a follow shows in my follows and in the
 * other's fans; a follow both ways makes IM friends; an unfollow takes it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AttentionModelTest {

    /**
     * Runs once, before the per-test startApp below.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Runs before every test, so each test works against a newly started app.
        StubApp.startApp();
    }

    @Test
    public void followShowsInBothListsAndUnfollowRemovesIt() throws Exception {
        // The followed account is made straight in the server's store and never logs in, so the
        // app's session stays with the account made on the next line. Its nick is set so the
        // follow list entry can be matched by name.
        Account star = StubApp.server().store().createAccount(StubApp.newPhone(), "star-pass1");
        star.setNick("star");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "fan-pass1");

        // praise(uid, true) is the follow call. singleOrError makes the stream a Single, which
        // fails if it ends empty or gives more than one item.
        StubApp.await(PraiseModel.get().praise(star.uid(), true).singleOrError());

        // Page 1, 20 per page. A brand-new user follows only the star, so exactly one entry is
        // expected.
        List<AttentionInfo> following = StubApp.await(AttentionModel.get().getAttentionList(me.uid(), 1, 20));
        assertEquals(1, following.size());
        assertEquals("star", following.get(0).getNick());
        FansListInfo fans = StubApp.await(AttentionModel.get().getFansList(star.uid(), 1, 20));
        assertEquals(me.uid(), fans.getFansList().get(0).getUid());
        // isPraised takes the follower first and the followed second.
        assertTrue(StubApp.await(PraiseModel.get().isPraised(me.uid(), star.uid()).singleOrError()));

        // deleteLike is the unfollow. Both the follow list and isPraised must flip back after it.
        StubApp.await(PraiseModel.get().deleteLike(star.uid()).singleOrError());
        assertTrue(StubApp.await(AttentionModel.get().getAttentionList(me.uid(), 1, 20)).isEmpty());
        assertFalse(StubApp.await(PraiseModel.get().isPraised(me.uid(), star.uid()).singleOrError()));
    }

    @Test
    public void followingBothWaysMakesFriends() throws Exception {
        Account other = StubApp.server().store().createAccount(StubApp.newPhone(), "other-pass1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        // A token and then a ticket are issued in the store for the other account, so it can act
        // over HTTP while the app stays logged in as me.
        String otherToken = StubApp.server().store().issueAccessToken(other.uid());
        String otherTicket = StubApp.server().store().issueTicket(otherToken);

        StubApp.await(PraiseModel.get().praise(other.uid(), true).singleOrError());
        // Baseline check: a one-way follow must not make friends, so the later assertTrue proves
        // the follow back did.
        assertFalse(IMFriendModel.get().isMyFriend(String.valueOf(other.uid())));

        // the other follows back, from its own device
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubApp.server().baseUrl()
                + "fans/like?ticket=" + otherTicket + "&uid=" + other.uid() + "&type=1&likedUid=" + me.uid()).openConnection();
        c.setRequestMethod("POST");
        // A 200 only shows the server took the follow back. The app learns of the friendship
        // later, hence the loop below.
        assertEquals(200, c.getResponseCode());

        // Polls until the friendship appears or the deadline passes. StubApp.idle lets the app's
        // pending work run between checks.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!IMFriendModel.get().isMyFriend(String.valueOf(other.uid())) && System.currentTimeMillis() < deadline) {
            StubApp.idle();
            Thread.sleep(20);
        }
        assertTrue(IMFriendModel.get().isMyFriend(String.valueOf(other.uid())));
    }

    @Test
    public void followingNobodyIsRefused() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "me-pass2");

        // awaitError returns the error the Single ends with. The server's message must come
        // through as its message unchanged.
        Throwable error = StubApp.awaitError(PraiseModel.get().praise(987654321L, true).singleOrError());

        assertEquals("用户不存在", error.getMessage());
    }
}
