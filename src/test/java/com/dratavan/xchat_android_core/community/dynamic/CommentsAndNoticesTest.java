/*
 * Walks one dynamic through a comment, a reply and a like by a second user, then a delete attempt
 * by a third. The author then logs in again to read and clear their notices. The user switches by
 * logging in again, and every model call after a login acts as that user, so the steps must stay
 * in this order. The notice assertions expect the like and the comment, newest first, and nothing
 * for the reply the commenter made under their own comment.
 */
package com.dratavan.xchat_android_core.community.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.home.model.CommunityNoticeModel;
import com.dratavan.xchat_android_core.testing.StubApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.Account;

/**
 * Jobs O3 and O8 at the model layer: another user comments on, replies under and likes my
 * dynamic; the detail's comment list shows the thread, and my interaction notices list the like
 * and the comment (a reply under one's own comment notifies nobody) until I clear them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class CommentsAndNoticesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void commentsRepliesAndNoticesReachTheAuthor() throws Exception {
        String authorPhone = StubApp.newPhone();
        Account author = StubApp.loginNewUser(authorPhone, "secret1");
        PublishBody body = new PublishBody();
        body.setUid(author.uid());
        body.setContent("my post");
        StubApp.await(PublishModel.get().publish(body));
        // A page of one holds just the newest dynamic, the post made above.
        long dynamicId = StubApp.await(SquareModel.get().getNewDynamics(null, 1)).getDynamicList().get(0).getDynamicId();

        StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        DynamicDetailModel detail = DynamicDetailModel.get();
        StubApp.await(detail.publishComment(dynamicId, "nice"));
        Comment comment = StubApp.await(detail.getCommentList(dynamicId, null, 10)).getCommentList().get(0);
        // The reply comes from the comment's own author, so it produces no notice for anyone.
        Reply reply = StubApp.await(detail.reply(dynamicId, comment.getCommentId(), "really"));
        assertEquals("really", reply.getContent());
        StubApp.await(DynamicModel.get().like(0, dynamicId, author.uid(), 1, 3));

        Comment listed = StubApp.await(detail.getCommentList(dynamicId, null, 10)).getCommentList().get(0);
        assertEquals("nice", listed.getContent());
        assertEquals("really", listed.getReplyList().get(0).getContent());
        // The comment count is 2 because the comment and its reply are both counted.
        assertEquals(2, StubApp.await(detail.getDetail(dynamicId, 0)).getCommentCount());
        // Only the comment's author or the dynamic's author may delete it.
        StubApp.loginNewUser(StubApp.newPhone(), "secret3");
        assertEquals("只能删除自己的评论", StubApp.awaitError(detail.deleteComment(comment.getCommentId())).getMessage());

        StubApp.await(AuthModel.get().login(authorPhone, "secret1", null, null));
        // Waits for the author's profile before the notices are read under that login.
        StubApp.awaitLoginUserInfo(author.uid(), StubApp.DEADLINE_MILLIS);
        List<CommunityNoticeInfo> notices = StubApp.await(CommunityNoticeModel.get().getMsg(author.uid(), null, 20));
        // Two notices: the like and the comment, with none for the reply.
        assertEquals(2, notices.size());
        // The like came after the comment, so it being first matches newest-first order.
        assertEquals("赞了你的动态", notices.get(0).getMessage());
        assertEquals("nice", notices.get(1).getMessage());
        assertEquals(dynamicId, notices.get(1).getDynamicId());
        // Clearing removes every notice, leaving the next read empty.
        StubApp.await(CommunityNoticeModel.get().delete(author.uid()));
        assertTrue(StubApp.await(CommunityNoticeModel.get().getMsg(author.uid(), null, 20)).isEmpty());
    }
}
